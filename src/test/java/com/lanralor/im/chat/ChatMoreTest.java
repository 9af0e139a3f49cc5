/*
 * Tests the file helper chat's panels and message menus end to end against the replacement
 * servers. They cover stickers and game stickers from the emoji panel and the mall, forwarding one
 * by one or merged, favourites, translation, links, menu switches and schedule-delete notices.
 * Results are checked three ways: rows on screen, frames the other device received (read through
 * got and to), and the backend's per-user chat state. The static helpers build on one another: tap
 * waits for a text and clicks its nearest clickable ancestor, panelPage opens the emoji panel only
 * when needed, and addFromMall chains the panel search, the mall and a sticker set. Both
 * preference groups are cleared before each test.
 */
package com.lanralor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lanralor.base.http.model.BootInfo;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.base.view.web.ChatLinkActivity;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.ContactsSelectActivity;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.chat.activity.ForwardDetailActivity;
import com.lanralor.im.chat.activity.StickersMallActivity;
import com.lanralor.im.chat.activity.StickersPackageActivity;
import com.lanralor.im.chat.activity.TranslateSettingActivity;
import com.lanralor.im.mine.Screens;
import com.lanralor.im.mine.activity.CollectListActivity;
import com.lanralor.imsdk.netty.model.GameStickersMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.StickersMsgContent;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.EventBusManager;

