package com.lanralor.im.chat;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.chat.viewholder.BaseMessageHolder;
import com.lanralor.im.mine.Screens;
import com.lanralor.imsdk.netty.im.ImNettyClient;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanralor.common.AppConfigManager;
import com.lanralor.imsdk.netty.util.HistoryMessageUtil;
import org.robolectric.Shadows;

/**
 * The file helper's chat, opened from the launcher row, with alice's other device (a second IM
 * client signed in as her) on the other end: what the chat screen's tests share.
 */
public abstract class ChatScreen {
    TestServers servers;
    final ImNettyClient phone = new ImNettyClient();
    final List<ImFrame> phoneFrames = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        // Drafts are kept across tests by the preferences' cache.
        SPUtils.getInstance("draft_u1001").clear();
        String token;
        synchronized (servers.backend.state) {
            token = servers.backend.state.newToken(servers.backend.state.byName("alice"));
        }
        phone.connect(AppConfigManager.getInstance().getImAddress(), token, phoneFrames::add);
        TestServers.waitFor(() -> !phoneFrames.isEmpty());
    }

    @After
    public void tearDown() {
        phone.close();
        servers.stop();
    }

    FileHelperChatActivity openChat() throws InterruptedException {
        FileHelperChatActivity chat = Screens.open(TestServers.launcherOnIm(), "File helper", FileHelperChatActivity.class);
        // Opened from the launcher, the chat is not its task's root: back finishes it.
        Shadows.shadowOf(chat).setIsTaskRoot(false);
        TestServers.waitFor(() -> chat.getString(R.string.chat_encrypted).contentEquals(chat.onlineStatusTv.getText()));
        Screens.settle();
        return chat;
    }

    /** The other device sends a text into the file helper's chat. */
    String phoneSends(String text) {
        String fp = MsgBean.getFpMsgId();
        phone.send(ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(IMChatMessage.newBuilder()
                .setFp(fp).setTargetId("u1010").setMtype(0).setSendTime(System.currentTimeMillis())
                .setContent(new Gson().toJson(TextMsgContent.obtain(text, null)))).build());
        return fp;
    }

    /** How many of its messages the server acked to the other device. */
    long phoneAcks() {
        return phoneFrames.stream().filter(f -> f.getKind() == ImFrame.Kind.ACK).count();
    }

    /** The texts the other device received, in order. */
    List<String> phoneTexts() {
        List<String> texts = new ArrayList<>();
        for (ImFrame frame : phoneFrames) {
            if (frame.getKind() == ImFrame.Kind.MESSAGE) {
                texts.add(new Gson().fromJson(frame.getMsgs(0).getContent(), TextMsgContent.class).getContent());
            }
        }
        return texts;
    }

    static void send(FileHelperChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.bottom_input_edt)).setText(text);
        chat.findViewById(R.id.bottom_send_iv).performClick();
        Screens.settle();
    }

    /** The content texts of the chat's rows, top to bottom, as the list binds them. */
    static List<String> rows(FileHelperChatActivity chat) {
        Screens.settle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.chatAdapter.getItemCount(); i++) {
            texts.add(bound(chat, i).contentTv.getText().toString());
        }
        return texts;
    }

    static BaseMessageHolder bound(FileHelperChatActivity chat, int position) {
        BaseMessageHolder holder = chat.chatAdapter.createViewHolder(chat.findViewById(R.id.chat_rv),
                chat.chatAdapter.getItemViewType(position));
        chat.chatAdapter.bindViewHolder(holder, position);
        return holder;
    }

    static BaseMessageHolder row(FileHelperChatActivity chat, int position) {
        Screens.settle();
        return (BaseMessageHolder) ((RecyclerView) chat.findViewById(R.id.chat_rv)).findViewHolderForAdapterPosition(position);
    }

    /** Long-presses the row's content and taps the menu entry. */
    static void menu(FileHelperChatActivity chat, int position, String entry) {
        row(chat, position).contentLayout.performLongClick();
        Screens.settle();
        Screens.withText(chat.getWindow().getDecorView(), entry).get(0).performClick();
        Screens.settle();
    }


    /** Taps the confirm button of the popup on screen. */
    static void confirm(FileHelperChatActivity chat) {
        chat.getWindow().getDecorView().findViewById(com.lanralor.base.R.id.tv_confirm).performClick();
        Screens.settle();
    }

    /** The kinds of the frames the other device got. */
    List<ImFrame.Kind> phoneKinds() {
        List<ImFrame.Kind> kinds = new ArrayList<>();
        phoneFrames.forEach(f -> kinds.add(f.getKind()));
        return kinds;
    }

    static String input(FileHelperChatActivity chat) {
        return ((EditText) chat.findViewById(R.id.bottom_input_edt)).getText().toString();
    }

    static MsgBean typed(int type, String content) {
        MsgBean msg = MsgBean.obtainTextMsg("u1010", 0, TextMsgContent.obtain("", null));
        msg.setMessageType(type);
        msg.setContent(content);
        return msg;
    }

    void phoneSendsMsg(MsgBean msg) {
        phone.send(ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(HistoryMessageUtil.toProto(msg)).build());
    }

    void reconnectPhone() throws InterruptedException {
        phone.close();
        phoneFrames.clear();
        String token;
        synchronized (servers.backend.state) {
            token = servers.backend.state.newToken(servers.backend.state.byName("alice"));
        }
        phone.connect(AppConfigManager.getInstance().getImAddress(), token, phoneFrames::add);
        TestServers.waitFor(() -> !phoneFrames.isEmpty());
    }
}
