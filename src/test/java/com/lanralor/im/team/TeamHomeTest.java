package com.lanralor.im.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cool.client.app.R;
import replacement.backend.BackendState;
import replacement.backend.TeamEndpoints;
import unnamed.AppConfigManager;

@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {
    private TestServers servers;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    static TeamHomeActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
        LinearLayout rows = main.findViewById(com.lanralor.im.R.id.ll_entries);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(main.getString(R.string.team_entry))) {
                row.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TeamHomeActivity.class, next).setup().get();
    }

    @Test
    public void showsCountsAndTeamsAndPages() throws Exception {
        TeamHomeActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_today)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_yesterday)).getText().toString());
        BackendState.User alice = servers.backend.state.users.get("u1001");
        for (int i = 0; i < 25; i++) {
            alice.teams.add(new TeamEndpoints.Team("x" + i, "Extra " + i, "EXTRA" + i));
        }
        SmartRefreshLayout srl = home.findViewById(R.id.srl);
        srl.autoRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        srl.autoLoadMore();
        waitFor(() -> rv.getAdapter().getItemCount() == 27);
    }
}
