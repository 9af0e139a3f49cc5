/*
 * Binds the sign-in screen, whose root is a ScrollView rather than a LinearLayout, to twelve
 * views: eight TextViews for titles, tips, points and counts, three LinearLayouts, and a
 * CalendarView from the com.haibin.calendarview package. inflate builds the layout and passes its
 * root to bind. bind resolves the twelve ids in a fixed order and calls the private constructor
 * only when every one is found. Any instance therefore holds twelve non-null final references plus
 * the ScrollView returned by getRoot.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.haibin.calendarview.CalendarView;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_sign_in.
 */
public final class ActivitySignInBinding implements ViewBinding {
  /**
   * getRoot returns this as a ScrollView, so callers get the scrolling container without a cast. A
   * ScrollView allows only one direct child, so the twelve bound views sit in or under that child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btCalendarTitleYear;

  @NonNull
  public final TextView btRule;

  @NonNull
  public final LinearLayout btSignIn;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final LinearLayout llPoints;

  @NonNull
  public final LinearLayout llSignIn;

  @NonNull
  public final TextView tvAreaSignInTips;

  @NonNull
  public final TextView tvCumulativeSignIn;

  @NonNull
  public final TextView tvSignInPoints;

  @NonNull
  public final TextView tvSignInTips;

  @NonNull
  public final TextView tvSignInTitle;

  @NonNull
  public final TextView tvTotalPoints;

  private ActivitySignInBinding(@NonNull ScrollView rootView,
      @NonNull TextView btCalendarTitleYear,
      @NonNull TextView btRule,
      @NonNull LinearLayout btSignIn,
      @NonNull CalendarView calendarView,
      @NonNull LinearLayout llPoints,
      @NonNull LinearLayout llSignIn,
      @NonNull TextView tvAreaSignInTips,
      @NonNull TextView tvCumulativeSignIn,
      @NonNull TextView tvSignInPoints,
      @NonNull TextView tvSignInTips,
      @NonNull TextView tvSignInTitle,
      @NonNull TextView tvTotalPoints) {
    this.rootView = rootView;
    this.btCalendarTitleYear = btCalendarTitleYear;
    this.btRule = btRule;
    this.btSignIn = btSignIn;
    this.calendarView = calendarView;
    this.llPoints = llPoints;
    this.llSignIn = llSignIn;
    this.tvAreaSignInTips = tvAreaSignInTips;
    this.tvCumulativeSignIn = tvCumulativeSignIn;
    this.tvSignInPoints = tvSignInPoints;
    this.tvSignInTips = tvSignInTips;
    this.tvSignInTitle = tvSignInTitle;
    this.tvTotalPoints = tvTotalPoints;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView comes back detached and without parent-derived
    // layout params; callers add it or set it as content themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, and only when attachToParent is true
    // with a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignInBinding bind(@NonNull View rootView) {
    // With twelve sequential lookups, the message pins down exactly which one failed. For example,
    // if calendar_view is missing, the first three views are found, id stays at calendar_view, and
    // the eight ids after it are never searched.
    int id;
    missingId: {
      id = R.id.bt_calendar_title_year;
      TextView btCalendarTitleYear = ViewBindings.findChildViewById(rootView, id);
      if (btCalendarTitleYear == null) {
        break missingId;
      }

      id = R.id.bt_rule;
      TextView btRule = ViewBindings.findChildViewById(rootView, id);
      if (btRule == null) {
        break missingId;
      }

      id = R.id.bt_sign_in;
      LinearLayout btSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btSignIn == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // This is the com.haibin.calendarview type, not android.widget.CalendarView; a platform
      // calendar under this id would fail the assignment with ClassCastException.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.ll_points;
      LinearLayout llPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPoints == null) {
        break missingId;
      }

      id = R.id.ll_sign_in;
      LinearLayout llSignIn = ViewBindings.findChildViewById(rootView, id);
      if (llSignIn == null) {
        break missingId;
      }

      id = R.id.tv_area_sign_in_tips;
      TextView tvAreaSignInTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaSignInTips == null) {
        break missingId;
      }

      id = R.id.tv_cumulative_sign_in;
      TextView tvCumulativeSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvCumulativeSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_points;
      TextView tvSignInPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInPoints == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_tips;
      TextView tvSignInTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInTips == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_title;
      TextView tvSignInTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_points;
      TextView tvTotalPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPoints == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException when bind is called on a root of any other
      // type.
      return new ActivitySignInBinding((ScrollView) rootView, btCalendarTitleYear, btRule, btSignIn, calendarView, llPoints, llSignIn, tvAreaSignInTips, tvCumulativeSignIn, tvSignInPoints, tvSignInTips, tvSignInTitle, tvTotalPoints);
    }
    // Reached only through a break, so id names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
