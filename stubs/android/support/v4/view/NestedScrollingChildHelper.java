/*
 * Stand-in for the support library's NestedScrollingChildHelper (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: AndroidX's helper does the work.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
