/*
 * Stand-in for the support library's CoordinatorLayout (android.support, not served), which the
 * served SmartRefresh kernel was compiled against: the kernel only tests views against it.
 */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