/** The chat's stickers, forwarding, favourites, translation, links and the rest of its menus. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreTest extends ChatScreen {
    /**
     * SPUtils files outlive a single test, so both groups are emptied before a test can read a
     * translation setting or flag left by another.
     */
    @Before
    public void noTranslationSettings() {
        SPUtils.getInstance("translate_settings").clear();
        SPUtils.getInstance("app_prefs").clear();
    }

    /** The messages alice's other device got. */
    List<IMChatMessage> got(Predicate<IMChatMessage> which) {
        // Scans every frame kept so far without removing any. It keeps message frames whose first
        // message passes the filter, so callers poll until the count they expect appears.
        List<IMChatMessage> got = new ArrayList<>();
        phoneFrames.stream().filter(f -> f.getKind() == ImFrame.Kind.MESSAGE && which.test(f.getMsgs(0)))
                .forEach(f -> got.add(f.getMsgs(0)));
        return got;
    }

    /**
     * Messages sent to the given uid; for example, u1002 is the friend the forward tests pick
     * first.
     */
    List<IMChatMessage> to(String uid) {
        return got(m -> m.getTargetId().equals(uid));
    }

    /**
     * Parses the message's content as TextMsgContent JSON and returns its text.
     */
    static String text(IMChatMessage m) {
        return new Gson().fromJson(m.getContent(), TextMsgContent.class).getContent();
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Resolves the string resource and passes the text on to the menu helper that takes a String.
     */
    static void menu(FileHelperChatActivity chat, int position, int entry) {
        menu(chat, position, chat.getString(entry));
    }

    /**
     * Polls until the most recent toast equals the resource's text, failing after waitFor's
     * timeout.
     */
    static void toast(int text) throws InterruptedException {
        TestServers.waitFor(() -> RuntimeEnvironment.getApplication().getString(text).equals(Screens.toast()));
    }

    /** Waits for the text to show, then taps it. */
    static void tap(View root, String text) throws InterruptedException {
        // Settling inside the condition lets lists bind the row that carries the text. The matched
        // view may be a plain label, so the loop climbs parent by parent to the first clickable
        // view and clicks that.
        TestServers.waitFor(() -> {
            Screens.settle();
            return !Screens.withText(root, text).isEmpty();
        });
        View view = Screens.withText(root, text).get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    /** Opens the emoji panel at the page: 0 the emoji, 1 the games, 2 the collected stickers (null while it has none). */
    static RecyclerView panelPage(FileHelperChatActivity chat, int page) {
        // The emoji button is tapped only when the pager is missing or hidden, so a call while the
        // panel is open does not close it. The first RecyclerView found under the pager is
        // skipped, so page 0 is the second list. A page with no list gives null; for example, page
        // 2 needs at least four lists.
        View pager = chat.findViewById(R.id.vp);
        if (pager == null || !pager.isShown()) {
            chat.findViewById(R.id.bottom_emoji_iv).performClick();
        }
        Screens.settle();
        List<RecyclerView> lists = new ArrayList<>();
        Screens.collect(chat.findViewById(R.id.vp), RecyclerView.class, lists);
        return page + 1 < lists.size() ? lists.get(page + 1) : null;
    }

    /**
     * Counts the collected stickers as the laid-out children of page 2, or 0 while that page does
     * not exist yet.
     */
    static int collectedShown(FileHelperChatActivity chat) {
        RecyclerView page = panelPage(chat, 2);
        return page == null ? 0 : page.getChildCount();
    }

    /** Adds a sticker from a set of the mall, which the panel's search opens. */
    static void addFromMall(FileHelperChatActivity chat, String set, String sticker) throws InterruptedException {
        // Page 0 opens the panel if it is closed. The search icon then leads to the mall, the
        // named set and the named sticker, and the success toast confirms the add.
        panelPage(chat, 0);
        chat.findViewById(R.id.emoji_search_iv).performClick();
        Screens.settle();
        decor(chat).findViewById(R.id.tv_mall).performClick();
        StickersMallActivity mall = Screens.started(chat, StickersMallActivity.class);
        tap(decor(mall), set);
        tap(decor(Screens.started(mall, StickersPackageActivity.class)), sticker);
        toast(R.string.chat_link_toast_add_success);
    }

    /**
     * A game sticker first shows a placeholder row reading "[Dice] …". After four seconds of
     * looper time it shows a face from 1 to 6 and reaches the other device exactly once. A freshly
     * opened chat shows the same face, so the result is stored rather than rolled again.
     */
    @Test
    public void gameStickersSendARandomResultAndRollOnce() throws Exception {
        FileHelperChatActivity chat = openChat();
        panelPage(chat, 1).getChildAt(0).performClick();
        TestServers.waitFor(() -> chat.msgList.size() == 1 && chat.msgList.get(0).getSendStatus() == 2);
        assertEquals(List.of("[Dice] …"), rows(chat));
        // Four seconds of looper time let the rolling finish before the face is read from the row.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        String rolled = rows(chat).get(0);
        assertTrue(rolled, rolled.matches("\\[Dice] [1-6]"));
        // Exactly one frame of type 21 must reach the other device, so the result goes out once.
        TestServers.waitFor(() -> got(m -> m.getMtype() == 21).size() == 1);
        chat.finish();
        FileHelperChatActivity again = openChat();
        TestServers.waitFor(() -> again.msgList.size() == 1);
        assertEquals(List.of(rolled), rows(again));
    }

    /**
     * Searching the panel for "cat" and tapping "cat sleep" sends one sticker frame. The sticker's
     * menu then opens its set, titled Cats. Adding "dog sit" from the Dogs set through the mall
     * makes p2_1 the first entry of the user's collected list on the backend.
     */
    @Test
    public void searchSendsAStickerAndTheMallAddsOne() throws Exception {
        FileHelperChatActivity chat = openChat();
        panelPage(chat, 0);
        chat.findViewById(R.id.emoji_search_iv).performClick();
        Screens.settle();
        ((EditText) decor(chat).findViewById(R.id.et_first)).setText("cat");
        decor(chat).findViewById(R.id.tv_confirm).performClick();
        tap(decor(chat), "cat sleep");
        TestServers.waitFor(() -> got(m -> m.getMtype() == 12).size() == 1);
        // A touch on the list closes the panel.
        chat.findViewById(R.id.chat_rv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        menu(chat, 0, R.string.chat_message_menu_stickers_package);
        assertEquals("Cats", Screens.started(chat, StickersPackageActivity.class).getTitle().toString());
        addFromMall(chat, "Dogs (2)", "dog sit");
        // The backend keeps collected stickers per user id as maps. Index 0 holding p2_1 shows it
        // went into an empty list.
        assertEquals("p2_1", servers.backend.chat.collected.get("u1001").get(0).get("id"));
    }

    /**
     * One sticker is already collected on the backend. A received sticker is collected through its
     * menu, and another is added from the mall while the panel is open. The panel then shows
     * three, newest first, and tapping the last one sends the oldest.
     */
    @Test
    public void collectedStickersJoinTheKeptOnesInThePanelAndEachIsSentFromIt() throws Exception {
        // "dog run" was collected in an earlier run: the server keeps it.
        servers.backend.chat.collected.put("u1001", new ArrayList<>(List.of(Map.of("id", "p2_0", "stickersKey", "p2_0",
                "thumbUrl", "/stickers/p2_0.png", "contentUrl", "/stickers/p2_0.png", "width", 64, "height", 64, "size", 100))));
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(MsgBean.obtainStickersMessage("u1010", 0,
                StickersMsgContent.obtain("p1_0", "cat smile", "/stickers/p1_0.png", "/stickers/p1_0.png", 64, 64, 100, true)));
        TestServers.waitFor(() -> chat.msgList.size() == 1);
        menu(chat, 0, R.string.chat_message_menu_collect_stickers);
        toast(R.string.chat_link_toast_add_success);
        // The backend appends the new sticker at index 1, after the earlier one, even though the
        // panel shows it in front of that one.
        assertEquals("p1_0", servers.backend.chat.collected.get("u1001").get(1).get("id"));
        // The panel must reload to show two. collectedShown reopens the panel only when it is
        // closed.
        TestServers.waitFor(() -> collectedShown(chat) == 2);
        // One more from a sticker set while the panel is open.
        addFromMall(chat, "Cats (3)", "cat sleep");
        // The newest collected sticker comes first, and each picture sends its own sticker.
        TestServers.waitFor(() -> collectedShown(chat) == 3);
        // Each picture's tag holds the full url it loads from: the relative /stickers/ paths are
        // resolved against the backend's base url.
        RecyclerView page = panelPage(chat, 2);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(page.getChildAt(i).findViewById(R.id.iv_emoji).getTag());
        }
        String base = servers.backend.getBaseUrl() + "/stickers/";
        assertEquals(List.of(base + "p1_1.png", base + "p1_0.png", base + "p2_0.png"), shown);
        // Child 2 is p2_0, the earliest collected, so the frame sent must name it in its content.
        page.getChildAt(2).performClick();
        TestServers.waitFor(() -> got(m -> m.getMtype() == 12).size() == 1);
        assertTrue(got(m -> m.getMtype() == 12).get(0).getContent().contains("p2_0"));
    }

    /** Picks the friend in the contact picker the chat started, which finishes. */
    static ContactsSelectActivity forwardTo(FileHelperChatActivity chat, String friend) throws InterruptedException {
        // The picker is the screen the chat started. Tapping the friend's name must finish it,
        // which waitFor checks through isFinishing.
        ContactsSelectActivity pick = Screens.started(chat, ContactsSelectActivity.class);
        tap(decor(pick), friend);
        TestServers.waitFor(pick::isFinishing);
        return pick;
    }

    /**
     * Forwarding a received text through its menu must show the done toast and send the same text
     * to the chosen friend's uid.
     */
    @Test
    public void oneMessageIsForwardedToAFriend() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("pass it on");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        menu(chat, 0, R.string.chat_message_menu_forward);
        forwardTo(chat, "Bob");
        toast(R.string.chat_forward_done);
        TestServers.waitFor(() -> to("u1002").size() == 1);
        assertEquals("pass it on", text(to("u1002").get(0)));
    }

    /**
     * Three messages arrive, the last of a type the forward does not support. Opening multi-select
     * on row 0 and ticking rows 1 and 2 gives three selected rows. Merging warns once, and after
     * confirming the two texts go as one type 18 message whose content is a JSON array with "two"
     * at index 1. A second selection of rows 0 and 1 is forwarded one by one to another friend.
     */
    @Test
    public void selectedMessagesAreForwardedMergedOrOneByOneAndTheOthersDropped() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("one");
        phoneSends("two");
        phoneSendsMsg(typed(16, "{}"));
        TestServers.waitFor(() -> rows(chat).size() == 3);
        menu(chat, 0, R.string.chat_message_menu_multi);
        row(chat, 1).checkBox.performClick();
        row(chat, 2).checkBox.performClick();
        assertTrue(chat.findViewById(R.id.merge_forward_tv).isEnabled());
        chat.findViewById(R.id.merge_forward_tv).performClick();
        Screens.settle();
        assertEquals(1, Screens.withText(decor(chat), chat.getString(R.string.chat_pop_forward_not_support)).size());
        confirm(chat);
        ContactsSelectActivity pick = forwardTo(chat, "Bob");
        // The picker's result is handed to the chat by hand, because Robolectric does not deliver
        // it. After that the multi-select bar must be hidden.
        Shadows.shadowOf(chat).receiveResult(pick.getIntent(), Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals(View.GONE, chat.findViewById(R.id.bottom_multi_ll).getVisibility());
        TestServers.waitFor(() -> to("u1002").size() == 1);
        IMChatMessage merged = to("u1002").get(0);
        assertEquals(18, merged.getMtype());
        assertEquals("two", new Gson().fromJson(merged.getContent(), MsgBean[].class)[1].getTextMsgContent().getContent());
        menu(chat, 0, R.string.chat_message_menu_multi);
        row(chat, 1).checkBox.performClick();
        chat.findViewById(R.id.single_forward_tv).performClick();
        forwardTo(chat, "Carol");
        // to() keeps every frame sent so far, so the second friend needs two frames, one per
        // message, and index 1 holds the later text.
        TestServers.waitFor(() -> to("u1003").size() == 2);
        assertEquals("two", text(to("u1003").get(1)));
    }

    /**
     * A type 18 message holding five messages (the text twice, a sticker, a dice and a file) opens
     * a detail screen. Each row there is a summary prefixed by the sender's nickname. The sticker
     * and the dice both read [Sticker], so that line is counted twice, as is the repeated text.
     */
    @Test
    public void aMergedForwardOpensTheMessagesItHolds() throws Exception {
        MsgBean a = MsgBean.obtainTextMsg("u1002", 0, TextMsgContent.obtain("lunch?", null));
        MsgBean sticker = MsgBean.obtainStickersMessage("u1002", 0,
                StickersMsgContent.obtain("p2_0", "dog run", "/stickers/p2_0.png", "/stickers/p2_0.png", 64, 64, 100, true));
        MsgBean dice = MsgBean.obtainGameStickersMessage("u1002", 0, GameStickersMsgContent.obtain(1, "4", "1"));
        MsgBean file = typed(5, "{\"url\":\"/files/menu.pdf\",\"name\":\"menu.pdf\",\"size\":10}");
        // The nickname is set on every inner message because each summary in the detail screen
        // starts with it.
        for (MsgBean m : List.of(a, sticker, dice, file)) {
            m.setFromNickName("Bob");
        }
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(typed(18, new Gson().toJson(List.of(a, a, sticker, dice, file))));
        TestServers.waitFor(() -> rows(chat).size() == 1);
        row(chat, 0).contentLayout.performClick();
        ForwardDetailActivity detail = Screens.started(chat, ForwardDetailActivity.class);
        assertEquals(2, Screens.withText(decor(detail), "Bob: lunch?").size());
        assertEquals(2, Screens.withText(decor(detail), "Bob: [Sticker]").size());
        assertEquals(1, Screens.withText(decor(detail), "Bob: [File] menu.pdf").size());
    }

    /**
     * Collecting a text must send its server message id and the chat type SINGLE_CHAT to the
     * backend. The plus menu's favourites entry must then start the favourites list with the
     * chat's id u1010.
     */
    @Test
    public void aMessageIsCollectedAndThePlusMenuOpensTheFavourites() throws Exception {
        List<String> asked = new ArrayList<>();
        // This endpoint records the request instead of collecting the message.
        servers.backend.register("/biz/collect/add", req -> asked.add(req.str("smsgId") + " " + req.str("chatType")));
        FileHelperChatActivity chat = openChat();
        phoneSends("worth keeping");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        menu(chat, 0, R.string.chat_message_menu_collect);
        toast(R.string.chat_toast_collect_success);
        assertEquals(List.of(chat.msgList.get(0).getsMsgId() + " SINGLE_CHAT"), asked);
        chat.findViewById(R.id.bottom_menu_collect_iv).performClick();
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("com.lanralor.im.mine.activity.CollectListActivity", next.getComponent().getClassName());
        assertEquals("u1010", next.getStringExtra("chatId"));
    }

    /**
     * A received image is collected, then tapped in the favourites list, which sends it into the
     * chat again. The new bubble's image tag is the thumbnail's full url, built from the relative
     * thumb path and the backend's base url.
     */
    @Test
    public void aCollectedImageSentFromTheFavouritesShowsInItsNewBubble() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(typed(1, "{\"url\":\"/files/p.png\",\"thumb\":\"/files/p_t.png\",\"width\":100,\"height\":50}"));
        TestServers.waitFor(() -> rows(chat).size() == 1);
        menu(chat, 0, R.string.chat_message_menu_collect);
        toast(R.string.chat_toast_collect_success);
        chat.findViewById(R.id.bottom_menu_collect_iv).performClick();
        CollectListActivity favourites = Screens.started(chat, CollectListActivity.class);
        // Both the adapter's data and a laid-out row are awaited, since the list fills from a
        // backend reply and the tap needs a child view.
        TestServers.waitFor(() -> {
            Screens.settle();
            return favourites.adapter.getData().size() == 1 && ((RecyclerView) favourites.findViewById(R.id.rv)).getChildCount() == 1;
        });
        ((RecyclerView) favourites.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.area_content).performClick();
        TestServers.waitFor(() -> rows(chat).size() == 2);
        assertEquals(servers.backend.getBaseUrl() + "/files/p_t.png", bound(chat, 1).contentIv.getTag());
    }

    /** Picks a channel and a language for one side in the chat's translation settings. */
    static void pickTranslation(TranslateSettingActivity settings, int row, String channel, String language)
            throws InterruptedException {
        // A second of looper time lets the settings screen finish opening. tap then waits for each
        // option's text to show before choosing it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(row).performClick();
        tap(decor(settings), channel);
        tap(decor(settings), language);
    }

    /**
     * The first translate attempt, with no setting yet, shows a tip and opens the chat's
     * translation settings. Once a channel and a language are picked, translating again shows the
     * original text prefixed by the language code in brackets. That translation is then copied to
     * the clipboard and hidden.
     */
    @Test
    public void aReceivedTextIsTranslatedCopiedAndHidden() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("bonjour");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        // No setting for received messages yet: the chat's settings open.
        menu(chat, 0, R.string.chat_message_menu_translate);
        assertEquals(chat.getString(R.string.chat_translate_setting_tips2), Screens.toast());
        TranslateSettingActivity settings = Screens.started(chat, TranslateSettingActivity.class);
        pickTranslation(settings, R.id.ll_translate_setting_channel, "DeepL", "Deutsch");
        menu(chat, 0, R.string.chat_message_menu_translate);
        TestServers.waitFor(() -> "[de] bonjour".equals(bound(chat, 0).translateTv.getText().toString()));
        menu(chat, 0, R.string.chat_message_menu_copy_translate);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[de] bonjour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, 0, R.string.chat_message_menu_hide_translate);
        assertEquals(View.GONE, bound(chat, 0).translateTv.getVisibility());
    }

    /**
     * Builds a translation setting that is switched on, targets English and uses the given channel
     * code.
     */
    static TranslateEntity setting(String channel) {
        TranslateEntity e = new TranslateEntity();
        e.setTranslateChannelCode(channel);
        e.setTranslateLanguageCode("en");
        e.setTranslateLanguageName("English");
        e.setOpenTranslate(true);
        return e;
    }

    /**
     * The user's translation count is preset on the backend. The first sent text is translated,
     * and the second gets the insufficient-quota toast and turns translation off in the chat, yet
     * both texts are still sent. Received messages are then set to auto-translate through a second
     * channel, and translating a received text gives the no-bind tip.
     */
    @Test
    public void sentTextsAreTranslatedUntilTheQuotaIsUsedUpAndAnUnboundChannelIsTold() throws Exception {
        TranslateManager.getInstance().updateChatTranslateSetting("u1001", "u1010", setting("google"));
        // The backend counts translations per user id; starting the count here is what makes it
        // refuse the second text.
        servers.backend.chat.translated.put("u1001", 4990);
        FileHelperChatActivity chat = openChat();
        send(chat, "hello");
        TestServers.waitFor(() -> "[en] hello".equals(bound(chat, 0).translateTv.getText().toString()));
        send(chat, "hello again");
        toast(R.string.chat_translate_insufficient_tips);
        // Once the quota runs out the chat switches translation off, so later texts are sent
        // without a translation.
        assertFalse(chat.isTranslateEnabled());
        TestServers.waitFor(() -> got(m -> m.getMtype() == 0).size() == 2);
        TranslateManager.getInstance().updateAutoTranslateSetting("u1001", "u1010", setting("bing"));
        phoneSends("hallo");
        TestServers.waitFor(() -> rows(chat).size() == 3);
        menu(chat, 2, R.string.chat_message_menu_translate);
        toast(R.string.chat_translate_no_bind_tips);
    }

    /**
     * Tapping the first clickable span opens the first url in the link web view. showLinkUrls
     * lists every link in the text, so the second url shows there as well.
     */
    @Test
    public void aLinkInATextOpensInTheWebView() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("see https://example.com/a or http://example.org");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        TextView text = row(chat, 0).contentTv;
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        WebView web = Screens.started(chat, ChatLinkActivity.class).findViewById(com.lanralor.base.R.id.web_view);
        assertEquals("https://example.com/a", Shadows.shadowOf(web).getLastLoadedUrl());
        // The text's links as the "open link" entry lists them (offered in chats with a link bar).
        chat.showLinkUrls(chat.msgList.get(0));
        Screens.settle();
        assertEquals(1, Screens.withText(decor(chat), "http://example.org").size());
    }

    /**
     * Posts true on the named event bus channel, then settles so observers have run before
     * anything is asserted.
     */
    static void post(String event) {
        EventBusManager.getInstance().with(event).setValue(true);
        Screens.settle();
    }

    /**
     * Each feature flag is changed only around its event and restored straight after. A menu
     * therefore reflects a flag only if the handler reads it while handling the event. The
     * translate icon is visible again after the next event because the flag is back on by then. A
     * BootInfo with fileSwitch false hides the file icon.
     */
    @Test
    public void switchEventsRefreshTheMenus() throws Exception {
        FileHelperChatActivity chat = openChat();
        View translate = chat.findViewById(R.id.bottom_menu_translate_iv);
        View envelope = chat.findViewById(R.id.bottom_menu_envelope_iv);
        AppFeatureFlags.translateEnabled = false;
        post("translate_switch");
        AppFeatureFlags.translateEnabled = true;
        assertEquals(View.GONE, translate.getVisibility());
        AppFeatureFlags.envelopeEnabled = false;
        post("showRedPack");
        AppFeatureFlags.envelopeEnabled = true;
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(translate.getVisibility(), envelope.getVisibility()));
        // Gson reads the unquoted names here because fromJson on a String parses leniently.
        AppConfigManager.getInstance().setBootInfo(new Gson().fromJson("{configInfo:{fileSwitch:false}}", BootInfo.class));
        post("updateChatUpFile");
        // This build carries no red packets: the envelope stays hidden with its switch on.
        assertEquals(List.of(View.GONE, View.GONE), List.of(envelope.getVisibility(),
                chat.findViewById(R.id.bottom_menu_file_iv).getVisibility()));
    }

    /**
     * Builds a type 100 notice whose display type is set by the caller. Its content text, "kept 7
     * days", is what the notice's row shows.
     */
    static MsgBean notice(int kind) {
        MsgBean n = typed(100, "{content:'kept 7 days',extra:'7'}");
        n.setDisplayType(kind);
        return n;
    }

    /**
     * A notice with display type 232 turns scheduleDeleteOn on, and one with 2321 clears older
     * rows. The first row is back-dated by 8 × 86,400,000 ms, that is eight days, longer than the
     * notice's seven. Only "new" and the notice's own row remain.
     */
    @Test
    public void scheduleDeleteNoticesSwitchItAndClearOlderRows() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("old");
        phoneSends("new");
        TestServers.waitFor(() -> rows(chat).size() == 2);
        chat.msgList.get(0).setLocalSendTime(System.currentTimeMillis() - 8 * 86_400_000L);
        phoneSendsMsg(notice(232));
        TestServers.waitFor(() -> chat.scheduleDeleteOn);
        phoneSendsMsg(notice(2321));
        TestServers.waitFor(() -> rows(chat).equals(List.of("new", "kept 7 days")));
    }
}
