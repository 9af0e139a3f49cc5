/*
 * Stand-in for the support library's NestedScrollingParentHelper (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: AndroidX's helper does the work.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
