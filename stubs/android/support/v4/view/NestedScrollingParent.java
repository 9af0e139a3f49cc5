/*
 * Stand-in for the support library's NestedScrollingParent (android.support, not served), which the served SmartRefresh
 * kernel was compiled against: the kernel's layout implements it; the framework's nested-scrolling methods do the work.
 */
package android.support.v4.view;

public interface NestedScrollingParent {
}
