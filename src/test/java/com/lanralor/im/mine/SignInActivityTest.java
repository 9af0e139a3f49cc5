/*
 * Tests the daily sign-in screen and the records, points and rules screens it opens, against the
 * replacement backend's sign-in ledger. The test works on a screen 1000dp high. Each test opens
 * the sign-in screen from the launcher and waits for its summary to load. Ledger entries can be
 * seeded at 10:00 on chosen days to build up a month. Calendar marks are read as the set of
 * activated day cells and compared with the seeded days, limited to the month shown.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.R;
import com.lanralor.im.TestServers;
import com.lanralor.im.mine.activity.PointRecordActivity;
import com.lanralor.im.mine.activity.SignInActivity;
import com.lanralor.im.mine.activity.SignInRecordActivity;
import com.lanralor.im.mine.activity.SignInRuleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import replacement.backend.SignInEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SignInActivityTest {
    private TestServers servers;
    private SignInActivity screen;
    private View root;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        android.app.Activity main = Screens.launcher();
        SignInActivity.startSignIn(main);
        screen = Screens.started(main, SignInActivity.class);
        root = screen.getWindow().getDecorView();
        // The summary comes from the server; an empty cumulative count means it has not arrived
        // yet.
        TestServers.waitFor(() -> !Screens.text(root, R.id.tv_cumulative_sign_in).isEmpty());
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The days of the month shown that the calendar marks. */
    private Set<Integer> marked() {
        List<TextView> cells = new ArrayList<>();
        // Cells are collected from the whole calendar, and only activated cells are parsed as day
        // numbers. The TreeSet lets the result be compared with equals.
        Screens.collect(root.findViewById(R.id.calendar_view), TextView.class, cells);
        Set<Integer> days = new TreeSet<>();
        cells.stream().filter(View::isActivated).forEach(c -> days.add(Integer.parseInt(c.getText().toString())));
        return days;
    }

    private static Set<Integer> daysIn(YearMonth month, LocalDate... dates) {
        Set<Integer> days = new TreeSet<>();
        for (LocalDate d : dates) {
            // Expected dates from a neighbouring month are dropped. On the 1st, for example, today
            // minus 1 and minus 2 fall in the previous month, so only day 1 can be marked after
            // signing in.
            if (YearMonth.from(d).equals(month)) {
                days.add(d.getDayOfMonth());
            }
        }
        return days;
    }

    /** Adds a ledger entry for alice at 10:00 on the given day. */
    private void seed(LocalDate day, int opeType, int money, int bonus) {
        // The day is turned into epoch milliseconds in the system zone, the same zone the screens
        // show 10:00 in.
        long time = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The ledger lives in shared backend state, so the entry is added while holding that
        // state's monitor.
        synchronized (servers.backend.state) {
            servers.backend.signIn.ledger("u1001").add(new SignInEndpoints.Entry(time, opeType, money, bonus));
        }
    }

    @Test
    public void showsTheSummaryThenSignsInOnceADay() throws Exception {
        LocalDate today = LocalDate.now();
        // The seeded account starts with 2 consecutive days and 15 points, signed in yesterday and
        // the day before.
        assertEquals("2", Screens.text(root, R.id.tv_cumulative_sign_in));
        assertEquals("15", Screens.text(root, R.id.tv_total_points));
        TestServers.waitFor(() -> marked().equals(daysIn(YearMonth.now(), today.minusDays(2), today.minusDays(1))));
        View button = root.findViewById(R.id.bt_sign_in);
        assertTrue(button.isEnabled());

        button.performClick();
        TestServers.waitFor(() -> !button.isEnabled());
        // Third day in a row: 10 points and the 3-day bonus of 5.
        TestServers.waitFor(() -> "Signed in: +15 points".equals(Screens.toast()));
        // 15 points before plus the 15 just earned gives 30, and today joins the marked days.
        assertEquals("30", Screens.text(root, R.id.tv_total_points));
        assertEquals("3", Screens.text(root, R.id.tv_cumulative_sign_in));
        assertEquals(daysIn(YearMonth.now(), today.minusDays(2), today.minusDays(1), today), marked());

        // A second request on the same day is refused with a toast; the ledger then holds 4
        // entries.
        screen.requestSignIn();
        TestServers.waitFor(() -> "You have already signed in today".equals(Screens.toast()));
        assertEquals(4, servers.backend.signIn.ledger("u1001").size());
    }

    @Test
    public void switchingTheMonthShowsThatMonthsSignIns() throws Exception {
        YearMonth month = YearMonth.now().minusMonths(2);
        seed(month.atDay(5), SignInEndpoints.SIGN_IN, 10, 0);
        seed(month.atDay(6), SignInEndpoints.SIGN_IN, 10, 0);
        root.findViewById(R.id.bt_calendar_title_year).performClick();
        Screens.pickMonth(month);
        // The title shows the year and the month number without padding, for example month 3 as
        // "-3".
        assertEquals(month.getYear() + "-" + month.getMonthValue(), Screens.text(root, R.id.bt_calendar_title_year));
        TestServers.waitFor(() -> marked().equals(Set.of(5, 6)));
    }

    @Test
    public void showsAMonthsSignInRecordsAndPoints() throws Exception {
        YearMonth month = YearMonth.now().minusMonths(2);
        seed(month.atDay(5), SignInEndpoints.SIGN_IN, 10, 0);
        seed(month.atDay(6), SignInEndpoints.SIGN_IN, 15, 5);
        seed(month.atDay(7), SignInEndpoints.REDEMPTION, 8, 0);
        // Type 18 is neither a sign-in nor a redemption; with amount 2 it appears below as a
        // deduction.
        seed(month.atDay(8), 18, 2, 0);

        SignInRecordActivity records = Screens.open(screen, "Days signed in", SignInRecordActivity.class);
        records.findViewById(R.id.bt_calendar).performClick();
        Screens.pickMonth(month);
        RecyclerView list = records.findViewById(R.id.rv);
        // Only the two sign-in days count here: 10 + 15 = 25.
        TestServers.waitFor(() -> "Points this month: 25".equals(Screens.text(records.findViewById(android.R.id.content), R.id.tv_total_point)));
        Screens.settle();
        assertEquals(2, list.getChildCount());
        // The newest day, the 6th, comes first. Its 15 points split into 10 for the day and the 5
        // bonus.
        assertEquals(String.format("%02d-06 10:00", month.getMonthValue()), Screens.text(list.getChildAt(0), R.id.tv_date));
        assertEquals("+10", Screens.text(list.getChildAt(0), R.id.tv_point_today));
        assertEquals("+5", Screens.text(list.getChildAt(0), R.id.tv_point_bonus));
        assertEquals("+15", Screens.text(list.getChildAt(0), R.id.tv_point_today_total));

        PointRecordActivity points = Screens.open(screen, "Points", PointRecordActivity.class);
        points.findViewById(R.id.bt_calendar).performClick();
        Screens.pickMonth(month);
        RecyclerView ledger = points.findViewById(R.id.rv);
        View content = points.findViewById(android.R.id.content);
        // The points screen lists all four entries. It earns 10 + 15 = 25 and spends the
        // redemption's 8 plus the deduction's 2, which is 10.
        TestServers.waitFor(() -> "Earned: 25".equals(Screens.text(content, R.id.tv_point_get)));
        Screens.settle();
        assertEquals(4, ledger.getChildCount());
        assertEquals("Spent: 10", Screens.text(content, R.id.tv_point_used));
        TextView deduction = ledger.getChildAt(0).findViewById(R.id.tv_point_today_total);
        assertEquals("-2", deduction.getText().toString());
        // The deduction and the sign-in amounts are drawn in two different text colors, checked as
        // ARGB values.
        assertEquals(0xFFFF3333, deduction.getCurrentTextColor());
        assertEquals("Deduction", Screens.text(ledger.getChildAt(0), R.id.tv_point_bonus));
        TextView signIn = ledger.getChildAt(3).findViewById(R.id.tv_point_today_total);
        assertEquals("+10", signIn.getText().toString());
        assertEquals(0xFF4791FF, signIn.getCurrentTextColor());

        // A row of another kind shows no amount, not the one its recycled view held.
        seed(month.plusMonths(1).atDay(5), 5, 3, 0);
        points.findViewById(R.id.bt_calendar).performClick();
        Screens.pickMonth(month.plusMonths(1));
        // A type-5 entry of 3 counts as spending in the total, although its row shows no amount.
        TestServers.waitFor(() -> "Spent: 3".equals(Screens.text(content, R.id.tv_point_used)));
        Screens.settle();
        assertEquals("", Screens.text(ledger.getChildAt(0), R.id.tv_point_today_total));
    }

    @Test
    public void rulesShowTheFixedRewardTableOrTheRandomRange() throws Exception {
        SignInRuleActivity fixed = Screens.open(screen, "Sign-in rules", SignInRuleActivity.class);
        RecyclerView table = fixed.findViewById(R.id.rv_data);
        // Rows appear only after layout, so each check settles the screen before counting. The
        // fixed table has a header and two reward rows, the last of them 7 days for 20 points.
        TestServers.waitFor(() -> {
            Screens.settle();
            return table.getChildCount() == 3;
        });
        assertEquals("Each sign-in earns 10 points. Signing in on consecutive days earns a bonus:",
                Screens.text(fixed.findViewById(android.R.id.content), R.id.tv));
        assertEquals("Consecutive days", Screens.text(table.getChildAt(0), R.id.tv_key));
        assertEquals("7", Screens.text(table.getChildAt(2), R.id.tv_key));
        assertEquals("20", Screens.text(table.getChildAt(2), R.id.tv_value));

        // With no consecutive rewards on the server, a freshly opened rules screen shows a single
        // row.
        servers.backend.signIn.continueReward.clear();
        RecyclerView tipOnly = Screens.open(screen, "Sign-in rules", SignInRuleActivity.class).findViewById(R.id.rv_data);
        TestServers.waitFor(() -> {
            Screens.settle();
            return tipOnly.getChildCount() == 1;
        });

        // In sign mode 1 the rules state a random range instead, and the reward table is not
        // shown.
        servers.backend.signIn.signMode = 1;
        SignInRuleActivity random = Screens.open(screen, "Sign-in rules", SignInRuleActivity.class);
        View content = random.findViewById(android.R.id.content);
        TestServers.waitFor(() -> "Each sign-in earns a random 1 to 20 points.".equals(Screens.text(content, R.id.tv)));
        assertFalse(content.findViewById(R.id.rv_data).isShown());
    }
}
