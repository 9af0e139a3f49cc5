package com.lanralor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import android.text.Spanned;
import android.webkit.WebView;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.racing.models.BootInfo;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.base.view.web.ChatLinkActivity;
import com.lanralor.im.MainActivity;
import com.lanralor.imsdk.netty.model.RedPackMsgContent;
import org.robolectric.Robolectric;
import unnamed.AppConfigManager;
import unnamed.AppFeatureFlags;
import unnamed.EventBusManager;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.ContactsSelectActivity;
import com.lanralor.im.chat.activity.ForwardDetailActivity;
import com.lanralor.im.chat.activity.TranslateSettingActivity;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.Shadows;
import com.blankj.utilcode.util.SPUtils;
import org.junit.Before;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.chat.activity.StickersMallActivity;
import com.lanralor.im.chat.activity.StickersPackageActivity;
import com.lanralor.im.mine.Screens;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.StickersMsgContent;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The chat's stickers, forwarding, favourites, translation, links and the rest of its menus. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreTest extends ChatScreen {
    @Before
    public void noTranslationSettings() {
        SPUtils.getInstance("translate_settings").clear();
    }

    /** The messages of that type the other device received. */
    List<IMChatMessage> phoneGot(int type) {
        List<IMChatMessage> got = new ArrayList<>();
        phoneFrames.stream().filter(f -> f.getKind() == ImFrame.Kind.MESSAGE && f.getMsgs(0).getMtype() == type)
                .forEach(f -> got.add(f.getMsgs(0)));
        return got;
    }

    /** Opens the emoji panel and returns its page (0 the emoji, 1 the games, 2 the collected stickers). */
    static RecyclerView panelPage(FileHelperChatActivity chat, int page) {
        if (chat.findViewById(R.id.vp) == null || !chat.findViewById(R.id.vp).isShown()) {
            chat.findViewById(R.id.bottom_emoji_iv).performClick();
        }
        Screens.settle();
        List<RecyclerView> lists = new ArrayList<>();
        Screens.collect(chat.findViewById(R.id.vp), RecyclerView.class, lists);
        return lists.get(page + 1);
    }

    static void tap(View root, String text) {
        View view = Screens.withText(root, text).get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    @Test
    public void gameStickersSendARandomResultAndRollOnce() throws Exception {
        FileHelperChatActivity chat = openChat();
        panelPage(chat, 1).getChildAt(0).performClick();
        TestServers.waitFor(() -> chat.msgList.size() == 1 && chat.msgList.get(0).getSendStatus() == 2);
        assertEquals(List.of("[Dice] …"), rows(chat));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        String rolled = rows(chat).get(0);
        assertTrue(rolled, rolled.matches("\\[Dice] [1-6]"));
        TestServers.waitFor(() -> phoneGot(21).size() == 1);
        chat.finish();
        FileHelperChatActivity again = openChat();
        TestServers.waitFor(() -> again.msgList.size() == 1);
        assertEquals(List.of(rolled), rows(again));
    }

    @Test
    public void searchSendsAStickerAndTheMallAddsOne() throws Exception {
        FileHelperChatActivity chat = openChat();
        panelPage(chat, 0);
        chat.findViewById(R.id.emoji_search_iv).performClick();
        Screens.settle();
        View decor = chat.getWindow().getDecorView();
        ((EditText) decor.findViewById(R.id.et_first)).setText("cat");
        decor.findViewById(R.id.tv_confirm).performClick();
        TestServers.waitFor(() -> {
            Screens.settle();
            return !Screens.withText(decor, "cat wave").isEmpty();
        });
        tap(decor, "cat sleep");
        TestServers.waitFor(() -> phoneGot(12).size() == 1);
        assertEquals("p1_1", chat.msgList.get(0).getStickersMsgContent().getId());
        // Its sticker set, from the message's menu.
        // A touch on the list closes the panel.
        chat.findViewById(R.id.chat_rv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        menu(chat, 0, chat.getString(R.string.chat_message_menu_stickers_package));
        StickersPackageActivity set = Screens.started(chat, StickersPackageActivity.class);
        assertEquals("Cats", set.getTitle().toString());
        // The mall lists the sets; a sticker tapped in one is added to the user's stickers.
        panelPage(chat, 0);
        chat.findViewById(R.id.emoji_search_iv).performClick();
        Screens.settle();
        decor.findViewById(R.id.tv_mall).performClick();
        StickersMallActivity mall = Screens.started(chat, StickersMallActivity.class);
        TestServers.waitFor(() -> !Screens.withText(mall.getWindow().getDecorView(), "Dogs (2)").isEmpty());
        StickersPackageActivity dogs = Screens.open(mall, "Dogs (2)", StickersPackageActivity.class);
        tap(dogs.getWindow().getDecorView(), "dog sit");
        TestServers.waitFor(() -> chat.getString(R.string.chat_link_toast_add_success).equals(Screens.toast()));
        assertEquals("p2_1", servers.backend.chat.collected.get("u1001").get(0).get("id"));
    }

    @Test
    public void aCollectedStickerJoinsThePanelAndIsSentFromIt() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(MsgBean.obtainStickersMessage("u1010", 0,
                StickersMsgContent.obtain("p2_0", "dog run", "/stickers/p2_0.png", "/stickers/p2_0.png", 64, 64, 100, true)));
        TestServers.waitFor(() -> chat.msgList.size() == 1);
        menu(chat, 0, chat.getString(R.string.chat_message_menu_collect_stickers));
        TestServers.waitFor(() -> chat.getString(R.string.chat_link_toast_add_success).equals(Screens.toast()));
        assertEquals("p2_0", servers.backend.chat.collected.get("u1001").get(0).get("id"));
        // The newest collected sticker comes first.
        panelPage(chat, 2).getChildAt(0).performClick();
        TestServers.waitFor(() -> sentTo("u1010").size() == 1);
        assertTrue(sentTo("u1010").get(0).getContent().contains("p2_0"));
    }

    /** The messages alice's other device saw her send to the user. */
    List<IMChatMessage> sentTo(String uid) {
        List<IMChatMessage> got = new ArrayList<>();
        phoneFrames.stream().filter(f -> f.getKind() == ImFrame.Kind.MESSAGE && f.getMsgs(0).getTargetId().equals(uid))
                .forEach(f -> got.add(f.getMsgs(0)));
        return got;
    }

    static String text(IMChatMessage m) {
        return new Gson().fromJson(m.getContent(), TextMsgContent.class).getContent();
    }

    /** Picks the friend in the contact picker the chat started; returns the picker once it has finished. */
    static ContactsSelectActivity forwardTo(FileHelperChatActivity chat, String friend) throws InterruptedException {
        ContactsSelectActivity pick = Screens.started(chat, ContactsSelectActivity.class);
        TestServers.waitFor(() -> !Screens.withText(pick.getWindow().getDecorView(), friend).isEmpty());
        tap(pick.getWindow().getDecorView(), friend);
        TestServers.waitFor(pick::isFinishing);
        return pick;
    }

    @Test
    public void oneMessageIsForwardedToAFriend() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("pass it on");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        menu(chat, 0, chat.getString(R.string.chat_message_menu_forward));
        forwardTo(chat, "Bob");
        assertEquals(chat.getString(R.string.chat_forward_done), Screens.toast());
        TestServers.waitFor(() -> sentTo("u1002").size() == 1);
        assertEquals("pass it on", text(sentTo("u1002").get(0)));
    }

    @Test
    public void selectedMessagesAreForwardedMergedOrOneByOneAndTheOthersDropped() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("one");
        phoneSends("two");
        phoneSendsMsg(typed(16, "{}"));
        TestServers.waitFor(() -> rows(chat).size() == 3);
        menu(chat, 0, chat.getString(R.string.chat_message_menu_multi));
        row(chat, 1).checkBox.performClick();
        row(chat, 2).checkBox.performClick();
        assertTrue(chat.findViewById(R.id.merge_forward_tv).isEnabled());
        chat.findViewById(R.id.merge_forward_tv).performClick();
        Screens.settle();
        assertEquals(1, Screens.withText(chat.getWindow().getDecorView(), chat.getString(R.string.chat_pop_forward_not_support)).size());
        confirm(chat);
        ContactsSelectActivity pick = forwardTo(chat, "Bob");
        Shadows.shadowOf(chat).receiveResult(pick.getIntent(), Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals(View.GONE, chat.findViewById(R.id.bottom_multi_ll).getVisibility());
        TestServers.waitFor(() -> sentTo("u1002").size() == 1);
        IMChatMessage merged = sentTo("u1002").get(0);
        assertEquals(18, merged.getMtype());
        MsgBean[] held = new Gson().fromJson(merged.getContent(), MsgBean[].class);
        assertEquals("two", held[1].getTextMsgContent().getContent());
        // One by one: a message each.
        menu(chat, 0, chat.getString(R.string.chat_message_menu_multi));
        row(chat, 1).checkBox.performClick();
        chat.findViewById(R.id.single_forward_tv).performClick();
        forwardTo(chat, "Carol");
        TestServers.waitFor(() -> sentTo("u1003").size() == 2);
        assertEquals(List.of("one", "two"), List.of(text(sentTo("u1003").get(0)), text(sentTo("u1003").get(1))));
    }

    @Test
    public void aMergedForwardOpensTheMessagesItHolds() throws Exception {
        MsgBean a = MsgBean.obtainTextMsg("u1002", 0, TextMsgContent.obtain("lunch?", null));
        a.setFromNickName("Bob");
        MsgBean b = MsgBean.obtainTextMsg("u1002", 0, TextMsgContent.obtain("sure", null));
        b.setFromNickName("Alice");
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(typed(18, new Gson().toJson(List.of(a, b))));
        TestServers.waitFor(() -> rows(chat).size() == 1);
        row(chat, 0).contentLayout.performClick();
        ForwardDetailActivity detail = Screens.started(chat, ForwardDetailActivity.class);
        assertEquals(1, Screens.withText(detail.getWindow().getDecorView(), "Bob: lunch?").size());
        assertEquals(1, Screens.withText(detail.getWindow().getDecorView(), "Alice: sure").size());
    }

    @Test
    public void aMessageIsCollectedAndThePlusMenuOpensTheFavourites() throws Exception {
        List<String> asked = new ArrayList<>();
        // The favourites' endpoint comes with their screens; here it only records the request.
        servers.backend.register("/biz/collect/add", req -> asked.add(req.str("smsgId") + " " + req.str("chatType")));
        FileHelperChatActivity chat = openChat();
        phoneSends("worth keeping");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        menu(chat, 0, chat.getString(R.string.chat_message_menu_collect));
        TestServers.waitFor(() -> chat.getString(R.string.chat_toast_collect_success).equals(Screens.toast()));
        assertEquals(List.of(chat.msgList.get(0).getsMsgId() + " SINGLE_CHAT"), asked);
        chat.findViewById(R.id.bottom_menu_collect_iv).performClick();
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("com.lanralor.im.mine.activity.CollectListActivity", next.getComponent().getClassName());
        assertEquals("u1010", next.getStringExtra("chatId"));
    }

    /** Picks a channel and a language for one side in the chat's translation settings. */
    static void pickTranslation(TranslateSettingActivity settings, int row, String channel, String language)
            throws InterruptedException {
        View decor = settings.getWindow().getDecorView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(row).performClick();
        TestServers.waitFor(() -> {
            Screens.settle();
            return !Screens.withText(decor, channel).isEmpty();
        });
        tap(decor, channel);
        tap(decor, language);
    }

    @Test
    public void aReceivedTextIsTranslatedCopiedAndHidden() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("bonjour");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        // No setting for received messages yet: the chat's settings open.
        menu(chat, 0, chat.getString(R.string.chat_message_menu_translate));
        assertEquals(chat.getString(R.string.chat_translate_setting_tips2), Screens.toast());
        TranslateSettingActivity settings = Screens.started(chat, TranslateSettingActivity.class);
        pickTranslation(settings, R.id.ll_translate_setting_channel, "DeepL", "Deutsch");
        menu(chat, 0, chat.getString(R.string.chat_message_menu_translate));
        TestServers.waitFor(() -> "[de] bonjour".equals(bound(chat, 0).translateTv.getText().toString()));
        menu(chat, 0, chat.getString(R.string.chat_message_menu_copy_translate));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[de] bonjour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, 0, chat.getString(R.string.chat_message_menu_hide_translate));
        assertEquals(View.GONE, bound(chat, 0).translateTv.getVisibility());
    }

    @Test
    public void withTranslationOnASentTextShowsItsTranslation() throws Exception {
        FileHelperChatActivity chat = openChat();
        chat.findViewById(R.id.bottom_menu_translate_iv).performClick();
        TranslateSettingActivity settings = Screens.started(chat, TranslateSettingActivity.class);
        pickTranslation(settings, R.id.ll_translate_setting_channel_send, "Google", "日本語");
        settings.switches[1].setChecked(true);
        settings.finish();
        // Back in the chat, which resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        send(chat, "good morning");
        TestServers.waitFor(() -> "[ja] good morning".equals(bound(chat, 0).translateTv.getText().toString()));
        TestServers.waitFor(() -> phoneGot(0).size() == 1);
    }

    static TranslateEntity setting(String channel, String lang) {
        TranslateEntity e = new TranslateEntity();
        e.setTranslateChannelCode(channel);
        e.setTranslateLanguageCode(lang);
        e.setTranslateLanguageName(lang);
        e.setOpenTranslate(true);
        return e;
    }

    @Test
    public void usedUpQuotaSwitchesTranslationOffAndAnUnboundChannelIsTold() throws Exception {
        TranslateManager.getInstance().updateChatTranslateSetting("u1001", "u1010", setting("google", "en"));
        servers.backend.chat.translated.put("u1001", 5000);
        FileHelperChatActivity chat = openChat();
        send(chat, "hello");
        TestServers.waitFor(() -> chat.getString(R.string.chat_translate_insufficient_tips).equals(Screens.toast()));
        assertFalse(chat.isTranslateEnabled());
        TranslateManager.getInstance().updateAutoTranslateSetting("u1001", "u1010", setting("bing", "en"));
        phoneSends("hallo");
        TestServers.waitFor(() -> rows(chat).size() == 2);
        menu(chat, 1, chat.getString(R.string.chat_message_menu_translate));
        TestServers.waitFor(() -> chat.getString(R.string.chat_translate_no_bind_tips).equals(Screens.toast()));
    }

    @Test
    public void aLinkInATextOpensInTheWebView() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("see https://example.com/a or http://example.org");
        TestServers.waitFor(() -> rows(chat).size() == 1);
        TextView text = row(chat, 0).contentTv;
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        ChatLinkActivity web = Screens.started(chat, ChatLinkActivity.class);
        assertEquals("https://example.com/a", Shadows.shadowOf((WebView) web.findViewById(com.lanralor.base.R.id.web_view)).getLastLoadedUrl());
        // The links of the text as the "open link" entry lists them (offered in chats with a link bar).
        chat.showLinkUrls(chat.msgList.get(0));
        Screens.settle();
        assertEquals(1, Screens.withText(chat.getWindow().getDecorView(), "http://example.org").size());
    }

    /** A file-helper chat whose hooks keep what reached them. */
    public static class HookChat extends FileHelperChatActivity {
        final List<Object> replies = new ArrayList<>();

        @Override
        public void onPasswordChecked(boolean hasPassword) {
            replies.add(hasPassword);
        }

        @Override
        public void onRedPacketStatus(String redId, MsgBean msg, RedPackMsgContent content, HttpData<Object> result) {
            replies.add(redId + " " + result.getData());
        }
    }

    @Test
    public void envelopeAndRedPacketRepliesReachTheirHooks() throws Exception {
        servers.backend.chat.payPasswords.add("u1001");
        servers.backend.chat.redPackets.put("r1", "opened");
        MainActivity main = TestServers.launcherOnIm();
        tap(main.getWindow().getDecorView(), "File helper");
        HookChat chat = Robolectric.buildActivity(HookChat.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.bottom_menu_envelope_iv).performClick();
        TestServers.waitFor(() -> chat.replies.size() == 1);
        phoneSendsMsg(typed(14, "{\"redId\":\"r1\"}"));
        TestServers.waitFor(() -> chat.msgList.size() == 1);
        row(chat, 0).contentLayout.performClick();
        TestServers.waitFor(() -> chat.replies.size() == 2);
        assertEquals(List.of(true, "r1 opened"), chat.replies);
    }

    static void post(String event) {
        EventBusManager.getInstance().with(event).setValue(true);
        Screens.settle();
    }

    @Test
    public void switchEventsRefreshTheMenus() throws Exception {
        FileHelperChatActivity chat = openChat();
        View translate = chat.findViewById(R.id.bottom_menu_translate_iv);
        View envelope = chat.findViewById(R.id.bottom_menu_envelope_iv);
        try {
            AppFeatureFlags.translateEnabled = false;
            post("translate_switch");
            assertEquals(View.GONE, translate.getVisibility());
            AppFeatureFlags.translateEnabled = true;
            AppFeatureFlags.ENVELOPE_ENABLED = false;
            post("showRedPack");
            assertEquals(List.of(View.VISIBLE, View.GONE), List.of(translate.getVisibility(), envelope.getVisibility()));
        } finally {
            AppFeatureFlags.translateEnabled = true;
            AppFeatureFlags.ENVELOPE_ENABLED = true;
        }
        AppConfigManager.getInstance().setBootInfo(new Gson().fromJson("{configInfo:{fileSwitch:false}}", BootInfo.class));
        post("updateChatUpFile");
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(envelope.getVisibility(),
                chat.findViewById(R.id.bottom_menu_file_iv).getVisibility()));
    }

    static MsgBean notice(int kind, String days) {
        MsgBean n = typed(100, "{content:'kept " + days + " days',extra:'" + days + "'}");
        n.setDisplayType(kind);
        return n;
    }

    @Test
    public void scheduleDeleteNoticesSwitchItAndClearOlderRows() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("old");
        phoneSends("new");
        TestServers.waitFor(() -> rows(chat).size() == 2);
        chat.msgList.get(0).setLocalSendTime(System.currentTimeMillis() - 8 * 86_400_000L);
        phoneSendsMsg(notice(232, "7"));
        TestServers.waitFor(() -> chat.scheduleDeleteOn);
        phoneSendsMsg(notice(2321, "7"));
        TestServers.waitFor(() -> rows(chat).equals(List.of("new", "kept 7 days")));
    }
}
