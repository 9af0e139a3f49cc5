/*
 * Binds the point record screen: a calendar button row with its label, two point summary labels
 * and a RecyclerView list. Both inflate overloads end in bind, which resolves the five ids in
 * order and passes them to the private constructor. The final public fields are thus set once and
 * never null.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_point_record.
 */
public final class ActivityPointRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btCalendar;

  /**
   * Uses the same rv id as the language selection binding, but each bind searches only under its
   * own root, so the two do not clash.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvPointGet;

  @NonNull
  public final TextView tvPointUsed;

  private ActivityPointRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btCalendar,
      @NonNull RecyclerView rv,
      @NonNull TextView tvCalendar,
      @NonNull TextView tvPointGet,
      @NonNull TextView tvPointUsed) {
    this.rootView = rootView;
    this.btCalendar = btCalendar;
    this.rv = rv;
    this.tvCalendar = tvCalendar;
    this.tvPointGet = tvPointGet;
    this.tvPointUsed = tvPointUsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the caller gets a detached root and must add it itself; passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_point_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out with id naming it. For example, when tv_point_get is absent,
    // bt_calendar, rv and tv_calendar are already found, tv_point_used is never searched, and the
    // exception names tv_point_get.
    missingId: {
      id = R.id.bt_calendar;
      LinearLayout btCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btCalendar == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_point_get;
      TextView tvPointGet = ViewBindings.findChildViewById(rootView, id);
      if (tvPointGet == null) {
        break missingId;
      }

      id = R.id.tv_point_used;
      TextView tvPointUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvPointUsed == null) {
        break missingId;
      }

      return new ActivityPointRecordBinding((LinearLayout) rootView, btCalendar, rv, tvCalendar, tvPointGet, tvPointUsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
