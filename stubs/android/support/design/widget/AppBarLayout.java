/*
 * Stand-in for the support library's design.widget.AppBarLayout (com.android.support, not served),
 * which the served refresh-layout-kernel 2.0.5 was built against: the kernel looks for one around
 * its content; no view here is one.
 */
package android.support.design.widget;

public class AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
