/*
 * Binds the privacy setting screen, whose LinearLayout root holds one SwitchButton from the shared
 * base view package. inflate hands the inflated root to bind, which finds mine_online_switch. bind
 * either builds the binding through the private constructor or, when the view is absent, throws a
 * NullPointerException naming that id.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.base.view.custom.button.SwitchButton;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_privacy_setting.
 */
public final class ActivityPrivacySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton mineOnlineSwitch;

  private ActivityPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton mineOnlineSwitch) {
    this.rootView = rootView;
    this.mineOnlineSwitch = mineOnlineSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching; addView below runs only when attachToParent is true and
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mine_online_switch;
      SwitchButton mineOnlineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mineOnlineSwitch == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if bind is given a root of another type.
      // The switch lookup fails the same way if the view under that id is not a SwitchButton.
      return new ActivityPrivacySettingBinding((LinearLayout) rootView, mineOnlineSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
