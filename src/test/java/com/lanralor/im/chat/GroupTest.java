/*
 * Robolectric tests that drive the group chat screens against the TestServers fixture, which setUp
 * starts fresh for each test and tearDown stops. Each test signs a user in through as(), reaches
 * screens by tapping visible text, and checks on-screen text, toasts, started intents and the
 * backend's group state. Robolectric does not launch the next screen on its own, so open() builds
 * it from the intent the previous screen started. The helpers block on asynchronous results with
 * waitFor, which keeps running the main looper so that callbacks and UI updates arrive while the
 * test thread waits.
 */
package com.lanralor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanralor.base.activity.QrCodeActivity;
import com.lanralor.base.activity.complain.ComplainActivity;
import com.lanralor.base.view.custom.button.SwitchButton;
import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.ChatHistoryActivity;
import com.lanralor.im.chat.activity.GroupChatManageActivity;
import com.lanralor.im.chat.activity.GroupChatSettingActivity;
import com.lanralor.im.chat.activity.GroupInfoActivity;
import com.lanralor.im.chat.activity.GroupNickActivity;
import com.lanralor.im.chat.activity.GroupNoticeActivity;
import com.lanralor.im.chat.activity.GroupNoticeDetailActivity;
import com.lanralor.im.chat.activity.GroupNoticeListActivity;
import com.lanralor.im.chat.activity.GroupNoticeTranslateActivity;
import com.lanralor.im.chat.activity.GroupRobotListActivity;
import com.lanralor.imsdk.contact.activity.ContactDetailActivity;
import com.lanralor.imsdk.contact.activity.ContactInviteNewActivity;
import com.lanralor.imsdk.contact.activity.ContactRemoveActivity;
import com.lanralor.imsdk.contact.activity.GroupContactActivity;
import com.lanralor.imsdk.db.greendao.GroupEntity;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import com.lanralor.login.SignInStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ChatDbManager;
import com.lanralor.common.ConversationManager;
import com.lanralor.common.EventBusManager;
import com.lanralor.common.ImClient;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * Shared by every helper and test. The assertions show the group starting with three members,
     * u1001 (alice, the owner), u1002 (bob) and u1003 (carol).
     */
    private static final String GROUP = "g2001";
    /**
     * Replaced in each setUp, so one test's backend changes never reach the next test.
     */
    private TestServers servers;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    // ---- helpers

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of ten seconds. The deadline is checked only while the condition is still
        // false, so a condition that turns true at the last moment still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs 20 ms of queued main-looper work, then sleeps 5 ms of real time so that
            // background threads can make progress before the condition is checked again.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The launcher signed in as the user (alice, bob the admin, carol a member; alice owns the group). */
    static MainActivity as(String user) throws InterruptedException {
        // The last user's connection closes, and what it already received is handled, before they sign out.
        ImClient.getInstance().disconnect();
        ShadowLooper.idleMainLooper();
        // The stored login is cleared before the new account is set, so the launcher does not
        // resume the previous user.
        AppConfigManager.getInstance().setLoginModel(null);
        // Bob's password is "bob12345". Every other user's password is the name plus "123", so
        // "carol" gets "carol123".
        SignInStandIn.setAccount(user, user.equals("bob") ? "bob12345" : user + "123");
        return TestServers.launcherOnIm();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string
     * and which isShown() reports as visible through all its ancestors. Hidden matches are skipped
     * and the search continues into later siblings. Returns null when nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        // The instanceof test in the loop condition also stops the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows the text, once it shows (taps are debounced for a second). */
    static void tap(Activity a, String text) throws InterruptedException {
        waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        // The view is looked up again because the lambda above cannot hand back the view it found.
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs to the nearest clickable ancestor, so text on a label inside a clickable row
        // clicks the row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        // Lets more than the one-second debounce window pass since the previous tap, so this click
        // is not ignored.
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be checked only once. The one-element array lets the lambda store it.
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static <T extends Activity> T open(Activity from, String text, Class<T> screen) throws InterruptedException {
        tap(from, text);
        // setup() takes the new activity through create, start, resume and visible, so its views
        // can be searched at once.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    static GroupChatSettingActivity settings(MainActivity main) throws InterruptedException {
        GroupChatSettingActivity s = open(main, "Group settings", GroupChatSettingActivity.class);
        // Waits until the screen has set its groupEntity field, so a test starts only once the
        // screen holds the group.
        waitFor(() -> s.groupEntity != null);
        return s;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns "" when no toast has been shown, so comparisons inside waitFor do not hit null.
        // A toast with its own view is read from its android.R.id.message TextView, and any other
        // toast from the shadow's recorded text.
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    List<String> members() {
        // Locks on the backend state before touching the group and returns a copy, so callers can
        // inspect the list after the lock is released.
        synchronized (servers.backend.state) {
            return new ArrayList<>(servers.backend.state.groups.get(GROUP).members);
        }
    }

    void drop(String uid) {
        synchronized (servers.backend.state) {
            // Changes only the server side. In pinStaysAndARefusedMuteTurnsBack, removing u1001
            // makes the server refuse alice's mute request.
            servers.backend.state.groups.get(GROUP).members.remove(uid);
        }
    }

    static GroupEntity group() throws InterruptedException {
        GroupEntity[] g = {null};
        // Turns the callback into a blocking call. A null result would never end the wait, so the
        // test would fail on the timeout.
        ImClient.getInstance().getGroupInfo(GROUP, got -> g[0] = got);
        waitFor(() -> g[0] != null);
        return g[0];
    }

    static void say(String text) throws InterruptedException {
        MsgBean msg = MsgBean.obtainTextMsg(GROUP, 1, TextMsgContent.obtain(text, null));
        ImClient.getInstance().sendMessage(msg);
        // Looks the stored copy up by the message's getFp() and waits until it reaches
        // STATUS_SENT.
        waitFor(() -> ChatDbManager.getInstance().getMessage(msg.getFp()).getSendStatus() == MsgBean.STATUS_SENT);
    }

    static void publish(String text, String translations) throws InterruptedException {
        String[] id = {null};
        // Waits until the callback returns the new notice's id. An empty translations string
        // publishes the notice without translations.
        ImClient.getInstance().publishGroupNotice(GROUP, text, translations, true, false, got -> id[0] = got);
        waitFor(() -> id[0] != null);
    }

    // ---- group settings

    @Test
    public void settingsShowTheGroupAndFollowItsNotice() throws Exception {
        GroupChatSettingActivity s = settings(as("alice"));
        // Seen by the owner, the count row reads "3 members". Carol, a plain member, gets an empty
        // string in aMemberLeavesAndTheConversationIsGone.
        assertEquals("3 members", text(s, R.id.chat_group_count));
        assertEquals("No notice yet", text(s, R.id.group_notice));
        assertEquals(5, ((androidx.recyclerview.widget.RecyclerView) s.findViewById(R.id.chat_group_info_rv)).getAdapter().getItemCount());
        publish("Meeting at ten", "");
        // The first notice reaches the screen through the "updateGroupNotice" event-bus channel.
        // The second goes through onActivityResult with request code 107. Both paths must refresh
        // the notice row.
        EventBusManager.getInstance().with("updateGroupNotice").setValue(true);
        waitFor(() -> text(s, R.id.group_notice).equals("Meeting at ten"));
        publish("Meeting at eleven", "");
        s.onActivityResult(107, Activity.RESULT_OK, null);
        waitFor(() -> text(s, R.id.group_notice).equals("Meeting at eleven"));
    }

    @Test
    public void pinStaysAndARefusedMuteTurnsBack() throws Exception {
        GroupChatSettingActivity s = settings(as("alice"));
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        // Performed after the debounce wait above. A second instance built from the same intent
        // must show the pin as checked, which proves the pin was stored and not only drawn on the
        // switch.
        s.findViewById(R.id.group_setting_up_switch).performClick();
        GroupChatSettingActivity again = Robolectric.buildActivity(GroupChatSettingActivity.class, s.getIntent()).setup().get();
        waitFor(() -> ((SwitchButton) again.findViewById(R.id.group_setting_up_switch)).isChecked());
        drop("u1001");
        SwitchButton mute = again.findViewById(R.id.group_chat_manager_no_promt);
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        mute.performClick();
        waitFor(() -> toast().equals("Not a member of the group"));
        // The server refused the mute with the toast above, so the switch must fall back to
        // unchecked.
        assertFalse(mute.isChecked());
    }

    @Test
    public void clearingTheHistoryTellsTheCaller() throws Exception {
        MainActivity main = as("alice");
        say("old news");
        GroupChatSettingActivity s = settings(main);
        tap(s, "Clear chat history");
        tap(s, "OK");
        waitFor(() -> toast().equals("Chat history cleared"));
        // Both the local message count and a server-side search for "news" must come back empty
        // once the history is cleared.
        assertEquals(0, ChatDbManager.getInstance().countMessages(GROUP));
        List<?>[] found = {null};
        ImClient.getInstance().searchGroupMessages(GROUP, "news", got -> found[0] = got);
        waitFor(() -> found[0] != null);
        assertTrue(found[0].isEmpty());
        s.finish();
        // The caller learns through the isClearHistory extra in the result intent, which is set by
        // the time the screen finishes.
        assertTrue(Shadows.shadowOf(s).getResultIntent().getBooleanExtra("isClearHistory", false));
    }

    @Test
    public void aMemberLeavesAndTheConversationIsGone() throws Exception {
        MainActivity main = as("carol");
        say("bye all");
        GroupChatSettingActivity s = settings(main);
        assertEquals("", text(s, R.id.chat_group_count));
        tap(s, "Leave the group");
        tap(s, "OK");
        // Leaving returns to MainActivity and removes the local conversation. The server then
        // keeps only u1001 and u1002.
        started(s, MainActivity.class);
        assertNull(ConversationManager.getInstance().getConversation(GROUP));
        assertEquals(Arrays.asList("u1001", "u1002"), members());
    }

    @Test
    public void theOwnerHandsTheGroupOverBeforeLeaving() throws Exception {
        GroupChatSettingActivity s = settings(as("alice"));
        tap(s, "Leave the group");
        // The owner cannot leave directly; "Leave the group" leads to picking a new owner. Picking
        // Bob leaves u1002 and u1003, so alice (u1001) is gone.
        GroupContactActivity pick = open(s, "Pick the new owner", GroupContactActivity.class);
        tap(pick, "Bob");
        started(pick, MainActivity.class);
        assertEquals(Arrays.asList("u1002", "u1003"), members());
    }

    @Test
    public void robotsAreCountedAndListed() throws Exception {
        GroupChatSettingActivity s = settings(as("alice"));
        waitFor(() -> text(s, R.id.robot_num_tv).equals("2 robots"));
        GroupRobotListActivity robots = open(s, "Group robots", GroupRobotListActivity.class);
        waitFor(() -> find(robots.getWindow().getDecorView(), "Reminder robot") != null);
    }

    @Test
    public void rowsShowTheNoticesInfoQrCodeAndMembers() throws Exception {
        MainActivity main = as("alice");
        publish("Bring snacks", "");
        GroupChatSettingActivity s = settings(main);
        // Walks each settings row in turn: the notice list, one notice and its edit screen, the
        // group info screen, the QR code, then the member list and one member's details.
        GroupNoticeListActivity notices = open(s, "Bring snacks", GroupNoticeListActivity.class);
        GroupNoticeDetailActivity notice = open(notices, "Bring snacks", GroupNoticeDetailActivity.class);
        open(notice, "Edit", GroupNoticeActivity.class);
        GroupInfoActivity info = open(s, "Team Lanralor", GroupInfoActivity.class);
        assertTrue(find(info.getWindow().getDecorView(), "Group ID: g2001") != null);
        QrCodeActivity qr = open(s, "Group QR code", QrCodeActivity.class);
        Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Reads the QR bitmap into ARGB pixels and decodes it with ZXing (luminance source, hybrid
        // binarizer, QR reader). The code must carry "group:g2001".
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertEquals("group:g2001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText());
        GroupContactActivity list = open(s, "Members", GroupContactActivity.class);
        open(list, "Carol", ContactDetailActivity.class);
    }

    @Test
    public void settingsDrawTheGroupsAvatar() throws Exception {
        ImageView avatar = settings(as("carol")).findViewById(R.id.group_setting_avatar);
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        // Carol, a plain member, still sees the group avatar drawn as a 64-pixel-wide rounded
        // bitmap.
        assertEquals(64, ((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anAdminRenamesTheGroupForAll() throws Exception {
        GroupChatSettingActivity s = settings(as("bob"));
        GroupInfoActivity info = open(s, "Team Lanralor", GroupInfoActivity.class);
        EditText name = info.findViewById(R.id.et_input);
        // A name of a single space is rejected as empty, so whitespace-only names count as blank.
        name.setText(" ");
        tap(info, "Save");
        waitFor(() -> toast().equals("The group name is empty"));
        name.setText("Lanralor Crew");
        tap(info, "Save");
        waitFor(info::isFinishing);
        // Hands the info screen's result code back to the settings screen by hand, as Robolectric
        // would not deliver it on its own.
        Shadows.shadowOf(s).receiveResult(info.getIntent(), Shadows.shadowOf(info).getResultCode(), null);
        waitFor(() -> text(s, R.id.group_setting_name_tv).equals("Lanralor Crew"));
        // Switching to carol shows that the rename is stored for every member. Carol then opening
        // the same info screen and saving must be refused.
        GroupChatSettingActivity member = settings(as("carol"));
        assertEquals("Lanralor Crew", text(member, R.id.group_setting_name_tv));
        tap(Robolectric.buildActivity(GroupInfoActivity.class, info.getIntent()).setup().get(), "Save");
        waitFor(() -> toast().equals("Only the owner or an admin may do this"));
    }

    @Test
    public void inviteAddsThePickedFriends() throws Exception {
        // Carol (u1003) is first removed on the server so that alice can invite her back.
        drop("u1003");
        GroupChatSettingActivity s = settings(as("alice"));
        ContactInviteNewActivity invite = open(s, "+", ContactInviteNewActivity.class);
        tap(invite, "Carol");
        tap(invite, "OK");
        waitFor(() -> members().contains("u1003"));
    }

    @Test
    public void removeTakesThePickedMembersOut() throws Exception {
        GroupChatSettingActivity s = settings(as("bob"));
        // The button text is the Unicode minus sign, not a hyphen, and find() needs an exact
        // match.
        ContactRemoveActivity remove = open(s, "−", ContactRemoveActivity.class);
        waitFor(() -> find(remove.getWindow().getDecorView(), "Carol") != null);
        // An admin's removal list must not offer Alice, the owner.
        assertNull(find(remove.getWindow().getDecorView(), "Alice"));
        tap(remove, "Carol");
        tap(remove, "OK");
        waitFor(() -> !members().contains("u1003"));
    }

    @Test
    public void searchFindsTheGroupsMessagesByWord() throws Exception {
        MainActivity main = as("alice");
        say("lunch is ready");
        say("dinner later");
        ChatHistoryActivity search = open(settings(main), "Search chat history", ChatHistoryActivity.class);
        ((EditText) search.findViewById(R.id.et_input)).setText("LUNCH");
        tap(search, "Search");
        waitFor(() -> find(search.getWindow().getDecorView(), "Alice: lunch is ready") != null);
        assertNull(find(search.getWindow().getDecorView(), "Alice: dinner later"));
    }

    @Test
    public void myNicknameIsSavedAndShown() throws Exception {
        GroupChatSettingActivity s = settings(as("carol"));
        GroupNickActivity nick = open(s, "My nickname in the group", GroupNickActivity.class);
        ((EditText) nick.findViewById(R.id.et_input)).setText("Caz");
        tap(nick, "Save");
        waitFor(nick::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(nick).getResultCode());
        // Request code 102 is the one that makes the settings screen reload the nickname row.
        s.onActivityResult(102, Activity.RESULT_OK, null);
        waitFor(() -> text(s, R.id.group_nick_name).equals("Caz"));
    }

    @Test
    public void chatManagementSavesTheSwitches() throws Exception {
        GroupChatSettingActivity s = settings(as("bob"));
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        s.findViewById(R.id.group_chat_manager_no_promt).performClick();
        // The switch change must reach the server's copy of the group. The chat management screen
        // then gets that setting as the first entry of its "values" array.
        assertTrue(group().getMsgNoPromt());
        GroupChatManageActivity manage = open(s, "Chat management", GroupChatManageActivity.class);
        assertTrue(manage.getIntent().getBooleanArrayExtra("values")[0]);
        tap(manage, "Private group");
        waitFor(() -> Shadows.shadowOf(manage).getResultCode() == Activity.RESULT_OK);
        assertTrue(group().isPrivateChat());
    }

    @Test
    public void aComplaintIsStored() throws Exception {
        ComplainActivity complain = open(settings(as("carol")), "Complain", ComplainActivity.class);
        ((EditText) complain.findViewById(R.id.et_input)).setText("Spam");
        tap(complain, "Send");
        waitFor(() -> servers.backend.groups.complaints.size() == 1);
        // Checks the exact record the backend stored for the complaint, in its key order, with
        // carol's uid u1003.
        assertEquals("{userUid=u1003, targetId=g2001, type=1, content=Spam}", servers.backend.groups.complaints.get(0).toString());
    }

    // ---- group notice

    @Test
    public void theOwnerPublishesANotice() throws Exception {
        GroupNoticeActivity n = open(as("alice"), "Group notice", GroupNoticeActivity.class);
        tap(n, "Publish");
        waitFor(() -> toast().equals("The notice is empty"));
        ((EditText) n.findViewById(R.id.notice_input)).setText("Hello all");
        // The counter shows typed characters out of 1000; "Hello all" is nine characters.
        assertEquals("9/1000", text(n, R.id.notice_count));
        tap(n, "Publish");
        // Publishing opens a choice of options, and "Pin and notify" is the one that completes the
        // publish here.
        tap(n, "Pin and notify");
        waitFor(n::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(n).getResultCode());
        assertEquals("Hello all", group().getGroupNotice().getContent());
    }

    @Test
    public void theOwnerPicksTranslationsAndPublishesThem() throws Exception {
        GroupNoticeActivity n = open(as("alice"), "Group notice", GroupNoticeActivity.class);
        ((EditText) n.findViewById(R.id.notice_input)).setText("Hello");
        tap(n, "Translation channel");
        tap(n, "DeepL");
        // Choosing the DeepL channel preselects English. Adding Deutsch shows both names joined by
        // "、".
        waitFor(() -> text(n, R.id.tv_language).equals("English"));
        tap(n, "Target language");
        tap(n, "Deutsch");
        tap(n, "OK");
        assertEquals("English、Deutsch", text(n, R.id.tv_language));
        GroupNoticeTranslateActivity t = open(n, "Translate", GroupNoticeTranslateActivity.class);
        // The translate screen holds one EditText per chosen language, in the order English then
        // Deutsch.
        ViewGroup inputs = t.findViewById(R.id.ll_items);
        ((EditText) inputs.getChildAt(0)).setText("Hello!");
        ((EditText) inputs.getChildAt(1)).setText("Hallo!");
        tap(t, "Publish");
        tap(t, "Notify the members");
        waitFor(t::isFinishing);
        // The stored translation JSON holds the channel id and then one entry per language code.
        assertEquals("{\"channelId\":\"deepl\",\"en\":\"Hello!\",\"de\":\"Hallo!\"}", group().getGroupNotice().getTranslateContent());
    }

    @Test
    public void aMemberReadsTheNoticeInTheirLanguage() throws Exception {
        as("alice");
        publish("Hallo zusammen", "{\"channelId\":\"deepl\",\"en\":\"Hello everyone\",\"de\":\"Hallo zusammen\"}");
        GroupNoticeActivity admin = open(as("bob"), "Group notice", GroupNoticeActivity.class);
        // An admin reopening the notice screen gets its channel and languages back from the stored
        // translation JSON.
        waitFor(() -> text(admin, R.id.tv_language).equals("English、Deutsch") && text(admin, R.id.tv_channel).equals("DeepL"));
        GroupNoticeActivity member = open(as("carol"), "Group notice", GroupNoticeActivity.class);
        EditText input = member.findViewById(R.id.notice_input);
        // A member sees the English text, "Hello everyone", and not the original German. The field
        // is read-only for them.
        assertEquals("Hello everyone", input.getText().toString());
        assertFalse(input.isEnabled());
        // Waits for the first layout before checking that the translation and publish-original
        // views are hidden.
        waitFor(() -> input.getHeight() > 0);
        assertFalse(member.findViewById(R.id.ll_translate).isShown());
        assertFalse(member.findViewById(R.id.tv_publish_original).isShown());
    }
}
