/*
 * End-to-end Robolectric tests of the IM client against local test servers. Alice is the app's own
 * user, started through MainActivity, and bob is a separate raw ImNettyClient connected in setUp.
 * Results are checked in three places: the frames bob receives, the connection events from the
 * status callback, and the launcher's rendered conversation rows. setUp waits for bob's first
 * frame, so frame indices in the tests count that frame as index 0.
 */
package com.lanralor.im;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanralor.imsdk.netty.im.ImNettyClient;
import com.lanralor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.lanralor.imsdk.netty.im.callback.SendMessageCallback;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ChatDbManager;
import com.lanralor.common.ImClient;
import com.lanralor.common.MessageLoadListener;
import com.lanralor.common.MessageSender;
import com.lanralor.common.MsgCallbackRegistry;
import com.lanralor.common.MsgStatusListener;

@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private TestServers servers;
    /**
     * Filled by statusCallback in arrival order. A copy-on-write list lets waitFor read it from
     * the test thread while callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Every frame bob receives, in order. Index 0 is the frame that arrived on connect, so later
     * indices are offset by one.
     */
    private final List<ImFrame> bobFrames = new CopyOnWriteArrayList<>();
    private final ImNettyClient bob = new ImNettyClient();
    private final ImClientConnectStatusCallback statusCallback = new ImClientConnectStatusCallback() {
        @Override
        public void onConnectFailed() {
            events.add("failed");
        }

        @Override
        public void onConnected(boolean success) {
            events.add("connected " + success);
        }

        @Override
        public void onConnecting() {
            events.add("connecting");
        }

        @Override
        public void onTokenExpired() {
            events.add("token expired");
        }
    };
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        // MessageSender is a singleton, so the callback is added here and removed in tearDown to
        // keep tests from seeing each other's events.
        MessageSender.getInstance().addConnectStatusCallback(statusCallback);
        String token;
        // Mints bob's login token while holding the backend state's lock.
        synchronized (servers.backend.state) {
            token = servers.backend.state.newToken(servers.backend.state.byName("bob"));
        }
        // Bob connects to the same IM address the app will use, and every frame he gets is added
        // to bobFrames.
        bob.connect(AppConfigManager.getInstance().getImAddress(), token, bobFrames::add);
        // Waiting for this first frame ensures bob is online before any test sends to him.
        TestServers.waitFor(() -> !bobFrames.isEmpty());
    }

    /** Opens the launcher, which signs alice in and connects her. */
    private void startLauncher() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity signs alice in itself, so the only sign that she is ready is the "connected
        // true" event.
        TestServers.waitFor(() -> events.contains("connected true"));
    }

    @After
    public void tearDown() {
        MessageSender.getInstance().removeConnectStatusCallback(statusCallback);
        bob.close();
        servers.stop();
    }

    private void bobSends(String text) {
        // A text message from bob to u1001, which is alice, with mtype 0. The text is pasted into
        // the JSON unescaped, so it must not contain quotes or backslashes.
        bob.send(ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(IMChatMessage.newBuilder()
                .setFp(MsgBean.getFpMsgId()).setTargetId("u1001").setMtype(0).setSendTime(System.currentTimeMillis())
                .setContent("{\"content\":\"" + text + "\"}")).build());
    }

    /** The texts of the launcher's conversation rows: name, message, unread (or "" when hidden). */
    private String rows() {
        RecyclerView rv = activity.findViewById(R.id.rv_conversations);
        // Robolectric does not lay views out by itself, so without this explicit measure and
        // layout the RecyclerView would have no children. The width is fixed at 1080 and the
        // height left unspecified, so every row is laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView unread = row.findViewById(R.id.tv_conversation_unread);
            // Builds "name|message|unread;" per row, for example "Bob|Hi Alice|1;". A hidden
            // unread badge contributes "", which gives "Bob|Still there?|;".
            texts.append(((TextView) row.findViewById(R.id.tv_conversation_name)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.tv_conversation_message)).getText()).append('|')
                    .append(unread.getVisibility() == View.VISIBLE ? unread.getText() : "").append(';');
        }
        return texts.toString();
    }

    @Test
    public void messageFromAnotherUserShowsOnTheLauncherAndUpdatesItsRow() throws Exception {
        startLauncher();
        bobSends("Hi Alice");
        // Each new message from bob updates the same row's last text and increments its unread
        // count, from 1 to 2.
        TestServers.waitFor(() -> rows().equals("Bob|Hi Alice|1;"));
        bobSends("Still there?");
        TestServers.waitFor(() -> rows().equals("Bob|Still there?|2;"));
        // Marking bob's conversation read hides the badge and sends bob one READ frame. After the
        // connect frame and the two frames that follow his sends, it is frame index 3, and it
        // names both message fps.
        ImClient.getInstance().markConversationRead("u1002");
        TestServers.waitFor(() -> rows().equals("Bob|Still there?|;") && bobFrames.size() == 4);
        assertEquals(ImFrame.Kind.READ, bobFrames.get(3).getKind());
        assertEquals(2, bobFrames.get(3).getFpsCount());
    }

    @Test
    public void sentTextIsAckedDeliveredAndRead() throws Exception {
        startLauncher();
        List<String> sends = new CopyOnWriteArrayList<>();
        // Expects onAttached while the message is still STATUS_SENDING (1), then onSuccess once it
        // is STATUS_SENT (2).
        MessageSender.getInstance().registerSendMessageCallback("u1002", new SendMessageCallback() {
            @Override
            public void onAttached(MsgBean msgBean) {
                sends.add("attached " + msgBean.getSendStatus());
            }

            @Override
            public void onSuccess(MsgBean msgBean) {
                sends.add("sent " + msgBean.getSendStatus());
            }

            @Override
            public void onError(MsgBean msgBean, Throwable throwable) {
                sends.add("error");
            }
        });
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        // Collects status changes: SENT when the server accepts the message, and READ after bob's
        // read receipt.
        MsgStatusListener listener = (msg, status) -> statuses.add(status);
        MsgCallbackRegistry.getInstance().addStatusListener(listener);
        MsgBean msg = MsgBean.obtainTextMsg("u1002", 0, TextMsgContent.obtain("Hello Bob", null));
        ImClient.getInstance().sendMessage(msg);
        TestServers.waitFor(() -> sends.size() == 2);
        assertEquals(List.of("attached 1", "sent 2"), sends);
        // Index 1 is alice's message, since index 0 is bob's connect frame. Its fromUid must be
        // alice's id, u1001.
        TestServers.waitFor(() -> bobFrames.size() == 2);
        IMChatMessage received = bobFrames.get(1).getMsgs(0);
        assertEquals("Hello Bob", new Gson().fromJson(received.getContent(), TextMsgContent.class).getContent());
        assertEquals("u1001", received.getFromUid());
        // Bob's read receipt names the received fp. This is what moves alice's message to
        // STATUS_READ.
        bob.send(ImFrame.newBuilder().setKind(ImFrame.Kind.READ).addFps(received.getFp()).build());
        TestServers.waitFor(() -> statuses.size() == 2);
        assertEquals(List.of(MsgBean.STATUS_SENT, MsgBean.STATUS_READ), statuses);
        MsgCallbackRegistry.getInstance().removeStatusListener(listener);
        // Alice's own last message shows with no unread badge. startsWith is used because more
        // rows may follow.
        TestServers.waitFor(() -> rows().startsWith("Bob|Hello Bob|;"));
    }

    @Test
    public void connectionReportsConnectingThenConnectedOrFailed() throws Exception {
        startLauncher();
        assertEquals(List.of("connecting", "connected true"), events);
        int port;
        // Binding port 0 picks a free port, and the socket is closed at once, so nothing listens
        // there and alice's reconnect is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        AppConfigManager.getInstance().setImAddress("127.0.0.1:" + port);
        // Cleared so the list holds only the second connect attempt's events: "connecting", then
        // "failed".
        events.clear();
        ImClient.getInstance().connect();
        TestServers.waitFor(() -> events.size() == 2);
        assertEquals(List.of("connecting", "failed"), events);
    }

    @Test
    public void messagesKeptWhileOfflineArriveAndHistoryPagesGoBackFromTheNewest() throws Exception {
        // Sent before alice connects, so all 25 are kept by the server. bob's 26 frames are the
        // connect frame plus one for each send.
        for (int i = 1; i <= 25; i++) {
            bobSends("m" + i);
        }
        TestServers.waitFor(() -> bobFrames.size() == 26);
        startLauncher();
        // On launch alice receives all 25 stored messages: the row shows the newest, "m25", with
        // 25 unread.
        TestServers.waitFor(() -> rows().equals("Bob|m25|25;"));
        List<String> pages = new CopyOnWriteArrayList<>();
        List<MsgBean> oldest = new CopyOnWriteArrayList<>();
        ImClient.getInstance().addMessageLoadListener("u1002", new MessageLoadListener() {
            @Override
            public void onMessagesLoaded(List<MsgBean> messages, boolean scrollToBottom) {
                // Puts each page's first message at the front, so oldest.get(0) is always the
                // oldest message loaded so far and serves as the anchor for the next page back.
                oldest.add(0, messages.get(0));
                pages.add(messages.get(0).getTextMsgContent().getContent() + ".." + messages.get(messages.size() - 1)
                        .getTextMsgContent().getContent() + " " + messages.size() + " " + scrollToBottom);
            }

            @Override
            public void onTotalCountLoaded(List<MsgBean> messages, int totalCount) {
                pages.add("total " + totalCount);
            }

            @Override
            public void onLoadEmpty() {
                pages.add("empty");
            }
        });
        // The first load returns the newest 20, m6 through m25, asking to scroll to the bottom,
        // and then reports a total of 25.
        ImClient.getInstance().loadMessages("u1002", true, false, null, 0, 0);
        TestServers.waitFor(() -> pages.size() == 2);
        // With 20 of 25 loaded, paging back from m6 returns the remaining five, m1 through m5,
        // without scrolling.
        ImClient.getInstance().loadMessages("u1002", false, false, oldest.get(0), 20, 25);
        TestServers.waitFor(() -> pages.size() == 3);
        // With all 25 loaded, one more page back yields onLoadEmpty instead of an empty list.
        ImClient.getInstance().loadMessages("u1002", false, false, oldest.get(0), 25, 25);
        TestServers.waitFor(() -> pages.size() == 4);
        assertEquals(List.of("m6..m25 20 true", "total 25", "m1..m5 5 false", "empty"), pages);
    }

    @Test
    public void refusedSendsFailAndOnlyTheSenderWithdraws() throws Exception {
        startLauncher();
        List<String> results = new CopyOnWriteArrayList<>();
        // u9999 is not a friend of alice's, so the send is expected to fail with STATUS_FAILED
        // (-1) and the message "Not friends".
        MessageSender.getInstance().registerSendMessageCallback("u9999", new SendMessageCallback() {
            @Override
            public void onAttached(MsgBean msgBean) {
            }

            @Override
            public void onSuccess(MsgBean msgBean) {
                results.add("sent");
            }

            @Override
            public void onError(MsgBean msgBean, Throwable throwable) {
                results.add(msgBean.getSendStatus() + " " + throwable.getMessage());
            }
        });
        ImClient.getInstance().sendMessage(MsgBean.obtainTextMsg("u9999", 0, TextMsgContent.obtain("Anyone?", null)));
        bobSends("Mine");
        TestServers.waitFor(() -> results.size() == 1 && rows().contains("Mine"));
        // Reads back bob's "Mine" message as alice stored it, to try to withdraw a message she did
        // not send.
        MsgBean bobs = ChatDbManager.getInstance().getMessages("u1002", 0, 1).get(0);
        MsgBean own = MsgBean.obtainTextMsg("u1002", 0, TextMsgContent.obtain("Oops", null));
        ImClient.getInstance().sendMessage(own);
        // Waits until bob has received alice's "Oops" before either withdraw is sent.
        TestServers.waitFor(() -> bobFrames.size() == 3);
        ImClient.getInstance().withdrawMessage(bobs, (fp, ok) -> results.add("bob's " + ok));
        ImClient.getInstance().withdrawMessage(own, (fp, ok) -> results.add("own " + ok));
        TestServers.waitFor(() -> results.size() == 3 && bobFrames.size() == 4);
        // Only alice's own message can be withdrawn. Bob then gets one WITHDRAW frame, index 3,
        // carrying the fp of "Oops".
        assertEquals(List.of("-1 Not friends", "bob's false", "own true"), results);
        assertEquals(ImFrame.Kind.WITHDRAW, bobFrames.get(3).getKind());
        assertEquals(own.getFp(), bobFrames.get(3).getMsgs(0).getFp());
    }
}
