/*
 * Binds activity_pattern_lock's LinearLayout root, its GridLayout and its tips TextView. inflate
 * always inflates detached, optionally adds the root to parent, and hands off to bind. bind looks
 * up the grid first and then the text, and throws naming whichever is missing first, so any
 * instance it returns has both views set.
 */
package com.lanralor.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.base.R;

/**
 * Typed references to the views of activity_pattern_lock.
 */
public final class ActivityPatternLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout glPattern;

  @NonNull
  public final TextView tvTips;

  private ActivityPatternLockBinding(@NonNull LinearLayout rootView,
      @NonNull GridLayout glPattern,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.glPattern = glPattern;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatternLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatternLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root rather than parent; attaching happens on
    // the next lines.
    View root = inflater.inflate(R.layout.activity_pattern_lock, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatternLockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gl_pattern;
      GridLayout glPattern = ViewBindings.findChildViewById(rootView, id);
      if (glPattern == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPatternLockBinding((LinearLayout) rootView, glPattern, tvTips);
    }
    // id still holds the ID whose lookup failed: gl_pattern when the grid is absent, or tv_tips
    // when only the grid was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
