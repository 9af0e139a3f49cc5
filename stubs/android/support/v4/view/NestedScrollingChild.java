/*
 * Stand-in for the support library's NestedScrollingChild (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: the kernel only tests views against it.
 */
package android.support.v4.view;

public interface NestedScrollingChild {
}
