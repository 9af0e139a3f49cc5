/*
 * Drives the file helper's chat screen end to end under Robolectric, with the test IM servers and
 * alice's second device from ChatScreen on the other side. Each test opens the chat, acts through
 * its views or through the other device, then polls with TestServers.waitFor until the screen, the
 * message list, the local store or the other device's received frames reach the expected state.
 * Screens.settle runs between steps so posted UI work lands before assertions read views.
 */
package com.lanralor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.mine.Screens;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.AppConfigManager;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.lanralor.im.MainActivity;
import com.lanralor.im.chat.activity.SingleChatManageActivity;
import com.lanralor.imsdk.contact.activity.ContactDetailActivity;
import com.lanralor.imsdk.netty.model.FileMsgContent;
import com.lanralor.imsdk.netty.model.GameStickersMsgContent;
import com.lanralor.imsdk.netty.model.ImageMsgContent;
import com.lanralor.imsdk.netty.model.VideoMsgContent;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.ChatDbManager;
import com.lanralor.common.EmojiFilter;
import com.lanralor.common.EventBusManager;
import com.lanralor.common.ImClient;

/**
 * Each test gets fresh servers and a freshly connected second device from the inherited setUp, so
 * messages from one test never show up in another.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ChatScreen {
    @Test
    public void sentTextReachesTheOtherDeviceAndIsThereOnReturn() throws Exception {
        // Checks both halves of a send: the other device receives the text, and reopening the chat
        // shows it again from storage rather than from the finished screen's list.
        FileHelperChatActivity chat = openChat();
        send(chat, "note to self");
        TestServers.waitFor(() -> phoneTexts().contains("note to self"));
        // The test expects status 2 once the text has reached the other device; asserting the row
        // before that point could catch it mid-send.
        TestServers.waitFor(() -> chat.msgList.get(0).getSendStatus() == 2);
        assertEquals(List.of("note to self"), rows(chat));
        chat.finish();
        assertEquals(List.of("note to self"), rows(openChat()));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        FileHelperChatActivity chat = openChat();
        // Text made only of spaces must count as empty: a toast appears and the list gets no row.
        send(chat, "   ");
        assertEquals(chat.getString(R.string.chat_message_toast_empty), Screens.toast());
        assertTrue(rows(chat).isEmpty());
    }

    @Test
    public void textFromTheOtherDeviceShowsLive() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("from my phone");
        TestServers.waitFor(() -> rows(chat).equals(List.of("from my phone")));
    }

    @Test
    public void replyCarriesTheQuotedMessage() throws Exception {
        // The other device's message is the quoted one, so its server id, not a local fingerprint,
        // is what the outgoing answer must carry as its quote id.
        FileHelperChatActivity chat = openChat();
        phoneSends("the question");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        menu(chat, 0, chat.getString(R.string.chat_message_menu_quote));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bottom_quote_layout).getVisibility());
        send(chat, "the answer");
        TestServers.waitFor(() -> phoneTexts().contains("the answer"));
        // Takes the newest frame the other device received, expected to be the answer, and reads
        // its quote id.
        IMChatMessage answer = phoneFrames.get(phoneFrames.size() - 1).getMsgs(0);
        assertEquals(chat.msgList.get(0).getsMsgId(), answer.getQuoteId());
        // Sending a reply is also expected to hide the quote bar, so the next message is not
        // quoted by mistake.
        assertEquals(View.GONE, chat.findViewById(R.id.bottom_quote_layout).getVisibility());
    }

    @Test
    public void pullingDownLoadsTheOlderPage() throws Exception {
        // With 25 stored messages and a page of 20, the chat first shows m6 through m25, oldest at
        // index 0; pulling down adds m1 to m5 on top, for 25 in all.
        for (int i = 1; i <= 25; i++) {
            phoneSends("m" + i);
        }
        // Waiting for all 25 server acks before opening makes sure the history is complete when
        // the first page loads.
        TestServers.waitFor(() -> phoneAcks() == 25);
        FileHelperChatActivity chat = openChat();
        TestServers.waitFor(() -> chat.msgList.size() == 20);
        assertEquals("m6", chat.msgList.get(0).getTextMsgContent().getContent());
        // autoRefresh returns false while a refresh cannot start yet, so waitFor keeps calling it
        // until the pull actually begins.
        TestServers.waitFor(((SmartRefreshLayout) chat.findViewById(R.id.chat_refresh))::autoRefresh);
        // The older page arrives asynchronously, so each poll settles the UI before counting the
        // list.
        TestServers.waitFor(() -> {
            Screens.settle();
            return chat.msgList.size() == 25;
        });
        assertEquals("m1", chat.msgList.get(0).getTextMsgContent().getContent());
    }

    @Test
    public void scrollButtonReturnsToTheNewestMessage() throws Exception {
        for (int i = 1; i <= 20; i++) {
            phoneSends("line " + i);
        }
        TestServers.waitFor(() -> phoneAcks() == 20);
        FileHelperChatActivity chat = openChat();
        TestServers.waitFor(() -> chat.msgList.size() == 20);
        RecyclerView rv = chat.findViewById(R.id.chat_rv);
        // Jumping to the top and then reporting a zero-length nested scroll leaves the list away
        // from its newest row, which the test expects to reveal the scroll-to-bottom button.
        rv.scrollToPosition(0);
        rv.dispatchNestedScroll(0, 0, 0, 0, null);
        Screens.settle();
        View button = chat.findViewById(R.id.scroll_bottom_iv);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Lets a second of main-looper time pass before the tap, so delayed work posted by the
        // scroll has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        Screens.settle();
        // With 20 rows the newest is at index 19, so it must be the last visible position after
        // the tap.
        assertEquals(19, ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void headerTellsTheConnectionState() throws Exception {
        FileHelperChatActivity chat = openChat();
        // Stopping only the IM server leaves the backend up, so the header change comes from the
        // lost socket alone.
        servers.im.stop();
        TestServers.waitFor(() -> chat.getString(R.string.connect_error).contentEquals(chat.onlineStatusTv.getText()));
        // start returns the restarted server's address, which is stored in the config before the
        // client reconnects to it.
        AppConfigManager.getInstance().setImAddress(servers.im.start());
        ImClient.getInstance().connect();
        TestServers.waitFor(() -> chat.getString(R.string.chat_encrypted).contentEquals(chat.onlineStatusTv.getText()));
    }

    @Test
    public void openingAtAMessageShowsThatMessage() throws Exception {
        MainActivity main = TestServers.launcherOnIm();
        List<String> fps = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            // phoneSends returns each message's fingerprint, so fps.get(4) is the fingerprint of
            // "row 5".
            fps.add(phoneSends("row " + i));
        }
        // The app, online, stores each as it arrives.
        TestServers.waitFor(() -> ChatDbManager.getInstance().countMessages("u1010") == 40);
        // The chat is opened by fingerprint and send time; the time is taken from the server's ack
        // for that fingerprint, since the phone's own clock value may differ from what was stored.
        long time = phoneFrames.stream().filter(f -> f.getKind() == ImFrame.Kind.ACK && f.getMsgs(0).getFp().equals(fps.get(4)))
                .findFirst().get().getMsgs(0).getSendTime();
        FileHelperChatActivity.startChatAtPosition(main, "u1010", "File helper", null, fps.get(4), time);
        FileHelperChatActivity chat = Screens.started(main, FileHelperChatActivity.class);
        RecyclerView rv = chat.findViewById(R.id.chat_rv);
        // Polling with looper time lets the jump to the target row finish;
        // findFirstVisibleItemPosition gives -1 before layout, hence the first >= 0 guard before
        // indexing msgList.
        TestServers.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Screens.settle();
            int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
            return first >= 0 && "row 5".equals(chat.msgList.get(first).getTextMsgContent().getContent());
        });
    }

    @Test
    public void emojiComeFromTheQuickRowAndThePanel() throws Exception {
        FileHelperChatActivity chat = openChat();
        RecyclerView quick = chat.findViewById(R.id.chat_quick_emoji_rv);
        // The first child of the quick row is expected to insert the text for the e_02_joy
        // drawable, looked up through indexOf.
        quick.getChildAt(0).performClick();
        assertEquals(EmojiFilter.EMOJI_TEXTS[indexOf(R.drawable.e_02_joy)], input(chat));
        chat.findViewById(R.id.bottom_emoji_iv).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emoji_panel_ll).getVisibility());
        List<RecyclerView> lists = new ArrayList<>();
        Screens.collect(chat.findViewById(R.id.vp), RecyclerView.class, lists);
        // Takes the second RecyclerView found under the emoji pager as the page to tap; child 1
        // there is expected to append EMOJI_TEXTS[1] after the text already typed.
        RecyclerView page = lists.get(1);
        page.getChildAt(1).performClick();
        assertEquals(EmojiFilter.EMOJI_TEXTS[indexOf(R.drawable.e_02_joy)] + EmojiFilter.EMOJI_TEXTS[1], input(chat));
    }

    /**
     * Maps a drawable id to its position in EMOJI_RES_IDS, which also indexes EMOJI_TEXTS; it
     * gives -1 when the id is not listed, so an array lookup with the result would throw.
     */
    private static int indexOf(int drawable) {
        for (int i = 0; i < EmojiFilter.EMOJI_RES_IDS.length; i++) {
            if (EmojiFilter.EMOJI_RES_IDS[i] == drawable) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void draftIsKeptOnLeavingAndRestoredOnReturn() throws Exception {
        FileHelperChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.bottom_input_edt)).setText("half a thought");
        // Leaving: back finishes a chat opened from the launcher (Robolectric's back stops short of finish()).
        chat.finish();
        // setUp clears the draft store for u1001, so the text found here can only have come from
        // leaving the chat just before.
        assertEquals("half a thought", input(openChat()));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("copy me");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        // Copy is picked from the long-press menu of the only row, and the clipboard's first item
        // must hold the message text.
        menu(chat, 0, chat.getString(R.string.chat_message_menu_copy));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void selectedMessagesAreDeletedTogetherEverywhere() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("one");
        phoneSends("two");
        phoneSends("three");
        TestServers.waitFor(() -> rows(chat).size() == 3);
        // Choosing the multi-select entry on row 0 starts selection; checking row 2 as well makes
        // two selected, so the delete button shows the template filled with 2.
        menu(chat, 0, chat.getString(R.string.chat_message_menu_multi));
        row(chat, 2).checkBox.performClick();
        TextView delete = chat.findViewById(R.id.delete_tv);
        assertEquals(chat.getString(R.string.chat_message_multi_operation_delete_template, 2), delete.getText().toString());
        delete.performClick();
        Screens.settle();
        assertEquals(1, Screens.withText(chat.getWindow().getDecorView(), chat.getString(R.string.chat_pop_delete_multi_title)).size());
        confirm(chat);
        // With "one" and "three" deleted, only the middle message "two" is left, and selection
        // mode must have ended.
        TestServers.waitFor(() -> rows(chat).equals(List.of("two")));
        assertEquals(View.GONE, chat.findViewById(R.id.bottom_multi_ll).getVisibility());
        // A DELETE frame reaching the other device shows the deletion was sent to the server and
        // not only applied locally.
        TestServers.waitFor(() -> phoneKinds().contains(ImFrame.Kind.DELETE));
    }

    @Test
    public void oneMessageIsDeletedEverywhere() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("keep");
        phoneSends("drop");
        TestServers.waitFor(() -> rows(chat).size() == 2);
        // Row 1 is "drop", the later of the two messages; its own delete confirmation title must
        // be shown exactly once.
        menu(chat, 1, chat.getString(R.string.chat_message_menu_delete));
        assertEquals(1, Screens.withText(chat.getWindow().getDecorView(), chat.getString(R.string.chat_pop_delete_title)).size());
        confirm(chat);
        TestServers.waitFor(() -> rows(chat).equals(List.of("keep")));
        TestServers.waitFor(() -> phoneKinds().contains(ImFrame.Kind.DELETE));
        chat.finish();
        // Reopening proves the deletion also reached storage.
        assertEquals(List.of("keep"), rows(openChat()));
    }

    @Test
    public void recalledMessageLeavesANoticeOnBothDevices() throws Exception {
        FileHelperChatActivity chat = openChat();
        send(chat, "oops");
        // Recall is only tried after the send has reached status 2, so the message has a server id
        // to recall.
        TestServers.waitFor(() -> chat.msgList.size() == 1 && chat.msgList.get(0).getSendStatus() == 2);
        menu(chat, 0, chat.getString(R.string.chat_message_menu_withdraw));
        confirm(chat);
        // The recalled row is expected to show the notice for a recall made by this user instead
        // of the text.
        TestServers.waitFor(() -> rows(chat).equals(List.of(chat.getString(R.string.chat_msg_withdraw_me))));
        TestServers.waitFor(() -> phoneKinds().contains(ImFrame.Kind.WITHDRAW));
    }

    @Test
    public void textThatFailedWhileTheServerWasDownIsResent() throws Exception {
        FileHelperChatActivity chat = openChat();
        servers.im.stop();
        // The header must already show the connection error before sending, so the send is sure to
        // fail and reach status -1.
        TestServers.waitFor(() -> chat.getString(R.string.connect_error).contentEquals(chat.onlineStatusTv.getText()));
        send(chat, "later");
        TestServers.waitFor(() -> chat.msgList.size() == 1 && chat.msgList.get(0).getSendStatus() == -1);
        AppConfigManager.getInstance().setImAddress(servers.im.start());
        ImClient.getInstance().connect();
        TestServers.waitFor(() -> chat.getString(R.string.chat_encrypted).contentEquals(chat.onlineStatusTv.getText()));
        // The other device's link dropped with the server, so it must connect again to receive the
        // resent text.
        reconnectPhone();
        // Tapping the failed row's status opens a resend confirmation, which the popup's confirm
        // button accepts.
        row(chat, 0).statusTv.performClick();
        Screens.settle();
        confirm(chat);
        TestServers.waitFor(() -> phoneTexts().contains("later"));
        TestServers.waitFor(() -> chat.msgList.get(0).getSendStatus() == 2);
    }

    @Test
    public void menuOffersWhatEachMessageAllows() throws Exception {
        FileHelperChatActivity chat = openChat();
        send(chat, "mine");
        TestServers.waitFor(() -> chat.msgList.size() == 1 && chat.msgList.get(0).getSendStatus() == 2);
        // The second row is an image from the other device, so it is offered neither Copy nor
        // Translate, unlike the user's own text in row 0.
        phoneSendsMsg(MsgBean.obtainImageMsg("u1010", 0, ImageMsgContent.obtain("/files/pic.png", null)));
        TestServers.waitFor(() -> chat.msgList.size() == 2);
        assertEquals(List.of("Copy", "Forward", "Delete", "Recall", "Reply", "Favourite", "Select", "Translate"),
                menuEntries(chat, 0));
        assertEquals(List.of("Forward", "Delete", "Recall", "Reply", "Favourite", "Select"), menuEntries(chat, 1));
        // A row whose message has left the list, before the list is redrawn, gets no menu.
        chat.msgList.remove(1);
        // After msgList loses index 1 but before the adapter is told, long-pressing that
        // still-shown row must open no menu.
        row(chat, 1).contentLayout.performLongClick();
        Screens.settle();
        assertNull(chat.getWindow().getDecorView().findViewById(R.id.ll_menu));
    }

    /** The entries of the row's long-press menu. */
    private static List<String> menuEntries(FileHelperChatActivity chat, int position) {
        row(chat, position).contentLayout.performLongClick();
        Screens.settle();
        List<TextView> views = new ArrayList<>();
        View menu = chat.getWindow().getDecorView().findViewById(R.id.ll_menu);
        Screens.collect(menu, TextView.class, views);
        List<String> entries = new ArrayList<>();
        views.forEach(v -> entries.add(v.getText().toString()));
        View popup = menu;
        // The menu view sits inside the popup's view tree, so the loop walks up parents until it
        // reaches the BasePopupView that can be dismissed.
        while (!(popup instanceof BasePopupView)) {
            popup = (View) popup.getParent();
        }
        ((BasePopupView) popup).dismiss();
        return entries;
    }

    @Test
    public void ownAvatarOpensTheOwnContactPageWhoseNameReachesTheHeader() throws Exception {
        FileHelperChatActivity chat = openChat();
        send(chat, "hi me");
        TestServers.waitFor(() -> chat.msgList.size() == 1);
        // The user's own message shows its avatar on the right; tapping it opens the contact page
        // for u1001, the signed-in user.
        row(chat, 0).rightAvatarIv.performClick();
        ContactDetailActivity detail = Screens.started(chat, ContactDetailActivity.class);
        assertEquals("u1001", detail.getIntent().getStringExtra("userId"));
        ShadowActivity shadowDetail = Shadows.shadowOf(detail);
        // The detail page's result is fed back by hand, since Robolectric does not return results
        // between activities by itself; the header then takes the name from it.
        Shadows.shadowOf(chat).receiveResult(detail.getIntent(), shadowDetail.getResultCode(), shadowDetail.getResultIntent());
        Screens.settle();
        assertEquals("Alice", chat.nicknameTv.getText().toString());
    }

    @Test
    public void aCardOpensItsContactPageWhoseNameStaysOutOfTheHeader() throws Exception {
        FileHelperChatActivity chat = openChat();
        // A type 6 message carries a contact card as JSON with the contact's uid and name.
        phoneSendsMsg(typed(6, "{\"uid\":\"u1003\",\"name\":\"Carol\"}"));
        TestServers.waitFor(() -> rows(chat).size() == 1);
        row(chat, 0).contentLayout.performClick();
        Screens.settle();
        ShadowActivity.IntentForResult page = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ContactDetailActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("u1003", page.intent.getStringExtra("userId"));
        // Opened for no result: the page's name does not come back into this chat's header.
        assertEquals(-1, page.requestCode);
        assertEquals("File helper", chat.nicknameTv.getText().toString());
    }

    @Test
    public void clearingTheHistoryInChatSettingsEmptiesTheChat() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("old stuff");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        // The header's right icon opens the chat settings page, which must show this chat's name.
        chat.findViewById(R.id.header_right_icon_iv).performClick();
        SingleChatManageActivity manage = Screens.started(chat, SingleChatManageActivity.class);
        assertEquals("File helper", Screens.text(manage.getWindow().getDecorView(), R.id.tv_name));
        manage.findViewById(R.id.tv_clear).performClick();
        Screens.settle();
        manage.getWindow().getDecorView().findViewById(com.lanralor.base.R.id.tv_confirm).performClick();
        // The settings page reports success with RESULT_OK only after the clear has finished,
        // hence the wait before the result is passed back to the chat.
        TestServers.waitFor(() -> Shadows.shadowOf(manage).getResultCode() == Activity.RESULT_OK);
        Shadows.shadowOf(chat).receiveResult(manage.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(manage).getResultIntent());
        TestServers.waitFor(() -> rows(chat).isEmpty());
    }

    @Test
    public void chatClosesWhenTheFileHelperIsSwitchedOff() throws Exception {
        FileHelperChatActivity chat = openChat();
        // The flag is static and shared with every later test, so the finally block always turns
        // it back on.
        AppFeatureFlags.enableFileHelper = false;
        try {
            // Posting to the showFileHelper event channel makes the chat recheck the flag and
            // close itself.
            EventBusManager.getInstance().with("showFileHelper").setValue(true);
            Screens.settle();
            assertTrue(chat.isFinishing());
        } finally {
            AppFeatureFlags.enableFileHelper = true;
        }
    }

    @Test
    public void everyMessageTypeShowsARow() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.txt");
        // The file holds five bytes, which the file row is expected to show as 5.0B.
        Files.write(file.toPath(), "12345".getBytes());
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(MsgBean.obtainImageMsg("u1010", 0, ImageMsgContent.obtain("/files/pic.png", null)));
        phoneSendsMsg(MsgBean.obtainVideoMsg("u1010", 0, VideoMsgContent.obtain("/files/clip.mp4", "/files/clip.png")));
        phoneSendsMsg(MsgBean.obtainFileMsg("u1010", 0, FileMsgContent.obtain(file.getPath())));
        phoneSendsMsg(MsgBean.obtainGameStickersMessage("u1010", 0, GameStickersMsgContent.obtain(1, "4", "1")));
        // Types 14, 18 and 16 are built with typed and given minimal JSON content; each must still
        // produce a row with its own label.
        phoneSendsMsg(typed(14, "{\"redId\":\"r1\"}"));
        phoneSendsMsg(typed(18, "[]"));
        phoneSendsMsg(typed(16, "{}"));
        TestServers.waitFor(() -> rows(chat).size() == 7);
        // The image row's text is empty because it shows a picture instead, which the next two
        // assertions check for the image and the video rows.
        assertEquals(List.of("", "[Video]", "[File] report.txt\n5.0B", "[Dice] 4", "[Red packet]", "[Chat history]", "[Message]"),
                rows(chat));
        assertEquals(View.VISIBLE, bound(chat, 0).contentIv.getVisibility());
        assertEquals(View.VISIBLE, bound(chat, 1).contentIv.getVisibility());
    }
}
