package com.lanralor.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfigManager;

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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
        assertEquals("u1001", AppConfigManager.getInstance().getLoginModel().getUserUID());
        LinearLayout rows = activity.findViewById(R.id.ll_entries);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertNotNull("row " + i, next);
            opened.add(next.getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".mine.activity.ModifyPersonalInfoActivity", ".mine.activity.SecurityActivity",
                ".mine.activity.BlackListActivity", ".mine.activity.SignInHelperActivity", ".team.TeamHomeActivity",
                ".mine.activity.SystemSettingActivity", ".mine.activity.PrivacySettingActivity",
                ".mine.activity.TranslateDefaultSettingActivity", ".mine.activity.ContentTranslateModifyActivity",
                ".mine.activity.CollectListActivity"), opened);
    }
}
