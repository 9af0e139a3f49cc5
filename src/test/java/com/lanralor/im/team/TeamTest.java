package com.lanralor.im.team;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cool.client.app.R;
import replacement.backend.BackendState;
import replacement.backend.TeamEndpoints;
import unnamed.AppConfigManager;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {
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
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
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
        return next(main, TeamHomeActivity.class);
    }

    /** Clicks a view; a second click on one view within a second is dropped as a bounce. */
    static void click(View view) {
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Finishes the child and hands its result to the parent. */
    static void returnTo(Activity parent, Activity child) {
        child.finish();
        ShadowActivity shadow = Shadows.shadowOf(child);
        Intent request = Shadows.shadowOf(parent).peekNextStartedActivityForResult().intent;
        Shadows.shadowOf(parent).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createsTeamAfterChecksAndListRefreshes() throws Exception {
        TeamHomeActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        click(home.findViewById(R.id.tv_right_sub_title));
        TeamCreateActivity create = next(home, TeamCreateActivity.class);
        EditText name = create.findViewById(R.id.et_input_name);
        EditText code = create.findViewById(R.id.et_input_verification_code);
        View save = create.findViewById(R.id.bt_save);
        code.setText("ABCD");
        click(save);
        assertEquals(create.getString(R.string.team_name_empty_tip), toast());
        name.setText("East");
        code.setText("");
        click(save);
        assertEquals(create.getString(R.string.team_verification_code_empty_tip), toast());
        code.setText("ABC");
        click(save);
        assertEquals(create.getString(R.string.team_verification_code_length_tip), toast());
        TextView error = create.findViewById(R.id.tv_verification_code_error);
        code.setText("NORTH8");
        click(save);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(create.getString(R.string.team_verification_code_invalid), error.getText().toString());
        click(create.findViewById(R.id.bt_random));
        waitFor(() -> code.getText().length() == 6);
        assertEquals(View.GONE, error.getVisibility());
        click(save);
        waitFor(create::isFinishing);
        returnTo(home, create);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        BackendState.User alice = servers.backend.state.users.get("u1001");
        assertEquals(code.getText().toString(), alice.teams.get(2).inviteCode);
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
