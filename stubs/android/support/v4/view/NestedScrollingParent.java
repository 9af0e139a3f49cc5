/*
 * Stand-in for the support library's v4.view.NestedScrollingParent (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: SmartRefreshLayout implements it.
 */
package android.support.v4.view;

public interface NestedScrollingParent {
}
