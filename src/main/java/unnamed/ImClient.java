package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.http.HttpData;
import com.lanralor.imsdk.netty.exception.TimeErrorException;
import com.lanralor.imsdk.netty.im.ImClientBootstrap;
import com.lanralor.imsdk.netty.im.ImNettyClient;
import com.lanralor.imsdk.netty.im.callback.SendMessageCallback;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.util.HistoryMessageUtil;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * The IM side as the screens see it: the connection to the IM server as the signed-in user, sending,
 * history pages, read receipts and the local store. Frames from the server are handled and every
 * callback runs on the main thread.
 */
public final class ImClient implements ImNettyClient.Listener {
    /** The server's refusal code for a message whose time is too far from its clock. */
    public static final int CODE_TIME_ERROR = 40010;
    private static final int PAGE_SIZE = 20;
    private static final ImClient INSTANCE = new ImClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, MessageListener> messageListeners = new ConcurrentHashMap<>();
    private final Map<String, MessageLoadListener> loadListeners = new ConcurrentHashMap<>();
    private final Map<String, ForwardCallback> forwards = new ConcurrentHashMap<>();
    private final Map<String, BiConsumer<String, Boolean>> removals = new ConcurrentHashMap<>();
    private final Settings settings = new Settings();
    private final ServerConfig serverConfig = new ServerConfig();

    public static ImClient getInstance() {
        return INSTANCE;
    }

    /** Connects to the IM server (the IM address setting) with the signed-in user's token. */
    public void connect() {
        ImClientBootstrap.getInstance().connect(AppConfigManager.getInstance().getImAddress(),
                AppConfigManager.getInstance().getToken(), this);
    }

    public void disconnect() {
        ImClientBootstrap.getInstance().close();
    }

    /** The signed-in user. */
    public UserInfoApi.UserInfo getUserInfo() {
        return AppConfigManager.getInstance().getUserInfo();
    }

    /** Takes the signed-in user's new profile. */
    public void updateSelfProfile(String userName, String nickname, String avatar) {
        UserInfoApi.UserInfo info = getUserInfo();
        info.setUserName(userName);
        info.setNickname(nickname);
        info.setAvatar(avatar);
        AppConfigManager.getInstance().saveUserInfo(info);
    }

    public Settings getSettings() {
        return settings;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void addMessageListener(String chatId, MessageListener listener) {
        messageListeners.put(chatId, listener);
    }

    public void addMessageLoadListener(String chatId, MessageLoadListener listener) {
        loadListeners.put(chatId, listener);
    }

    /** Stores the message, sends it and starts its send timer; its chat's SendMessageCallback hears how it went. */
    public void sendMessage(MsgBean msg) {
        msg.setFromUid(myUid());
        msg.setMeSend(true);
        msg.setSendStatus(MsgBean.STATUS_SENDING);
        ChatDbManager.getInstance().saveMessage(msg, msg.getTargetId());
        ConversationManager.getInstance().onMessage(msg, msg.getTargetId(), null, false);
        SendMessageCallback callback = MessageSender.getInstance().getSendCallback(msg.getTargetId());
        if (callback != null) {
            callback.onAttached(msg);
        }
        ImNettyClient client = ImClientBootstrap.getInstance().getImClient();
        String fp = msg.getFp();
        if (client.send(ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(HistoryMessageUtil.toProto(msg)).build())) {
            client.getMsgTimeoutTimerManager().add(fp, () -> onSendFailed(fp, -1, new Exception("timed out")));
        } else {
            main(() -> onSendFailed(fp, -1, new Exception("not connected")));
        }
    }

    /** Sends a copy of the message to each target; the callback hears once all are stored or the first refusal. */
    public void forwardMessage(MsgBean msg, ArrayList<ForwardModel.Target> targets, boolean fromGroup, String note,
                               ForwardCallback callback) {
        int[] left = {targets.size()};
        for (ForwardModel.Target target : targets) {
            MsgBean copy = new MsgBean();
            copy.setFp(MsgBean.getFpMsgId());
            copy.setTargetId(target.id);
            copy.setChatType(target.isGroup ? 1 : 0);
            copy.setMessageType(msg.getMessageType());
            copy.setContent(msg.getContent());
            copy.setIsRead(1);
            copy.setLocalSendTime(System.currentTimeMillis());
            forwards.put(copy.getFp(), (ok, response) -> {
                if (left[0] > 0 && (!ok || --left[0] == 0)) {
                    left[0] = 0;
                    callback.onResult(ok, response);
                }
            });
            sendMessage(copy);
        }
    }

    /** Withdraws the user's own message for everyone; the callback gets (fp, done). */
    public void withdrawMessage(MsgBean msg, BiConsumer<String, Boolean> callback) {
        remove(ImFrame.Kind.WITHDRAW, msg, false, callback);
    }

    /** Deletes the message for the user, or (the user's own) for everyone; the callback gets (fp, done). */
    public void deleteMessage(MsgBean msg, boolean forAll, BiConsumer<String, Boolean> callback) {
        remove(ImFrame.Kind.DELETE, msg, forAll, callback);
    }

    private void remove(ImFrame.Kind kind, MsgBean msg, boolean forAll, BiConsumer<String, Boolean> callback) {
        removals.put(msg.getFp(), callback);
        if (!ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(kind)
                .addFps(msg.getFp()).setForAll(forAll).build())) {
            main(() -> removals.remove(msg.getFp()).accept(msg.getFp(), false));
        }
    }

