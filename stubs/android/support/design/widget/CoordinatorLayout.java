/*
 * Stand-in for the support library's design.widget.CoordinatorLayout (com.android.support, not
 * served), which the served refresh-layout-kernel 2.0.5 was built against: the kernel asks whether
 * its parent is one; no view here is.
 */
package android.support.design.widget;

public class CoordinatorLayout {
}
