package com.lanralor.im.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpManager;

/**
 * Walks the app as a user does: the launcher, its rows, and the screens they start.
 */
public final class Screens {
    private Screens() {
    }

    /** The launcher, once it has signed in. */
    public static MainActivity launcher() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
        return main;
    }

    /** Taps the view showing the text, then opens the screen that tap started. */
    public static <T extends Activity> T open(Activity from, String text, Class<T> screen) throws InterruptedException {
        View view = withText(from.getWindow().getDecorView(), text).get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // Taps are debounced: let a second pass since the last one.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
        return started(from, screen);
    }

    public static <T extends Activity> T started(Activity from, Class<T> screen) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, next).setup().get();
        // Lets the screen's first requests answer before the test acts on it.
        TestServers.waitFor(() -> HttpManager.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        return started;
    }

    /** Lets posted work and a few frames run, so lists lay out their rows. */
    public static void settle() {
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The shown views, under root, whose text is the given one. */
    public static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                found.add(root);
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** Picks the month in the open year-month picker and submits it. */
    public static void pickMonth(YearMonth month) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        wheels.get(0).setValue(month.getYear());
        wheels.get(1).setValue(month.getMonthValue());
        withText(root, "OK").get(0).performClick();
    }

    public static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            collect(((ViewGroup) root).getChildAt(i), type, found);
        }
    }

    /** The latest toast's text (blankj's toasts carry it in their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
