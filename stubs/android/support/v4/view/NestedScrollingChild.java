/*
 * Stand-in for the support library's v4.view.NestedScrollingChild (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: the kernel asks whether a view is one; the AndroidX views are not.
 */
package android.support.v4.view;

public interface NestedScrollingChild {
}
