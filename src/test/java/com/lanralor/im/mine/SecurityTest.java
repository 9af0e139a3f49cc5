/*
 * Drives the security screens end to end under Robolectric against the replacement backend, whose
 * user records the tests change directly and then read back. It covers the login password change,
 * the pattern lock, the device security code and account closing. Each test starts the servers and
 * a launcher, then walks from screen to screen by tapping views and building the activity the last
 * screen started, so each step relies on the one before having queued its intent. Results of
 * screens started for a result are not delivered by themselves, so the tests hand them back with
 * receiveResult, using the intent captured when the screen was started.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanralor.base.activity.PatternLockActivity;
import com.lanralor.base.view.custom.PasswordEditView;
import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.lanralor.im.mine.activity.CloseDeviceSecurityCodeActivity;
import com.lanralor.im.mine.activity.DeviceSecurityCodeActivity;
import com.lanralor.im.mine.activity.ModifyDeviceSecurityActivity;
import com.lanralor.im.mine.activity.NewPwdActivity;
import com.lanralor.im.mine.activity.OriginPwdActivity;
import com.lanralor.im.mine.activity.SecurityActivity;
import com.lanralor.im.mine.activity.VerPassActivity;
import com.lanralor.login.SignInStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import replacement.backend.BackendState;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PatternLockUtils;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private TestServers servers;
    /**
     * The backend record of user u1001. Tests set its password or security code before opening a
     * screen, and read the same fields afterwards to see what the app sent.
     */
    private BackendState.User alice;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        alice = servers.backend.state.users.get("u1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Screens opened later read the signed-in user from AppConfigManager, so the test goes on
        // only once the launcher has loaded it.
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
    }

    @After
    public void tearDown() {
        // Stopping here lets the next test start servers with freshly seeded state.
        servers.stop();
    }

    /** Opens the security screen from the launcher and waits for the device-code label. */
    private SecurityActivity openSecurity() throws Exception {
        // Every child of the launcher's entry list is treated as a TextView; the loop taps each
        // row whose text equals the security settings title.
        ViewGroup rows = main.findViewById(com.lanralor.im.R.id.ll_entries);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(main.getString(R.string.mine_security_setting_title))) {
                tap(rows.getChildAt(i));
            }
        }
        SecurityActivity security = next(main, SecurityActivity.class);
        // The device-code label is filled from a server answer, so an empty label means the screen
        // has not loaded yet.
        TestServers.waitFor(() -> security.findViewById(R.id.device_security_tv) != null
                && ((TextView) security.findViewById(R.id.device_security_tv)).length() > 0);
        return security;
    }

    /** Builds the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // built only once, and the class check fails when the tap led somewhere else.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(View view) {
        // Advancing the main looper by two seconds first runs work posted with a delay by earlier
        // steps before the click lands.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.performClick();
        // Runs what the click posted, so the result of the tap is visible to the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private static void tapDone(Activity activity) {
        // On these screens the confirm action is the right-hand subtitle in the title bar.
        tap(activity.findViewById(com.lanralor.base.R.id.tv_right_sub_title));
    }

    private static void type(Activity activity, int field, String text) {
        ((PasswordEditView) activity.findViewById(field)).getEditText().setText(text);
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the toast the action leads to (the toast helper puts it in its own view). */
    private static String toastAfter(Runnable action) throws Exception {
        // Clearing first keeps an older toast from being taken as the answer to this action.
        ShadowToast.reset();
        action.run();
        TestServers.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void choose(Activity activity, int position) {
        // Picks an entry from the item list shown after tapping a security row; in these tests
        // position 0 leads to modify and position 1 to close.
        tap(((ViewGroup) activity.findViewById(R.id.ll_items)).getChildAt(position));
    }

    @Test
    public void statusShowsPatternLockAndServerDeviceCode() throws Exception {
        // A code stored on the server, with no pattern lock set locally, should show the "open"
        // text for the device code and the "close" text for the pattern lock.
        alice.securityCode = "123456";
        SecurityActivity security = openSecurity();
        assertEquals(main.getString(R.string.mine_pattern_lock_close), label(security, R.id.pattern_lock_status_tv));
        assertEquals(main.getString(R.string.mine_pattern_lock_open), label(security, R.id.device_security_tv));
    }

    @Test
    public void changeLoginPasswordThroughCurrentPassword() throws Exception {
        SecurityActivity security = openSecurity();
        tap(security.findViewById(R.id.security_setting_modify_tv));
        // The next screen starts only after an asynchronous step, so the test waits until an
        // intent is queued before building it.
        TestServers.waitFor(() -> Shadows.shadowOf(security).peekNextStartedActivity() != null);
        OriginPwdActivity origin = next(security, OriginPwdActivity.class);
        type(origin, R.id.origin_pwd_edt, "wrong123");
        assertEquals(main.getString(R.string.mine_origin_pwd_error), toastAfter(() -> tapDone(origin)));
        type(origin, R.id.origin_pwd_edt, "alice123");
        tapDone(origin);
        TestServers.waitFor(origin::isFinishing);
        NewPwdActivity newPwd = next(origin, NewPwdActivity.class);
        // Each case is new password, repeat and the name of the expected toast string: 5
        // characters is too short, letters only breaks the character rule, and two differing
        // values are inconsistent.
        String[][] cases = {{"abc12", "abc12", "min_pwd_length_valite"}, {"abcdefgh", "abcdefgh", "str_new_pwd_hint_role"},
                {"abc12345", "abc12346", "mine_pwd_inconsistent"}};
        for (String[] c : cases) {
            type(newPwd, R.id.new_pwd_edt, c[0]);
            type(newPwd, R.id.new_pwd_again_edt, c[1]);
            // The string id is looked up by name at run time, so the case table can hold plain
            // names.
            int message = main.getResources().getIdentifier(c[2], "string", main.getPackageName());
            assertEquals(main.getString(message), toastAfter(() -> tapDone(newPwd)));
        }
        // The first field still holds "abc12345" from the last case, so only the repeat has to be
        // fixed for a valid pair.
        type(newPwd, R.id.new_pwd_again_edt, "abc12345");
        tapDone(newPwd);
        TestServers.waitFor(newPwd::isFinishing);
        // A successful change logs the user out. Signing in again with the new password, and the
        // backend's stored password, prove the change reached the server.
        assertNull(AppConfigManager.getInstance().getLoginModel());
        SignInStandIn.setAccount("alice", "abc12345");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServers.waitFor(() -> AppConfigManager.getInstance().getLoginModel() != null);
        assertEquals("abc12345", alice.password);
    }

    @Test
    public void accountWithoutPasswordGoesStraightToNewPassword() throws Exception {
        // With no password on the server, tapping modify has to skip the current-password check;
        // next fails unless NewPwdActivity was started.
        alice.password = null;
        SecurityActivity security = openSecurity();
        tap(security.findViewById(R.id.security_setting_modify_tv));
        TestServers.waitFor(() -> Shadows.shadowOf(security).peekNextStartedActivity() != null);
        next(security, NewPwdActivity.class);
    }

    @Test
    public void setModifyAndClosePatternLock() throws Exception {
        SecurityActivity security = openSecurity();
        tap(security.findViewById(R.id.pattern_lock_ll));
        // The intent is kept so the pattern screen's result can be handed back to the security
        // screen.
        Intent setIntent = Shadows.shadowOf(security).getNextStartedActivityForResult().intent;
        PatternLockActivity lock = next(security, PatternLockActivity.class);
        // Three dots are below the minimum length and only show a tip. The 1-2-3-5 pattern drawn
        // twice, first to set and then to confirm, ends with RESULT_OK.
        drawPattern(lock, 1, 2, 3);
        assertEquals(main.getString(R.string.pattern_lock_too_short), label(lock, com.lanralor.base.R.id.tv_tips));
        drawPattern(lock, 1, 2, 3, 5);
        drawPattern(lock, 1, 2, 3, 5);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(lock).getResultCode());
        Shadows.shadowOf(security).receiveResult(setIntent, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.mine_pattern_lock_open), label(security, R.id.pattern_lock_status_tv));

        // Modify: the wrong pattern 9-8-7-6 only shows a tip. The current 1-2-3-5 unlocks the
        // change, and 9-8-7-6 drawn twice becomes the new pattern and finishes the screen.
        tap(security.findViewById(R.id.pattern_lock_ll));
        choose(security, 0);
        lock = next(security, PatternLockActivity.class);
        drawPattern(lock, 9, 8, 7, 6);
        assertEquals(main.getString(R.string.pattern_lock_wrong), label(lock, com.lanralor.base.R.id.tv_tips));
        drawPattern(lock, 1, 2, 3, 5);
        drawPattern(lock, 9, 8, 7, 6);
        drawPattern(lock, 9, 8, 7, 6);
        assertTrue(lock.isFinishing());

        // Close: 1-2-3-5 is no longer the pattern, so the lock stays set. Only the current 9-8-7-6
        // clears it before the result is returned.
        tap(security.findViewById(R.id.pattern_lock_ll));
        choose(security, 1);
        Intent closeIntent = Shadows.shadowOf(security).getNextStartedActivityForResult().intent;
        lock = next(security, PatternLockActivity.class);
        drawPattern(lock, 1, 2, 3, 5);
        assertTrue(PatternLockUtils.isPatternSet("u1001"));
        drawPattern(lock, 9, 8, 7, 6);
        assertFalse(PatternLockUtils.isPatternSet("u1001"));
        Shadows.shadowOf(security).receiveResult(closeIntent, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.mine_pattern_lock_close), label(security, R.id.pattern_lock_status_tv));
    }

    private static void drawPattern(Activity lock, int... dots) {
        // Dots are numbered from 1, so dot n is child n-1 of the pattern grid, and the pattern is
        // submitted with the title-bar confirm.
        ViewGroup grid = lock.findViewById(com.lanralor.base.R.id.gl_pattern);
        for (int dot : dots) {
            tap(grid.getChildAt(dot - 1));
        }
        tapDone(lock);
    }

    @Test
    public void setModifyAndCloseDeviceCode() throws Exception {
        SecurityActivity security = openSecurity();
        tap(security.findViewById(R.id.device_security_ll));
        // Setting a code needs the same six digits in both fields. The screen then stores the code
        // on the server, finishes with RESULT_OK, and after the result is handed back the status
        // label turns to "open".
        Intent setIntent = Shadows.shadowOf(security).getNextStartedActivityForResult().intent;
        DeviceSecurityCodeActivity first = next(security, DeviceSecurityCodeActivity.class);
        type(first, R.id.edt_code, "123456");
        type(first, R.id.edt_again_code, "123456");
        tapDone(first);
        TestServers.waitFor(first::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(first).getResultCode());
        assertEquals("123456", alice.securityCode);
        Shadows.shadowOf(security).receiveResult(setIntent, Activity.RESULT_OK, null);
        TestServers.waitFor(() -> label(security, R.id.device_security_tv).equals(main.getString(R.string.mine_pattern_lock_open)));

        tap(security.findViewById(R.id.device_security_ll));
        choose(security, 0);
        ModifyDeviceSecurityActivity modify = next(security, ModifyDeviceSecurityActivity.class);
        View save = modify.findViewById(com.lanralor.base.R.id.tv_right_sub_title);
        // Wrong original, valid new code and mismatched repeat: the original and repeat tips show,
        // the new-code tip stays hidden and save is disabled.
        type(modify, R.id.edt_original_code, "1234");
        type(modify, R.id.edt_new_code, "654321");
        type(modify, R.id.edt_again_new_code, "654320");
        assertEquals(View.VISIBLE, modify.findViewById(R.id.tv_original_tips).getVisibility());
        assertEquals(View.GONE, modify.findViewById(R.id.tv_new_tips).getVisibility());
        assertEquals(View.VISIBLE, modify.findViewById(R.id.tv_again_new_tips).getVisibility());
        assertFalse(save.isEnabled());
        type(modify, R.id.edt_original_code, "123456");
        // A correct original is not enough on its own while the repeat still differs from the new
        // code.
        assertFalse(save.isEnabled());
        type(modify, R.id.edt_again_new_code, "654321");
        assertTrue(save.isEnabled());
        // Changing the new code after a match breaks the pair again, so the repeat tip returns and
        // save is disabled once more.
        type(modify, R.id.edt_new_code, "654322");
        assertEquals(View.VISIBLE, modify.findViewById(R.id.tv_again_new_tips).getVisibility());
        assertFalse(save.isEnabled());
        type(modify, R.id.edt_new_code, "654321");
        tap(save);
        TestServers.waitFor(modify::isFinishing);
        assertEquals("654321", alice.securityCode);

        tap(security.findViewById(R.id.device_security_ll));
        choose(security, 1);
        CloseDeviceSecurityCodeActivity close = next(security, CloseDeviceSecurityCodeActivity.class);
        // The code is now 654321, so 123456 fails each time. The counter is copied into a final
        // local because the lambda cannot capture the loop variable.
        for (int i = 1; i <= 3; i++) {
            type(close, R.id.edt_code, "123456");
            tapDone(close);
            int failures = i;
            TestServers.waitFor(() -> close.failCount == failures);
        }
        // After three failures the screen hides the device-code entry and asks for the login
        // password instead, which closes the code and clears it on the server.
        assertEquals(View.GONE, close.findViewById(R.id.ll_device_code).getVisibility());
        assertEquals(View.VISIBLE, close.findViewById(R.id.ll_login_code).getVisibility());
        type(close, R.id.edt_login_code, "alice123");
        tapDone(close);
        TestServers.waitFor(close::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(close).getResultCode());
        assertNull(alice.securityCode);
    }

    @Test
    public void closeAccountAfterPasswordCheck() throws Exception {
        // A wrong password only shows a toast and keeps the screen. The right one deletes u1001
        // from the backend and clears the local login.
        VerPassActivity.start(main, "u1001");
        VerPassActivity verPass = next(main, VerPassActivity.class);
        type(verPass, R.id.ver_pwd_edt, "wrong123");
        toastAfter(() -> tap(verPass.findViewById(R.id.bt_next)));
        assertFalse(verPass.isFinishing());
        type(verPass, R.id.ver_pwd_edt, "alice123");
        tap(verPass.findViewById(R.id.bt_next));
        TestServers.waitFor(verPass::isFinishing);
        assertNull(servers.backend.state.users.get("u1001"));
        assertNull(AppConfigManager.getInstance().getLoginModel());
    }

    @Test
    public void closingAGoneAccountLeavesTheScreen() throws Exception {
        // With the account's name changed on the server, the right password still finishes the
        // screen, yet the local login stays that of u1001.
        servers.backend.state.users.get("u1001").userName = "alice-renamed";
        VerPassActivity.start(main, "u1001");
        VerPassActivity verPass = next(main, VerPassActivity.class);
        type(verPass, R.id.ver_pwd_edt, "alice123");
        tap(verPass.findViewById(R.id.bt_next));
        TestServers.waitFor(verPass::isFinishing);
        assertEquals("u1001", AppConfigManager.getInstance().getLoginModel().getUserUID());
    }
}
