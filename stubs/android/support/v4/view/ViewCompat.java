/*
 * Stand-in for the support library's v4.view.ViewCompat (com.android.support, not served), which the served
 * refresh-layout-kernel 2.0.5 was built against: the AndroidX class's static members do the work.
 */
package android.support.v4.view;

public class ViewCompat extends androidx.core.view.ViewCompat {
}
