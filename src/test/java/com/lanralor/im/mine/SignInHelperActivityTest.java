/*
 * Robolectric tests of the sign-in helper screen, fed by a second IM connection that logs in as
 * the helper account and sends reminder messages to u1001. setUp starts the test servers, creates
 * a token for the helper user, connects with it and waits for the first frame. remind() sends one
 * message and then waits for exactly one more frame. One test checks the order, time label and
 * text of the rows, that a new reminder appears live and that a tap opens sign-in; the other
 * checks that a destroyed screen collects nothing.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.R;
import com.lanralor.im.TestServers;
import com.lanralor.im.mine.activity.SignInActivity;
import com.lanralor.im.mine.activity.SignInHelperActivity;
import com.lanralor.imsdk.netty.im.ImNettyClient;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.backend.SignInEndpoints;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ConversationManager;
import com.lanralor.common.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class SignInHelperActivityTest {
    private TestServers servers;
    /** The sign-in helper's own connection to the IM server. */
    private final ImNettyClient helper = new ImNettyClient();
    /**
     * A thread-safe list, because helperFrames::add is handed to the connection as its frame
     * handler while the test thread keeps reading the size.
     */
    private final List<ImFrame> helperFrames = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        String token;
        // Creating a token reads and changes the shared backend state, so it is done while holding
        // that state's lock.
        synchronized (servers.backend.state) {
            token = servers.backend.state.newToken(servers.backend.state.users.get(SignInEndpoints.HELPER_UID));
        }
        helper.connect(AppConfigManager.getInstance().getImAddress(), token, helperFrames::add);
        // Waiting for the first frame after connecting means remind() counts its acknowledgements
        // from a settled size.
        TestServers.waitFor(() -> !helperFrames.isEmpty());
    }

    @After
    public void tearDown() {
        helper.close();
        servers.stop();
    }

    private void remind() throws InterruptedException {
        // Each send is expected to bring back exactly one frame: with one frame already held, this
        // waits until there are two.
        int acks = helperFrames.size() + 1;
        // A chat MESSAGE to u1001 with a fresh fingerprint id and the current time; the content is
        // a small JSON object.
        helper.send(ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(IMChatMessage.newBuilder()
                .setFp(MsgBean.getFpMsgId()).setTargetId("u1001").setMtype(0).setSendTime(System.currentTimeMillis())
                .setContent("{\"content\":\"Sign in today\"}")).build());
        TestServers.waitFor(() -> helperFrames.size() == acks);
    }

    @Test
    public void listsTheHelpersMessagesByTimeAndATapOpensSignIn() throws Exception {
        remind();
        remind();
        android.app.Activity main = Screens.launcher();
        // The helper's conversation has to exist before the launcher can open the helper screen
        // from it.
        TestServers.waitFor(() -> ConversationManager.getInstance().getConversation(SignInEndpoints.HELPER_UID) != null);
        SignInHelperActivity screen = Screens.open(main, "Sign-in helper", SignInHelperActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv);
        // settle() runs inside the wait so that layout happens on every poll; two children means
        // both reminders are bound.
        TestServers.waitFor(() -> {
            Screens.settle();
            return list.getChildCount() == 2;
        });
        List<MsgBean> messages = screen.messages;
        // The older reminder must come first.
        assertTrue(messages.get(0).getLocalSendTime() < messages.get(1).getLocalSendTime());
        assertEquals(DateUtils.format(messages.get(1).getLocalSendTime()), Screens.text(list.getChildAt(1), R.id.item_message_text_time_tv));
        // The row shows this fixed reminder text, not the "Sign in today" content that was sent.
        assertEquals("Sign in on Lanralor IM today to earn points. Tap to sign in.", Screens.text(list.getChildAt(1), R.id.tv_content));

        // A third reminder sent while the screen is open must be added without reopening it.
        remind();
        TestServers.waitFor(() -> {
            Screens.settle();
            return list.getChildCount() == 3;
        });
        list.getChildAt(2).performClick();
        Screens.started(screen, SignInActivity.class);
    }

    @Test
    public void aClosedScreenHearsNoMoreReminders() throws Exception {
        Screens.launcher();
        // The screen is set up with the helper id and destroyed at once, before any reminder is
        // sent.
        ActivityController<SignInHelperActivity> closed = Robolectric.buildActivity(SignInHelperActivity.class,
                new Intent().putExtra("id", SignInEndpoints.HELPER_UID)).setup().destroy();
        remind();
        // The conversation appearing shows that the app received the reminder; settle() then runs
        // any work it posted, and the destroyed screen's list must stay empty.
        TestServers.waitFor(() -> ConversationManager.getInstance().getConversation(SignInEndpoints.HELPER_UID) != null);
        Screens.settle();
        assertTrue(closed.get().messages.isEmpty());
    }
}
