/*
 * Stand-in for the support library's v4.view.ViewPager (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: the kernel asks whether a view is one; no view here is.
 */
package android.support.v4.view;

public class ViewPager {
}