    /**
     * Loads a page of the chat's history, older than the anchor (or the newest page for a first
     * load or no anchor), from the server when connected, else from the local store.
     */
    public void loadMessages(String chatId, boolean isFirst, boolean isGroup, MsgBean anchor, int loadedCount, int totalCount) {
        long before = isFirst || anchor == null ? 0 : anchor.getLocalSendTime();
        ImFrame request = ImFrame.newBuilder().setKind(ImFrame.Kind.HISTORY).setChatId(chatId)
                .setChatType(isGroup ? 1 : 0).setBefore(before).setSize(PAGE_SIZE).build();
        if (!ImClientBootstrap.getInstance().getImClient().send(request)) {
            main(() -> deliverPage(chatId, before == 0, ChatDbManager.getInstance().getMessages(chatId, before, PAGE_SIZE),
                    ChatDbManager.getInstance().countMessages(chatId)));
        }
    }

    /** Clears the chat's unread count and sends read receipts for its unread messages. */
    public void markConversationRead(String chatId) {
        ConversationEntity conversation = ConversationManager.getInstance().getConversation(chatId);
        if (conversation != null) {
            ConversationUtils.handleConversation(conversation);
        }
        List<String> fps = ChatDbManager.getInstance().getUnreadFps(chatId);
        boolean isGroup = conversation != null && conversation.getDialogType() == 1;
        // Messages stay unread until a receipt for them has gone out.
        if (fps.isEmpty() || !RedPacketReadReceipt.getInstance().send(MsgBean.obtainUnReadMessages(isGroup ? chatId : "",
                isGroup, GsonUtils.getGson().toJson(fps)))) {
            return;
        }
        for (String fp : fps) {
            MsgBean b = ChatDbManager.getInstance().getMessage(fp);
            b.setIsRead(1);
            ChatDbManager.getInstance().saveMessage(b, chatId);
        }
    }

    @Override
    public void onConnecting() {
        main(() -> MessageSender.getInstance().notifyConnectStatus(c -> c.onConnecting()));
    }

    @Override
    public void onConnectFailed() {
        main(() -> MessageSender.getInstance().notifyConnectStatus(c -> c.onConnectFailed()));
    }

    @Override
    public void onFrame(ImFrame frame) {
        main(() -> handle(frame));
    }

