/*
 * Stand-in for the support library's v4.view.NestedScrollingChildHelper (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: the AndroidX helper does the work.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
