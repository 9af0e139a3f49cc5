/*
 * Starts the replacement servers before building the launcher, so its requests reach them. It then
 * runs the main looper through TestServers.waitFor until the user's info has been loaded. Only
 * after that is the text tree printed and the decor view measured, laid out and drawn into a
 * bitmap, so both reflect the loaded screen. The servers are stopped last.
 */
package com.lanralor.im;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import com.lanralor.common.AppConfigManager;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (see README): runs the launcher under Robolectric, prints the texts on its
 * screen and writes a picture of it to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServers servers = TestServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user info comes back from the backend on another thread. waitFor keeps idling the
        // main looper so the reply is delivered, and fails after ten seconds.
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The window is measured and laid out at exactly 1080 by 1920 pixels, the same size as the
        // bitmap, so the drawing fills the picture edge to edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 does not change the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
        servers.stop();
    }

    /**
     * Walks the view tree depth first, in child order, and prints the text of each TextView whose
     * text is not empty. Buttons and edit fields count too, since they are TextView subclasses. A
     * view that is INVISIBLE or GONE is skipped together with every view under it, so hidden
     * panels print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