    private void handle(ImFrame f) {
        String me = myUid();
        switch (f.getKind()) {
            case LOGIN_REPLY:
                MessageSender.getInstance().notifyConnectStatus(f.getCode() == 401 ? c -> c.onTokenExpired()
                        : c -> c.onConnected(f.getCode() == 0));
                break;
            case MESSAGE:
                for (IMChatMessage m : f.getMsgsList()) {
                    MsgBean b = HistoryMessageUtil.toMsgBean(m, me);
                    String chatId = HistoryMessageUtil.chatIdOf(m, me);
                    ChatDbManager.getInstance().saveMessage(b, chatId);
                    ConversationManager.getInstance().onMessage(b, chatId, m.getChatName(), !b.isMeSend());
                    MessageListener listener = messageListeners.get(chatId);
                    if (listener != null) {
                        listener.onMessageReceived(b, m.getTargetId());
                    }
                }
                break;
            case ACK:
                IMChatMessage m = f.getMsgs(0);
                ImClientBootstrap.getInstance().getImClient().getMsgTimeoutTimerManager().remove(m.getFp());
                if (f.getCode() != 0) {
                    onSendFailed(m.getFp(), f.getCode(), f.getCode() == CODE_TIME_ERROR
                            ? new TimeErrorException(f.getText()) : new Exception(f.getText()));
                    break;
                }
                MsgBean b = ChatDbManager.getInstance().getMessage(m.getFp());
                if (b == null) {
                    break;
                }
                b.setsMsgId(m.getSMsgId());
                b.setLocalSendTime(m.getSendTime());
                b.setSendStatus(MsgBean.STATUS_SENT);
                ChatDbManager.getInstance().saveMessage(b, b.getTargetId());
                ConversationManager.getInstance().onMessage(b, b.getTargetId(), m.getChatName(), false);
                SendMessageCallback callback = MessageSender.getInstance().getSendCallback(b.getTargetId());
                if (callback != null) {
                    callback.onSuccess(b);
                }
                MsgCallbackRegistry.getInstance().notifyStatus(b);
                ForwardCallback forward = forwards.remove(b.getFp());
                if (forward != null) {
                    forward.onResult(true, null);
                }
                break;
            case HISTORY_REPLY:
                List<MsgBean> page = new ArrayList<>();
                for (IMChatMessage h : f.getMsgsList()) {
                    MsgBean known = ChatDbManager.getInstance().getMessage(h.getFp());
                    MsgBean hb = HistoryMessageUtil.toMsgBean(h, me);
                    if (known != null) {
                        hb.setIsRead(known.getIsRead());
                        hb.setSendStatus(Math.max(known.getSendStatus(), hb.getSendStatus()));
                    }
                    ChatDbManager.getInstance().saveMessage(hb, f.getChatId());
                    page.add(hb);
                }
                deliverPage(f.getChatId(), f.getBefore() == 0, page, f.getTotal());
                break;
            case WITHDRAW:
            case DELETE:
                for (IMChatMessage gone : f.getMsgsList()) {
                    MsgBean gb = HistoryMessageUtil.toMsgBean(gone, me);
                    String chatId = HistoryMessageUtil.chatIdOf(gone, me);
                    if (f.getKind() == ImFrame.Kind.DELETE) {
                        ChatDbManager.getInstance().deleteMessage(gb.getFp());
                        gb.setMessageType(IMChatMessage.MessageType.RemoveMessage_VALUE);
                    } else {
                        ChatDbManager.getInstance().saveMessage(gb, chatId);
                    }
                    MessageListener listener = messageListeners.get(chatId);
                    if (listener != null) {
                        listener.onMessageReceived(gb, gone.getTargetId());
                    }
                }
                for (String fp : f.getFpsList()) {
                    BiConsumer<String, Boolean> removal = removals.remove(fp);
                    if (removal != null) {
                        removal.accept(fp, f.getCode() == 0);
                    }
                }
                break;
            case READ:
                for (String fp : f.getFpsList()) {
                    MsgBean rb = ChatDbManager.getInstance().getMessage(fp);
                    if (rb != null && rb.isMeSend()) {
                        rb.setSendStatus(MsgBean.STATUS_READ);
                        ChatDbManager.getInstance().saveMessage(rb, rb.getTargetId());
                        MsgCallbackRegistry.getInstance().notifyStatus(rb);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void deliverPage(String chatId, boolean first, List<MsgBean> page, int total) {
        MessageLoadListener listener = loadListeners.get(chatId);
        if (listener == null) {
            return;
        }
        if (page.isEmpty()) {
            listener.onLoadEmpty();
            return;
        }
        listener.onMessagesLoaded(page, first);
        if (first) {
            listener.onTotalCountLoaded(page, total);
        }
    }

    private void onSendFailed(String fp, int code, Exception error) {
        MsgBean b = ChatDbManager.getInstance().getMessage(fp);
        if (b == null) {
            return;
        }
        b.setSendStatus(MsgBean.STATUS_FAILED);
        ChatDbManager.getInstance().saveMessage(b, b.getTargetId());
        SendMessageCallback callback = MessageSender.getInstance().getSendCallback(b.getTargetId());
        if (callback != null) {
            callback.onError(b, error);
        }
        MsgCallbackRegistry.getInstance().notifyStatus(b);
        ForwardCallback forward = forwards.remove(fp);
        if (forward != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            reply.addProperty("msg", error.getMessage());
            forward.onResult(false, GsonUtils.getGson().fromJson(reply, HttpData.class));
        }
    }

    private static String myUid() {
        return AppConfigManager.getInstance().getLoginModel().getUserUID();
    }

    private static void main(Runnable task) {
        MAIN.post(task);
    }

    /** The signed-in user's message alerts as the IM side holds them; AppConfigManager keeps them. */
    public static final class Settings {
        private boolean notifyEnabled;
        private boolean voiceEnabled;
        private boolean shockEnabled;

        /** Reloads the stored switches. */
        public void refresh() {
            notifyEnabled = AppConfigManager.getInstance().isNotifyEnabled(myUid());
            voiceEnabled = AppConfigManager.getInstance().isVoiceEnabled(myUid());
            shockEnabled = AppConfigManager.getInstance().isShockEnabled(myUid());
        }

        public void setNotifyEnabled(boolean enabled) {
            notifyEnabled = enabled;
        }

        public void setVoiceEnabled(boolean enabled) {
            voiceEnabled = enabled;
        }

        public void setShockEnabled(boolean enabled) {
            shockEnabled = enabled;
        }
    }

    /** Where the servers are. */
    public static final class ServerConfig {
        /** Files (uploads) are served by the backend. */
        public String getFileBaseUrl() {
            return AppConfigManager.getInstance().getBaseUrl();
        }
    }

    // Favourites: where a downloaded file is kept (fileName is unique per file, the server path is its source).
    public String getLocalFilePath(String fileName, String serverPath) {
        java.io.File dir = new java.io.File(com.blankj.utilcode.util.Utils.getApp().getFilesDir(), "download");
        dir.mkdirs();
        return new java.io.File(dir, fileName).getPath();
    }
}
