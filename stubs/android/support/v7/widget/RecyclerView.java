/*
 * Stand-in for the support library's RecyclerView (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: the kernel only tests views against it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
