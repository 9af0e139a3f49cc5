/*
 * Checks the launcher against the replacement servers on loopback. setUp starts fresh servers
 * before each test and tearDown stops them after it. The test signs in and taps every row of the
 * entry list in order. It then compares the screens those taps start with a fixed list of thirteen
 * class names.
 */
package com.lanralor.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.lanralor.common.AppConfigManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TestServers servers;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void startSignsInAndEachRowOpensItsScreen() throws Exception {
        MainActivity activity = TestServers.launcherOnIm();
        // launcherOnIm returns only after the IM connection reports success, so sign-in has
        // finished by here and its login model is already set.
        assertEquals("u1001", AppConfigManager.getInstance().getLoginModel().getUserUID());
        LinearLayout rows = activity.findViewById(R.id.ll_entries);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
            // The one-slot array lets the lambda store the intent it finds, because a lambda can
            // only capture effectively final locals. getNextStartedActivity also removes the
            // intent it returns, so each tap's screen is read exactly once.
            Intent[] next = {null};
            // The group rows start their screen once the IM server has answered.
            TestServers.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
            // getShortClassName drops the application's package prefix, which is why every
            // expected name starts with a dot.
            opened.add(next[0].getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".mine.activity.ModifyPersonalInfoActivity", ".mine.activity.SecurityActivity",
                ".mine.activity.BlackListActivity", ".mine.activity.SignInHelperActivity", ".chat.activity.FileHelperChatActivity",
                ".team.TeamHomeActivity",
                ".mine.activity.SystemSettingActivity", ".mine.activity.PrivacySettingActivity",
                ".mine.activity.TranslateDefaultSettingActivity", ".mine.activity.ContentTranslateModifyActivity",
                ".chat.activity.GroupChatSettingActivity", ".chat.activity.GroupNoticeActivity",
                ".mine.activity.CollectListActivity"), opened);
    }
}
