/*
 * Stand-in for the support library's ContextCompat (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: AndroidX's ContextCompat does the work.
 */
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
