/*
 * Stand-in for the support library's v4.view.NestedScrollingParentHelper (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: the AndroidX helper does the work.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
