/*
 * Drives server switches through the backend's boot configuration and checks that open screens
 * react when the launcher loads that configuration again. A switch test either writes its key,
 * then rebuilds MainActivity and polls the already-open screen, or writes the key before opening
 * the screen. The last test backdates one message, picks a one-day schedule delete, and expects
 * the chat to show the notice and drop the older row. AppFeatureFlags are statics, so the
 * after-hook turns all three flags back on for the next test.
 */
package com.lanralor.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.mine.Screens;
import com.lanralor.im.mine.activity.TranslateDefaultSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.lanralor.common.AppFeatureFlags;

/**
 * The server's switches, as an administrator sets them, and a chat's schedule delete reach the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest extends ChatScreen {
    @After
    public void switchesBackOn() {
        // The flags are the app's statics, kept across tests.
        AppFeatureFlags.translateEnabled = true;
        AppFeatureFlags.envelopeEnabled = true;
        AppFeatureFlags.enableFileHelper = true;
    }

    /**
     * Changes bootConfig while holding the backend state's monitor, so the write cannot interleave
     * with other code that synchronizes on that same object.
     */
    private void adminSets(String key, String value) {
        synchronized (servers.backend.state) {
            servers.backend.state.bootConfig.put(key, value);
        }
    }

    @Test
    public void openChatFollowsTheConfigurationTheAppLoads() throws Exception {
        FileHelperChatActivity chat = openChat();
        View file = chat.findViewById(R.id.bottom_menu_file_iv);
        assertEquals(View.VISIBLE, file.getVisibility());
        // The open chat keeps its file button visible until the configuration is loaded again,
        // which only the rebuilt launcher below triggers.
        adminSets("fileSwitch", "false");
        // The app is started again while the chat is open: the launcher loads the configuration.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls rather than asserting at once, because the configuration reply arrives
        // asynchronously.
        TestServers.waitFor(() -> file.getVisibility() == View.GONE);
    }

    @Test
    public void translationSwitchedOffClosesItsSettings() throws Exception {
        MainActivity main = TestServers.launcherOnIm();
        TranslateDefaultSettingActivity settings = Screens.open(main, main.getString(R.string.mine_translate_manager),
                TranslateDefaultSettingActivity.class);
        adminSets("translateSwitch", "false");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServers.waitFor(settings::isFinishing);
    }

    @Test
    public void fileHelperSwitchedOffClosesItsChat() throws Exception {
        // Set before the chat is opened, so the screen finishes as soon as it starts and no reload
        // is needed.
        adminSets("fileHelperSwitch", "false");
        FileHelperChatActivity chat = Screens.open(TestServers.launcherOnIm(), "File helper", FileHelperChatActivity.class);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void scheduleDeleteTellsTheChatAndDropsOlderRows() throws Exception {
        FileHelperChatActivity chat = openChat();
        phoneSends("old");
        phoneSends("new");
        TestServers.waitFor(() -> rows(chat).size() == 2);
        // On this device "old" was sent two days ago (the server stamps its messages with its own clock).
        chat.msgList.get(0).setLocalSendTime(System.currentTimeMillis() - 2 * 86_400_000L);
        chat.scheduleDeleteView.performClick();
        Screens.settle();
        Screens.withText(chat.getWindow().getDecorView(), chat.getString(R.string.chat_manage_schedule_delete_day, "1"))
                .get(0).performClick();
        // "old" is gone, "new" stays, and the chat appends the schedule-delete notice as a new
        // last row.
        TestServers.waitFor(() -> rows(chat).equals(List.of("new", "Alice set messages to be deleted after 1 day(s)")));
        assertTrue(chat.scheduleDeleteOn);
    }
}
