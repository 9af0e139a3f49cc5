/*
 * Drives the settings screens from the launcher under Robolectric, finding views by their visible
 * text and checking both the backend's stored settings and the app's local copies. The helpers
 * measure and lay out the window before searching it, so list rows exist, and they tap the nearest
 * view that has a click listener. Activities are built from whatever intent the previous screen
 * queued, resolved by class name. The tests cover the offline-status switch, including a refused
 * request, default translation per direction, and the account-wide auto-translate setup.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.base.view.custom.button.SwitchButton;
import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import replacement.backend.BackendState;
import com.lanralor.common.AppConfigManager;
import com.blankj.utilcode.util.SPUtils;

/** The settings screens, started from the launcher against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private TestServers servers;
    /**
     * The launcher, built after the servers start so it loads user u1001 from them.
     */
    private MainActivity main;
    private BackendState.User alice;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        alice = servers.backend.state.users.get("u1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Screens opened from the launcher read the signed-in user, so setup waits until it is
        // loaded.
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Taps the launcher row with this label and starts the screen it asks for. */
    static Activity open(Activity from, String label) {
        click(from, label);
        return start(from);
    }

    static Activity start(Activity from) {
        // Builds whatever class the intent names, so callers need not know which screen a row
        // leads to. The intent is consumed from the queue.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Lays the screen out (lists make their rows) and taps the view showing the text. */
    static void click(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 specs force a full layout pass, which is what makes list-backed views
        // create their rows before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Text usually sits in a child of the clickable row, so the search climbs parents until it
        // reaches a view with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of the latest toast (the toast helper shows its own view). */
    static String toastText() {
        // Runs pending main-looper work first, so a toast posted by the last action is already
        // recorded.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // The app shows toasts with its own view, so the text is the first TextView found
        // depth-first. The result is null when no toast exists.
        return toast == null ? null : String.valueOf(firstText(toast.getView()));
    }

    static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        // Hidden subtrees are skipped, so text on a view that is not shown is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first. Later children draw on top, so of two
            // matches the one drawn over the other is returned.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showOrHideOfflineStatus() throws Exception {
        // The server says hidden while the cache says shown: the screen follows without a toggle.
        alice.settings.showOfflineStatus = 0;
        Activity privacy = open(main, "Privacy");
        SwitchButton sw = privacy.findViewById(R.id.mine_online_switch);
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo().getShowOfflineStatus() == 0);
        assertFalse(sw.isChecked());
        assertEquals(0, alice.settings.showOfflineStatus);

        // One tap turns the flag on. The test waits until both the server and the cached user info
        // report 1.
        sw.performClick();
        TestServers.waitFor(() -> alice.settings.showOfflineStatus == 1
                && AppConfigManager.getInstance().getUserInfo().getShowOfflineStatus() == 1);

        // A refused request puts the switch back and leaves the server's flag as it was.
        servers.backend.state.tokens.clear();
        sw.performClick();
        TestServers.waitFor(sw::isChecked);
        assertEquals(1, alice.settings.showOfflineStatus);
    }

    @Test
    public void setDefaultTranslationForReceivedAndSentMessages() throws Exception {
        Activity screen = open(main, "Default translation");
        // A language needs a channel first: the channel list opens with a hint.
        screen.findViewById(R.id.ll_translate_setting_language).performClick();
        assertEquals("Choose a channel for received messages first", toastText());
        // Channel rows arrive from the server, so the test waits until "Google" appears before
        // tapping it and then the Chinese language row.
        TestServers.waitFor(() -> find(screen.getWindow().getDecorView(), "Google") != null);
        click(screen, "Google");
        click(screen, "中文");
        TestServers.waitFor(() -> "zh".equals(alice.settings.translateDefault.get("receiveTargetLang")));
        assertEquals("google", alice.settings.translateDefault.get("receiveChannel"));
        // The choice is also kept locally as JSON under a per-user key in the app_prefs store.
        TestServers.waitFor(() -> SPUtils.getInstance("app_prefs").getString("TranslateDefaultConfig_u1001", "").contains("\"receiveTargetLang\":\"zh\""));

        screen.findViewById(R.id.ll_translate_setting_channel_send).performClick();
        TestServers.waitFor(() -> find(screen.getWindow().getDecorView(), "DeepL") != null);
        click(screen, "DeepL");
        click(screen, "Deutsch");
        TestServers.waitFor(() -> "de".equals(alice.settings.translateDefault.get("sendTargetLang")));
        // Setting the send side to DeepL and German must leave the received-message language
        // chosen earlier as it was.
        assertEquals("zh", alice.settings.translateDefault.get("receiveTargetLang"));
    }

    @Test
    public void setAccountWideAutoTranslateChannelAndLanguage() throws Exception {
        Activity channels = open(main, "Auto-translate received messages");
        TestServers.waitFor(() -> find(channels.getWindow().getDecorView(), "DeepL") != null);
        click(channels, "DeepL");
        // Choosing a channel and tapping Next queues the language screen, which start then builds.
        click(channels, "Next");
        Activity languages = start(channels);
        TestServers.waitFor(() -> find(languages.getWindow().getDecorView(), "Français") != null);
        click(languages, "Français");
        click(languages, "OK");
        TranslateEntity saved = TranslateManager.getInstance().getAutoTranslateSetting("u1001", "");
        assertEquals("deepl", saved.getTranslateChannelCode());
        assertEquals("fr", saved.getTranslateLanguageCode());
        // Confirming saves DeepL and French locally with translation switched on and closes both
        // screens. The upload to the server follows asynchronously, so the test waits for it.
        assertTrue(saved.isOpenTranslate());
        assertTrue(languages.isFinishing() && channels.isFinishing());
        TestServers.waitFor(() -> alice.settings.translateConfigs.containsKey(""));
        Map<String, String> uploaded = alice.settings.translateConfigs.get("");
        assertEquals("fr", uploaded.get("receiveTargetLang"));
        assertEquals("1", uploaded.get("receiveTranslateSwitch"));
    }
}
