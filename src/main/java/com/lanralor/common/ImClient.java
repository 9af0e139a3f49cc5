package com.lanralor.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.content.ContentValues;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.oss.UploadManager;
import com.lanralor.imsdk.cache.MessageCacheType;
import com.lanralor.imsdk.cache.file.FileUtil;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.db.greendao.GroupEntity;
import com.lanralor.imsdk.http.HttpData;
import com.lanralor.imsdk.http.api.ChatLinkGetListApi;
import com.lanralor.imsdk.netty.exception.TimeErrorException;
import com.lanralor.imsdk.netty.im.ImClientBootstrap;
import com.lanralor.imsdk.netty.im.ImNettyClient;
import com.lanralor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.lanralor.imsdk.netty.im.callback.SendMessageCallback;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.util.HistoryMessageUtil;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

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
    private final Map<String, MsgLoadCallback> loadCallbacks = new ConcurrentHashMap<>();
    /** The replies awaited to SCHEDULE and LINKS requests, in the order the server answers them. */
    private final Queue<Consumer<ImFrame>> replies = new ConcurrentLinkedQueue<>();
    private volatile SendStatusListener readStatusListener;
    private volatile String openChat;
    private final Set<String> refresh = ConcurrentHashMap.newKeySet();
    private final Settings settings = new Settings();
    private final ServerConfig serverConfig = new ServerConfig();

    public static ImClient getInstance() {
        return INSTANCE;
    }

    /** Connects to the IM server (the IM address setting) with the signed-in user's token. */
    public void connect() {
        failReplies();
        ImClientBootstrap.getInstance().connect(AppConfigManager.getInstance().getImAddress(),
                AppConfigManager.getInstance().getToken(), this);
    }

    public void disconnect() {
        MessageSender.getInstance().setConnected(false);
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

    public void addMsgLoadCallback(String chatId, MsgLoadCallback callback) {
        loadCallbacks.put(chatId, callback);
    }

    /** The chat is on screen: its incoming messages are not counted unread. */
    public void enterChat(String chatId) {
        openChat = chatId;
    }

    /** The chat left the screen: the callbacks registered for it are dropped. */
    public void exitChat(String chatId) {
        if (chatId.equals(openChat)) {
            openChat = null;
        }
        messageListeners.remove(chatId);
        loadListeners.remove(chatId);
        loadCallbacks.remove(chatId);
        MessageSender.getInstance().cancelSending(chatId);
        MsgCallbackRegistry.getInstance().removeRefreshListener(chatId);
    }

    /** Hears the read receipts of the messages the user sent. */
    public void setReadStatusListener(SendStatusListener listener) {
        readStatusListener = listener;
    }

    /**
     * Stores and sends a message. An image, video, voice or file whose file is still here is uploaded
     * first (a video's cover, then the file; the chat's SendMediaMessageCallback hears the progress)
     * and goes out naming the uploaded addresses; a failed upload leaves it failed (-1).
     */
    public void saveAndSendMessage(MsgBean msg) {
        String path = msg.getLocalFilePath();
        if (msg.getUploadFileStatus() == 1 || path == null || !new File(path).isFile()) {
            sendMessage(msg);
            return;
        }
        store(HistoryMessageUtil.fillPaths(msg));
        SendMediaMessageCallback callback = MessageSender.getInstance().getMediaCallback(msg.getTargetId());
        if (callback != null) {
            callback.onAttached(msg, true);
        }
        JsonObject content = JsonParser.parseString(msg.getContent()).getAsJsonObject();
        String thumb = msg.getThumbPath();
        Runnable file = () -> upload(msg, path, url -> {
            content.addProperty("url", url);
            msg.setContent(content.toString());
            msg.setUploadFileStatus(1);
            ChatDbManager.getInstance().saveMessage(HistoryMessageUtil.fillPaths(msg), msg.getTargetId());
            transmit(msg);
        });
        if (thumb == null || !new File(thumb).isFile()) {
            file.run();
            return;
        }
        msg.setLocalFileThumbPath(thumb);
        upload(msg, thumb, url -> {
            content.addProperty("thumb", url);
            file.run();
        });
    }

    private void upload(MsgBean msg, String path, Consumer<String> uploaded) {
        SendMediaMessageCallback callback = MessageSender.getInstance().getMediaCallback(msg.getTargetId());
        UploadManager.getInstance().upload(path, msg.getMessageType() == IMChatMessage.MessageType.VideoMessage_VALUE ? 5 : 0, new File(path).getName(),
                (total, sent) -> {
                    if (callback != null) {
                        callback.onProgress(msg, total, sent);
                    }
                }, (result, error) -> {
                    if (error == null) {
                        uploaded.accept(result.getUrl());
                        return;
                    }
                    msg.setSendStatus(MsgBean.STATUS_FAILED);
                    ChatDbManager.getInstance().saveMessage(msg, msg.getTargetId());
                    if (callback != null) {
                        callback.onError(msg, error);
                    }
                });
    }

    /** Sends a failed text message again, as sent now. */
    public void resendTextMessage(MsgBean msg) {
        msg.setLocalSendTime(TimeUtil.getServerTime());
        sendMessage(msg);
    }

    /** Stores the message, sends it and starts its send timer; its chat's SendMessageCallback hears how it went. */
    public void sendMessage(MsgBean msg) {
        store(msg);
        SendMessageCallback callback = MessageSender.getInstance().getSendCallback(msg.getTargetId());
        if (callback != null) {
            callback.onAttached(msg);
        }
        transmit(msg);
    }

    private void store(MsgBean msg) {
        msg.setFromUid(myUid());
        msg.setMeSend(true);
        msg.setSendStatus(MsgBean.STATUS_SENDING);
        ChatDbManager.getInstance().saveMessage(msg, msg.getTargetId());
        ConversationManager.getInstance().onMessage(msg, msg.getTargetId(), null, false);
    }

    private void transmit(MsgBean msg) {
        ImNettyClient client = ImClientBootstrap.getInstance().getImClient();
        String fp = msg.getFp();
        if (client.send(ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(HistoryMessageUtil.toProto(msg)).build())) {
            client.getMsgTimeoutTimerManager().add(fp, () -> onSendFailed(fp, -1, new Exception("timed out")));
        } else {
            MAIN.post(() -> onSendFailed(fp, -1, new Exception("not connected")));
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
            sendMessage(HistoryMessageUtil.fillPaths(copy));
        }
    }

    /** Withdraws the user's own message for everyone; the callback gets (fp, done). */
    public void withdrawMessage(MsgBean msg, BiConsumer<String, Boolean> callback) {
        remove(ImFrame.Kind.WITHDRAW, msg, false, callback);
    }

    /** Deletes the messages as deleteMessage does; the callback gets their fps and whether all went. */
    public void deleteMessages(List<MsgBean> msgs, boolean forAll, BiConsumer<List<String>, Boolean> callback) {
        List<String> fps = new ArrayList<>();
        boolean[] ok = {true};
        for (MsgBean msg : msgs) {
            fps.add(msg.getFp());
        }
        for (MsgBean msg : msgs) {
            deleteMessage(msg, forAll, (fp, done) -> {
                ok[0] &= done;
                fps.remove(fp);
                if (fps.isEmpty()) {
                    List<String> all = new ArrayList<>();
                    msgs.forEach(m -> all.add(m.getFp()));
                    callback.accept(all, ok[0]);
                }
            });
        }
    }

    /** Deletes the message for the user, or (the user's own) for everyone; the callback gets (fp, done). */
    public void deleteMessage(MsgBean msg, boolean forAll, BiConsumer<String, Boolean> callback) {
        remove(ImFrame.Kind.DELETE, msg, forAll, callback);
    }

    private void remove(ImFrame.Kind kind, MsgBean msg, boolean forAll, BiConsumer<String, Boolean> callback) {
        // A message the server never stored (its send failed) is only here.
        if (kind == ImFrame.Kind.DELETE && TextUtils.isEmpty(msg.getsMsgId())) {
            ChatDbManager.getInstance().deleteMessage(msg.getFp());
            MAIN.post(() -> callback.accept(msg.getFp(), true));
            return;
        }
        removals.put(msg.getFp(), callback);
        if (!ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(kind)
                .addFps(msg.getFp()).setForAll(forAll).build())) {
            MAIN.post(() -> removals.remove(msg.getFp()).accept(msg.getFp(), false));
        }
    }

    /**
     * Loads a page of the chat's history, older than the anchor (or the newest page for a first
     * load or no anchor), from the server when connected, else from the local store. The chat's
     * MsgLoadCallback and MessageLoadListener get it.
     */
    public void loadMessages(String chatId, boolean isFirst, boolean isGroup, MsgBean anchor, int loadedCount, int totalCount) {
        long before = isFirst || anchor == null ? 0 : anchor.getLocalSendTime();
        // A first page asked for with rows on screen replaces them.
        if (isFirst && loadedCount > 0) {
            refresh.add(chatId);
        }
        MsgLoadCallback callback = loadCallbacks.get(chatId);
        if (callback != null) {
            callback.onLoading();
        }
        ImFrame request = ImFrame.newBuilder().setKind(ImFrame.Kind.HISTORY).setChatId(chatId)
                .setChatType(isGroup ? 1 : 0).setBefore(before).setSize(PAGE_SIZE).build();
        if (!ImClientBootstrap.getInstance().getImClient().send(request)) {
            MAIN.post(() -> deliverPage(chatId, before == 0, ChatDbManager.getInstance().getMessages(chatId, before, PAGE_SIZE),
                    ChatDbManager.getInstance().countMessages(chatId)));
        }
    }

    public MsgBean findMessage(String chatId, String sMsgId) {
        return ChatDbManager.getInstance().findMessage(chatId, sMsgId);
    }

    /** The stored message, or null. */
    public MsgBean getMsg(String chatId, String fp) {
        return ChatDbManager.getInstance().getMessage(fp);
    }

    /** The chat's stored messages from the one sent at that time on, oldest first (a list to change). */
    public List<MsgBean> queryMessagesFrom(String chatId, String fp, long sendTime) {
        return ChatDbManager.getInstance().getMessagesFrom(chatId, sendTime);
    }

    /** The chat's stored images and videos from the index on, but those whose fp is skipped; on the main thread. */
    public void queryMediaMessages(String chatId, int from, Set<String> skipFps, Consumer<List<MsgBean>> callback) {
        List<MsgBean> media = ChatDbManager.getInstance().getMediaMessages(chatId);
        media.removeIf(m -> skipFps.contains(m.getFp()));
        MAIN.post(() -> callback.accept(new ArrayList<>(media.subList(Math.min(from, media.size()), media.size()))));
    }

    /** Clears the chat's messages sent before the time, here and for the user on the server; returns how many went here. */
    public int deleteMessagesBefore(String chatId, long time) {
        ConversationEntity c = ConversationManager.getInstance().getConversation(chatId);
        ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(ImFrame.Kind.DELETE)
                .setChatId(chatId).setChatType(c == null ? 0 : c.getDialogType()).setBefore(time).build());
        return ChatDbManager.getInstance().deleteMessages(chatId, " AND send_time < ?", String.valueOf(time));
    }

    /** Removes the stored messages the users sent in the chat. */
    public void deleteMessagesOfUsers(String chatId, String[] uids) {
        for (String uid : uids) {
            ChatDbManager.getInstance().deleteMessages(chatId, " AND from_uid = ?", uid);
        }
    }

    public void deleteSingleConversation(String chatId) {
        deleteConversation(chatId);
    }

    public void deleteGroupConversation(String chatId) {
        deleteConversation(chatId);
    }

    /** Sets the conversation's unread count; markRead also sends the read receipts of its unread messages. */
    public void updateConversation(ConversationEntity conversation, int unread, boolean markRead, ConversationCallback callback) {
        conversation.setUnReadCount(unread);
        ConversationManager.getInstance().save(conversation);
        if (markRead) {
            markConversationRead(conversation.getPeerUid());
        }
        MAIN.post(() -> callback.onSuccess(conversation));
    }

    /** Stores where a received file was downloaded. */
    public void updateLocalFilePath(String chatId, String fp, String path) {
        ChatDbManager.getInstance().updateLocalFilePath(fp, path);
    }

    /** Where the message's file is downloaded: the received files' folder, by chat (made here). */
    public String getDownloadPath(String chatId, MsgBean msg) {
        String name = msg.getFileName() != null ? msg.getFileName() : MsgContentUtil.getFileInfo(msg).first;
        File dir = new File(FileUtil.getFolder(MessageCacheType.TYPE_RECEIVE), chatId);
        dir.mkdirs();
        return new File(dir, name).getPath();
    }

    public void getScheduleDelete(String chatId, boolean isGroup, StatusCallback callback) {
        setScheduleDelete(chatId, -1, isGroup, callback);
    }

    /** Keeps the chat's messages for the days (0: for good); the callback gets the setting as it stands. */
    public void setScheduleDelete(String chatId, int days, boolean isGroup, StatusCallback callback) {
        request(ImFrame.newBuilder().setKind(ImFrame.Kind.SCHEDULE).setChatId(chatId).setChatType(isGroup ? 1 : 0)
                .setSize(days), r -> callback.onResult(r.getBefore(), r.getSize()), callback::onError);
    }

    public void getChatLinks(String chatId, boolean isGroup, LinkListCallback callback) {
        links(ImFrame.newBuilder().setChatId(chatId).setChatType(isGroup ? 1 : 0), list -> callback.onSuccess(list, false),
                callback::onFail);
    }

    /** Adds the link (no tag id) or changes the one with its tag id; the callback gets it as stored. */
    public void saveChatLink(String chatId, boolean isGroup, ChatLinkGetListApi.ChatLinkDTO link, LinkCallback callback) {
        links(ImFrame.newBuilder().setChatId(chatId).setChatType(isGroup ? 1 : 0).setText(GsonUtils.getGson().toJson(link)),
                list -> callback.onSuccess(link.getTagId() == null ? list.get(list.size() - 1) : find(list, link.getTagId())),
                callback::onFail);
    }

    public void deleteChatLink(String chatId, String tagId, boolean isGroup, LinkCallback callback) {
        ChatLinkGetListApi.ChatLinkDTO gone = new ChatLinkGetListApi.ChatLinkDTO();
        gone.setTagId(tagId);
        links(ImFrame.newBuilder().setChatId(chatId).setChatType(isGroup ? 1 : 0).addFps(tagId),
                list -> callback.onSuccess(gone), callback::onFail);
    }

    private static ChatLinkGetListApi.ChatLinkDTO find(List<ChatLinkGetListApi.ChatLinkDTO> list, String tagId) {
        for (ChatLinkGetListApi.ChatLinkDTO dto : list) {
            if (tagId.equals(dto.getTagId())) {
                return dto;
            }
        }
        return null;
    }

    private void links(ImFrame.Builder request, Consumer<List<ChatLinkGetListApi.ChatLinkDTO>> onLinks,
                       BiConsumer<Integer, String> onFail) {
        request(request.setKind(ImFrame.Kind.LINKS), r -> onLinks.accept(GsonUtils.getGson().fromJson(r.getText(),
                new TypeToken<List<ChatLinkGetListApi.ChatLinkDTO>>() {
                }.getType())), onFail);
    }

    /** Sends a request whose reply is the server's next SCHEDULE or LINKS frame; fails at once when not connected. */
    private void request(ImFrame.Builder request, Consumer<ImFrame> onReply, BiConsumer<Integer, String> onFail) {
        Consumer<ImFrame> reply = r -> {
            if (r == null || r.getCode() != 0) {
                onFail.accept(r == null ? -1 : r.getCode(), r == null ? "not connected" : r.getText());
            } else {
                onReply.accept(r);
            }
        };
        replies.add(reply);
        if (!ImClientBootstrap.getInstance().getImClient().send(request.build())) {
            replies.remove(reply);
            MAIN.post(() -> reply.accept(null));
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
        if (fps.isEmpty() || !ReadReceiptSender.getInstance().send(MsgBean.obtainUnReadMessages(isGroup ? chatId : "",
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
        MAIN.post(() -> {
            MessageSender.getInstance().setConnected(false);
            MessageSender.getInstance().notifyConnectStatus(c -> c.onConnecting());
        });
    }

    @Override
    public void onConnectFailed() {
        MAIN.post(() -> {
            failReplies();
            MessageSender.getInstance().setConnected(false);
            MessageSender.getInstance().notifyConnectStatus(c -> c.onConnectFailed());
        });
    }

    /** The requests awaiting a reply on a connection that is gone fail. */
    private void failReplies() {
        for (Consumer<ImFrame> reply = replies.poll(); reply != null; reply = replies.poll()) {
            reply.accept(null);
        }
    }

    @Override
    public void onFrame(ImFrame frame) {
        MAIN.post(() -> handle(frame));
    }

    private void handle(ImFrame f) {
        String me = myUid();
        switch (f.getKind()) {
            case LOGIN_REPLY:
                MessageSender.getInstance().setConnected(f.getCode() == 0);
                MessageSender.getInstance().notifyConnectStatus(f.getCode() == 401 ? c -> c.onTokenExpired()
                        : c -> c.onConnected(f.getCode() == 0));
                break;
            case MESSAGE:
                for (IMChatMessage m : f.getMsgsList()) {
                    MsgBean b = HistoryMessageUtil.toMsgBean(m, me);
                    String chatId = HistoryMessageUtil.chatIdOf(m, me);
                    ChatDbManager.getInstance().saveMessage(b, chatId);
                    ConversationManager.getInstance().onMessage(b, chatId, m.getChatName(), !b.isMeSend() && !chatId.equals(openChat));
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
                TimeUtil.onServerTime(m.getSendTime());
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
                        if (known.getMessageType() == IMChatMessage.MessageType.GameStickerMessage_VALUE) {
                            // A game sticker's content here also tells that its animation has played.
                            hb.setContent(known.getContent());
                        }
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
                    // The notice is a message of its own: chat screens drop an fp they have shown.
                    gb.setFp(gb.getFp() + "#" + gb.getMessageType());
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
                        if (readStatusListener != null) {
                            readStatusListener.onStatusChanged(fp, rb.getTargetId(), MsgBean.STATUS_READ, 1, 1);
                        }
                    }
                }
                break;
            case SCHEDULE:
            case LINKS:
                Consumer<ImFrame> reply = replies.poll();
                if (reply != null) {
                    reply.accept(f);
                }
                break;
            case GROUP:
                onGroupFrame(f);
                break;
            default:
                break;
        }
    }

    private void deliverPage(String chatId, boolean first, List<MsgBean> page, int total) {
        MsgLoadCallback callback = loadCallbacks.get(chatId);
        if (callback != null) {
            if (first && refresh.remove(chatId)) {
                callback.onRefreshed(page, 0);
            } else {
                callback.onLoaded(page, first);
            }
        }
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

    // ---- Groups: GROUP frames carry an operation (text) and its JSON (args); a reply has the group as
    // this user sees it, a push (seq 0) goes to the group update listener.
    private final Map<Long, Consumer<ImFrame>> groupCalls = new ConcurrentHashMap<>();
    private final AtomicLong groupSeq = new AtomicLong();
    private GroupUpdateListener groupUpdateListener;

    public void getGroupInfo(String chatId, GroupInfoCallback callback) {
        group(chatId, "info", f -> callback.onGroupResult(GsonUtils.getGson().fromJson(f.getText(), GroupEntity.class)),
                callback::onFail);
    }

    public void setGroupUpdateListener(GroupUpdateListener listener) {
        groupUpdateListener = listener;
    }

    public void removeGroupUpdateListener() {
        groupUpdateListener = null;
    }

    /** Pins the group's chat for this user; the local conversation keeps the pin. */
    public void setGroupTop(String chatId, boolean top, OperationCallback callback) {
        groupOp(chatId, "top", () -> setConversationColumn(chatId, "pinned_time", top ? System.currentTimeMillis() : 0),
                callback, "on", top);
    }

    /** Mutes the group's chat for this user; the local conversation keeps it. */
    public void setGroupNoPrompt(String chatId, boolean noPrompt, OperationCallback callback) {
        groupOp(chatId, "mute", () -> setConversationColumn(chatId, "dnd", noPrompt ? 1 : 0), callback, "on", noPrompt);
    }

    public void setGroupNickname(String chatId, String nickname, OperationCallback callback) {
        groupOp(chatId, "nick", null, callback, "nick", nickname);
    }

    /** Renames the group; owner and admins only. */
    public void renameGroup(String chatId, String name, OperationCallback callback) {
        groupOp(chatId, "rename", null, callback, "name", name);
    }

    /** Sets one of the group's settings (a GroupEntity switch's field name); owner and admins only. */
    public void setGroupSetting(String chatId, String key, boolean on, OperationCallback callback) {
        groupOp(chatId, "setting", null, callback, "key", key, "on", on);
    }

    public void inviteToGroup(String chatId, List<String> uids, OperationCallback callback) {
        groupOp(chatId, "invite", null, callback, "uids", uids);
    }

    public void removeFromGroup(String chatId, List<String> uids, OperationCallback callback) {
        groupOp(chatId, "remove", null, callback, "uids", uids);
    }

    public void quitGroup(String chatId, OperationCallback callback) {
        quitGroup(chatId, null, callback);
    }

    /** Leaves the group; its owner names the member who owns it next. */
    public void quitGroup(String chatId, String newOwner, OperationCallback callback) {
        groupOp(chatId, "quit", null, callback, "newOwner", newOwner);
    }

    /** Clears the chat's history for this user, here and on the server. */
    public void clearChatHistory(String chatId, int type, ChatHistoryManager.ClearCallback callback) {
        group(chatId, "clear", f -> {
            ChatDbManager.getInstance().db().delete("msg", "chat_id = ?", new String[]{chatId});
            callback.onCleared(true);
        }, (code, msg) -> callback.onCleared(false), null);
    }

    /** The group's messages whose text holds the word; null when the search failed. */
    public void searchGroupMessages(String chatId, String word, Consumer<List<MsgBean>> found) {
        group(chatId, "search", f -> {
            List<MsgBean> list = new ArrayList<>();
            for (IMChatMessage m : f.getMsgsList()) {
                list.add(HistoryMessageUtil.toMsgBean(m, myUid()));
            }
            found.accept(list);
        }, (code, msg) -> found.accept(null), "word", word);
    }

    public void publishGroupNotice(String chatId, String text, String translate, boolean top, boolean notify,
                                   PublishCallback callback) {
        group(chatId, "publish", f -> callback.onSuccess(f.getText()), callback::onFail,
                "content", text, "translate", translate, "on", top, "notify", notify);
    }

    public void modifyGroupNotice(String chatId, String noticeId, String text, String translate, boolean top,
                                  boolean notify, OperationCallback callback) {
        groupOp(chatId, "modify", null, callback, "noticeId", noticeId, "content", text, "translate", translate,
                "on", top, "notify", notify);
    }

    /** Removes the conversation and its messages from this device. */
    public void deleteConversation(String chatId) {
        ChatDbManager.getInstance().db().delete("msg", "chat_id = ?", new String[]{chatId});
        ConversationManager.getInstance().delete(chatId);
    }

    private void groupOp(String chatId, String op, Runnable done, OperationCallback callback, Object... args) {
        group(chatId, op, f -> {
            if (done != null) {
                done.run();
            }
            callback.onSuccess();
        }, callback::onFail, args);
    }

    /** Sends the operation with args as name/value pairs; ok hears the reply, or failed its code and text. */
    private void group(String chatId, String op, Consumer<ImFrame> ok, BiConsumer<Integer, String> failed, Object... args) {
        JsonObject json = new JsonObject();
        for (int i = 0; args != null && i < args.length; i += 2) {
            json.add((String) args[i], GsonUtils.getGson().toJsonTree(args[i + 1]));
        }
        long seq = groupSeq.incrementAndGet();
        groupCalls.put(seq, f -> {
            if (f.getCode() == 0) {
                ok.accept(f);
            } else {
                failed.accept(f.getCode(), f.getText());
            }
        });
        if (!ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(ImFrame.Kind.GROUP)
                .setChatId(chatId).setText(op).setArgs(json.toString()).setSeq(seq).build())) {
            MAIN.post(() -> groupCalls.remove(seq).accept(ImFrame.newBuilder().setCode(-1).setText("not connected").build()));
        }
    }

    private void onGroupFrame(ImFrame f) {
        Consumer<ImFrame> call = groupCalls.remove(f.getSeq());
        if (call != null) {
            call.accept(f);
        } else if (f.getSeq() == 0 && groupUpdateListener != null) {
            groupUpdateListener.onGroupUpdated(GsonUtils.getGson().fromJson(f.getText(), GroupEntity.class));
        }
    }

    private static void setConversationColumn(String chatId, String column, long value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        ChatDbManager.getInstance().db().update("conversation", v, "peer_uid = ?", new String[]{chatId});
    }

    // Where a downloaded file is kept (fileName is unique per file, the server path is its source).
    public String getLocalFilePath(String fileName, String serverPath) {
        File dir = new File(Utils.getApp().getFilesDir(), "download");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}
