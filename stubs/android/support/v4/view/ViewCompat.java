/*
 * Stand-in for the support library's ViewCompat (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: AndroidX's ViewCompat does the work.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
