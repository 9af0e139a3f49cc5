/*
 * Stand-in for the support library's ViewPager (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: the kernel only tests views against it.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
