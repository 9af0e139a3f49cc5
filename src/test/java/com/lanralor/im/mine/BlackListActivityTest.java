/*
 * Opens the blacklist from a signed-in launcher against a fresh backend for each test and checks
 * what it shows and does. openBlacklist waits until both the adapter's data and the laid-out
 * RecyclerView children match the expected count. The tests then read rows by position: index
 * letters and names, the empty view, a tap that opens the contact, and a swipe that reveals the
 * remove button, unblocks the user and updates the backend.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.R;
import com.lanralor.im.TestServers;
import com.lanralor.im.mine.activity.BlackListActivity;
import com.lanralor.imsdk.contact.activity.ContactDetailActivity;
import com.lanralor.login.SignInStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    private TestServers servers;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend, so a change made by one test cannot affect the next.
        servers = TestServers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Opens the blacklist from the launcher and waits for its rows (one row: the empty view). */
    private RecyclerView openBlacklist(int users) throws InterruptedException {
        BlackListActivity screen = Screens.open(Screens.launcher(), "Blacklist", BlackListActivity.class);
        RecyclerView list = screen.findViewById(R.id.blacklist_rv);
        TestServers.waitFor(() -> {
            Screens.settle();
            // An empty list still lays out one child, the empty view. With users = 2 this waits
            // for 2 children and 2 items; with users = 0 it waits for 1 child and 0 items.
            return list.getChildCount() == Math.max(users, 1) && screen.adapter.getData().size() == users;
        });
        return list;
    }

    @Test
    public void listsBlockedUsersUnderTheirIndexLetters() throws Exception {
        RecyclerView list = openBlacklist(2);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_key).getVisibility());
            // Rows are grouped under the first letter of the name: Bob under "B" at row 0, Carol
            // under "C" at row 1.
            assertEquals(i == 0 ? "B" : "C", Screens.text(row, R.id.tv_key));
            assertEquals(i == 0 ? "Bob" : "Carol", Screens.text(row, R.id.tv_blacklist_item_name));
        }
    }

    @Test
    public void anEmptyBlacklistShowsTheEmptyView() throws Exception {
        // Signs in as bob, whose blacklist holds no one in this backend, so the empty view is
        // expected.
        SignInStandIn.setAccount("bob", "bob12345");
        RecyclerView list = openBlacklist(0);
        assertEquals(1, Screens.withText(list, "No one is blocked").size());
    }

    @Test
    public void tappingARowOpensThatContact() throws Exception {
        RecyclerView list = openBlacklist(2);
        // Row 1 is Carol, so the opened contact screen should show carol's user name.
        list.getChildAt(1).findViewById(R.id.area_content).performClick();
        ContactDetailActivity contact = Screens.started((BlackListActivity) list.getContext(), ContactDetailActivity.class);
        TestServers.waitFor(() -> "carol".equals(Screens.text(contact.getWindow().getDecorView(), R.id.tv_user_name)));
    }

    @Test
    public void swipingARowAndTappingRemoveUnblocksThatUser() throws Exception {
        RecyclerView list = openBlacklist(2);
        View swipe = list.getChildAt(1).findViewById(R.id.swipe_layout);
        // Swipes left across the row, from x = 300 to 0 at half its height, in steps 50 ms apart,
        // so the row scrolls open.
        long t = SystemClock.uptimeMillis();
        float y = swipe.getHeight() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 0, y, 0));
        // Once fully open, the row has scrolled by exactly the width of the remove button it
        // reveals.
        assertEquals(swipe.findViewById(R.id.blacklist_remove_tv).getWidth(), swipe.getScrollX());
        swipe.findViewById(R.id.blacklist_remove_tv).performClick();
        TestServers.waitFor(() -> {
            Screens.settle();
            return ((BlackListActivity) list.getContext()).adapter.getData().size() == 1 && list.getChildCount() == 1;
        });
        assertEquals("Bob", Screens.text(list.getChildAt(0), R.id.tv_blacklist_item_name));
        // Only u1002 is left in u1001's blacklist on the backend, so the removal reached the
        // server and not just the list.
        assertEquals(Set.of("u1002"), servers.backend.blacklist.blacklist("u1001"));
    }
}
