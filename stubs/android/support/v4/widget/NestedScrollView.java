/*
 * Stand-in for the support library's NestedScrollView (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: the kernel only tests views against it.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
