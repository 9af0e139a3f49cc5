package com.lanralor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.TestServers;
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
        RecyclerView collected = panelPage(chat, 2);
        assertEquals(1, collected.getAdapter().getItemCount());
        collected.getChildAt(0).performClick();
        TestServers.waitFor(() -> phoneGot(12).size() == 1);
        assertEquals("p2_0", phoneGot(12).get(0).getContent().contains("p2_0") ? "p2_0" : "");
    }
}
