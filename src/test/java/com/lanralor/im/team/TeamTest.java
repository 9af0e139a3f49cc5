/*
 * Robolectric tests of the team screens: the home list with daily counts and paging, team creation
 * with input checks, the detail screen's invite code, link, QR code and renaming, the member list
 * with removal, and the adapter's online-time text. The static helpers chain together: openHome
 * launches MainActivity and taps the team entry, openDetail and openMembers each go one screen
 * deeper, next() builds whichever activity the previous one started, and returnTo passes a child's
 * result back to its parent. Each test runs against freshly started test servers, and waitFor
 * polls while advancing the main looper.
 */
package com.lanralor.im.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.lanralor.im.team.adapter.AcTeamMemberRvAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cool.client.app.R;
import replacement.backend.BackendState;
import replacement.backend.TeamEndpoints;
import com.lanralor.common.AppConfigManager;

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

    /**
     * Polls for up to five seconds. Each round advances the main looper by 20 ms and sleeps 5 ms
     * of real time so that work on other threads can finish. When time runs out it throws an
     * AssertionError.
     */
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
        // Taps every row whose text matches the team entry; there is no break, so matching stops
        // nowhere.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(main.getString(R.string.team_entry))) {
                row.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        TeamHomeActivity home = next(main, TeamHomeActivity.class);
        RecyclerView rv = home.findViewById(R.id.rv);
        // u1001 starts with two teams, so the home list is ready at two items.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        return home;
    }

    /** Opens the team of the home row; waits for its member count. */
    static TeamDetailActivity openDetail(TeamHomeActivity home, int position, String total) throws Exception {
        click(row(home.findViewById(R.id.rv), position));
        TeamDetailActivity detail = next(home, TeamDetailActivity.class);
        // The member count text is the sign that the detail has loaded, for example "30" for the
        // default team.
        waitFor(() -> text(detail, R.id.tv_total_people).equals(total));
        return detail;
    }

    /** Opens the members of the default team; waits for the first page. */
    static TeamMemberActivity openMembers(TeamDetailActivity detail) throws Exception {
        click(detail.findViewById(R.id.area_card_total_people));
        TeamMemberActivity members = next(detail, TeamMemberActivity.class);
        RecyclerView rv = members.findViewById(R.id.rv);
        // One full page holds 25 members.
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        return members;
    }

    /** Clicks a view; a second click on one view within a second is dropped as a bounce. */
    static void click(View view) {
        // Advancing 1001 ms first puts this click past the one-second window of any earlier click.
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a toast of the text. */
    static void toast(Activity activity, int text) throws InterruptedException {
        // Both the toast and its message view are read on each poll, since a toast may not have
        // appeared yet.
        waitFor(() -> ShadowToast.getLatestToast() != null && activity.getString(text).equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails unless the last started intent targets the expected class; the activity is then
        // built from that intent and run through setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Finishes the child and hands its result to the parent. */
    static void returnTo(Activity parent, Activity child) {
        child.finish();
        ShadowActivity shadow = Shadows.shadowOf(child);
        // The parent's pending for-result request is only peeked, not removed, and is used to
        // route the child's result code and data back.
        Intent request = Shadows.shadowOf(parent).peekNextStartedActivityForResult().intent;
        Shadows.shadowOf(parent).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static String clip(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView rv, int position) {
        // Works only for a row that is laid out; otherwise there is no view holder and this
        // throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsCountsAndTeamsAndPages() throws Exception {
        TeamHomeActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.rv);
        // u1001's seeded data gives one for today and one for yesterday.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_today)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_yesterday)).getText().toString());
        // The default team's tag wraps its text: no taller than the name beside it.
        View row = row(rv, 0);
        assertTrue(row.findViewById(R.id.tv_top).getHeight() <= row.findViewById(R.id.tv_name).getHeight());
        BackendState.User alice = servers.backend.state.users.get("u1001");
        // 25 more teams make 27: a refresh shows the first page of 25, and load-more adds the
        // remaining 2.
        for (int i = 0; i < 25; i++) {
            alice.teams.add(new TeamEndpoints.Team("x" + i, "Extra " + i, "EXTRA" + i));
        }
        SmartRefreshLayout srl = home.findViewById(R.id.srl);
        // autoRefresh returns false while the layout cannot start a refresh, so waitFor retries
        // until it is accepted.
        waitFor(srl::autoRefresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 25);
        waitFor(srl::autoLoadMore);
        waitFor(() -> rv.getAdapter().getItemCount() == 27);
    }

    @Test
    public void aFullLastPageEndsTheListAndAPageWithNoDataIsAskedForAgain() throws Exception {
        TeamHomeActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.rv);
        SmartRefreshLayout srl = home.findViewById(R.id.srl);
        List<TeamEndpoints.Team> teams = servers.backend.state.users.get("u1001").teams;
        // 23 more teams make 25 in all, which exactly fills the first page, and the list must then
        // refuse load-more.
        for (int i = 0; i < 23; i++) {
            teams.add(new TeamEndpoints.Team("x" + i, "Extra " + i, "EXTRA" + i));
        }
        waitFor(srl::autoRefresh);
        waitFor(() -> rv.getAdapter().getItemCount() == 25 && srl.getState() == RefreshState.None);
        assertFalse(srl.autoLoadMore());

        // A 26th team means the refreshed list can load more. The list endpoint is then replaced
        // by one that answers null, so the next page brings nothing: the spinner must stop, the
        // page number must stay at 1 and the list must stay at 25.
        teams.add(new TeamEndpoints.Team("x23", "Extra 23", "EXTRA23"));
        waitFor(srl::autoRefresh);
        waitFor(() -> srl.getState() == RefreshState.None);
        servers.backend.register("/biz/team/list", req -> null);
        waitFor(srl::autoLoadMore);
        waitFor(() -> srl.getState() == RefreshState.None);
        assertEquals(1, home.pageNumber);
        assertEquals(25, rv.getAdapter().getItemCount());
    }

    @Test
    public void createsTeamAfterChecksAndListRefreshes() throws Exception {
        TeamHomeActivity home = openHome();
        RecyclerView rv = home.findViewById(R.id.rv);
        click(home.findViewById(R.id.tv_right_sub_title));
        TeamCreateActivity create = next(home, TeamCreateActivity.class);
        EditText name = create.findViewById(R.id.et_input_name);
        EditText code = create.findViewById(R.id.et_input_verification_code);
        View save = create.findViewById(R.id.bt_save);
        // The checks are met in this order: an empty name, an empty code, a three-character code
        // that is too short, and then a code the backend rejects, which is shown in the error text
        // instead of a toast.
        code.setText("ABCD");
        click(save);
        toast(create, R.string.team_name_empty_tip);
        name.setText("East");
        code.setText("");
        click(save);
        toast(create, R.string.team_verification_code_empty_tip);
        code.setText("ABC");
        click(save);
        toast(create, R.string.team_verification_code_length_tip);
        TextView error = create.findViewById(R.id.tv_verification_code_error);
        code.setText("LAN2024");
        click(save);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(create.getString(R.string.team_verification_code_invalid), error.getText().toString());
        // The random button fills in a six-character code and hides the error.
        click(create.findViewById(R.id.bt_random));
        waitFor(() -> code.getText().length() == 6);
        assertEquals(View.GONE, error.getVisibility());
        click(save);
        waitFor(create::isFinishing);
        returnTo(home, create);
        // After the result is returned, the home list must reload with the new team as its third
        // item, saved with the shown invite code.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        BackendState.User alice = servers.backend.state.users.get("u1001");
        assertEquals(code.getText().toString(), alice.teams.get(2).inviteCode);
    }

    @Test
    public void detailShowsTeamSetsDefaultRenamesCopiesAndSavesQr() throws Exception {
        TeamHomeActivity home = openHome();
        // The second home row is the team that has one member.
        TeamDetailActivity detail = openDetail(home, 1, "1");
        TextView url = detail.findViewById(R.id.tv_download_url);
        waitFor(() -> url.length() > 0);
        assertEquals("NORTH8", text(detail, R.id.tv_invite_code));
        assertTrue(url.getText().toString().startsWith(servers.backend.getBaseUrl() + "/h5/register.html?code=NORTH8&server="));
        // The shared link holds no part of the session token.
        assertFalse(url.getText().toString().contains(AppConfigManager.getInstance().getToken().substring(0, 8)));
        // The QR bitmap is decoded with ZXing and must carry exactly the shown download link.
        Bitmap qr = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(url.getText().toString(), new QRCodeReader().decode(image).getText());

        List<TeamEndpoints.Team> teams = servers.backend.state.users.get("u1001").teams;
        click(detail.findViewById(R.id.bt_set_top));
        // Setting a team as default moves the flag from team 0 to team 1 on the backend.
        waitFor(() -> teams.get(1).isDefault);
        assertFalse(teams.get(0).isDefault);
        toast(detail, R.string.team_set_top_success);
        click(detail.findViewById(R.id.bt_modify_name));
        ((EditText) detail.findViewById(R.id.et_name)).setText("North Star");
        click(detail.findViewById(R.id.tv_confirm));
        waitFor(() -> text(detail, R.id.tv_name).equals("North Star"));
        assertEquals("North Star", teams.get(1).teamName);
        click(detail.findViewById(R.id.bt_copy_invite_code));
        assertEquals("NORTH8", clip(detail));
        click(detail.findViewById(R.id.bt_copy_download_url));
        assertEquals(url.getText().toString(), clip(detail));
        // A long press on the QR opens a menu whose first item saves the image.
        detail.findViewById(R.id.iv_qr).performLongClick();
        click(((ViewGroup) detail.findViewById(R.id.ll_items)).getChildAt(0));
        toast(detail, R.string.group_qr_save_success);

        returnTo(home, detail);
        // After returning, the renamed team is listed first with its member count in brackets.
        waitFor(() -> ((TextView) row(home.findViewById(R.id.rv), 0).findViewById(R.id.tv_name)).getText().toString().equals("North Star(1)"));
    }

    @Test
    public void membersPageAndKickOneReloadsDetail() throws Exception {
        // The default team has 30 members: 25 on the first page, and load-more brings the last 5.
        TeamDetailActivity detail = openDetail(openHome(), 0, "30");
        TeamMemberActivity members = openMembers(detail);
        RecyclerView rv = members.findViewById(R.id.rv);
        waitFor(((SmartRefreshLayout) members.findViewById(R.id.srl))::autoLoadMore);
        waitFor(() -> rv.getAdapter().getItemCount() == 30);
        assertEquals("Bob", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());

        // Removing the first row, Bob (u1002), and confirming must leave 29 members on the
        // backend. The list reloads from its first page of 25 with Bob gone.
        click(row(rv, 0).findViewById(R.id.bt_remove));
        click(members.findViewById(R.id.tv_confirm));
        List<TeamEndpoints.Member> left = servers.backend.state.users.get("u1001").teams.get(0).members;
        waitFor(() -> left.size() == 29 && rv.getAdapter().getItemCount() == 25
                && !((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString().equals("Bob"));
        assertTrue(left.stream().noneMatch(m -> m.userUid.equals("u1002")));
        returnTo(detail, members);
        // The detail screen reloads its total after the member screen returns.
        waitFor(() -> text(detail, R.id.tv_total_people).equals("29"));
    }

    @Test
    public void aFailedPageStopsTheSpinnerAndIsAskedForAgain() throws Exception {
        TeamMemberActivity members = openMembers(openDetail(openHome(), 0, "30"));
        RecyclerView rv = members.findViewById(R.id.rv);
        SmartRefreshLayout srl = members.findViewById(R.id.srl);
        // Two failures are checked in turn, a null response and then a stopped backend. After
        // each, the spinner must stop, the page number must stay at 1 and the 25 loaded rows must
        // remain.
        servers.backend.register("/biz/team/memberList", req -> null);
        waitFor(srl::autoLoadMore);
        waitFor(() -> srl.getState() == RefreshState.None);
        assertEquals(1, members.pageNumber);
        servers.backend.stop();
        waitFor(srl::autoLoadMore);
        waitFor(() -> srl.getState() == RefreshState.None);
        assertEquals(1, members.pageNumber);
        assertEquals(25, rv.getAdapter().getItemCount());
    }

    @Test
    public void onlineTimeReadsInTheLargestWholeUnit() {
        AcTeamMemberRvAdapter adapter = new AcTeamMemberRvAdapter();
        long now = System.currentTimeMillis();
        long minute = 60_000L;
        // null and negative times give "-", and 0 means online right now.
        assertEquals("-", adapter.formatOnlineTime(null));
        assertEquals("-", adapter.formatOnlineTime(-1L));
        assertEquals("online", adapter.formatOnlineTime(0L));
        // Ten seconds still reads as one minute, while 90 minutes reads as one hour, the largest
        // whole unit; 29 days is still counted in days and 31 days falls under over a month.
        assertEquals("1 minutes ago", adapter.formatOnlineTime(now - 10_000));
        assertEquals("59 minutes ago", adapter.formatOnlineTime(now - 59 * minute));
        assertEquals("1 hours ago", adapter.formatOnlineTime(now - 90 * minute));
        assertEquals("29 days ago", adapter.formatOnlineTime(now - 29 * 24 * 60 * minute));
        assertEquals("over a month ago", adapter.formatOnlineTime(now - 31 * 24 * 60 * minute));
    }
}
