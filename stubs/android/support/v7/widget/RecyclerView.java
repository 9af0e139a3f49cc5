/*
 * Stand-in for the support library's v7.widget.RecyclerView (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: the kernel asks whether a view is one; the AndroidX RecyclerView is not.
 */
package android.support.v7.widget;

public class RecyclerView {
}
