/*
 * Binds the pay-setting layout to typed fields: the action bar include, one LinearLayout and two
 * TextViews. inflate creates the tree and always ends in bind. bind resolves the four children in
 * order and converts the include into its own binding. It then either returns a fully populated
 * instance or throws with the first missing id's name.
 */
package com.lanralor.im.readpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.base.databinding.ActionBarBinding;
import com.lanralor.im.readpack.R;

public final class ActivityPaySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final LinearLayout fragmentMeWalletTranslateLl;

  @NonNull
  public final TextView tvChangePsw;

  @NonNull
  public final TextView tvForgetPsw;

  /**
   * Private, so instances come only through bind, after every child has passed its null check.
   */
  private ActivityPaySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull LinearLayout fragmentMeWalletTranslateLl,
      @NonNull TextView tvChangePsw, @NonNull TextView tvForgetPsw) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.fragmentMeWalletTranslateLl = fragmentMeWalletTranslateLl;
    this.tvChangePsw = tvChangePsw;
    this.tvForgetPsw = tvForgetPsw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with the parent's layout params but stays detached until the check below
    // decides.
    View root = inflater.inflate(R.layout.activity_pay_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The action bar is looked up first, so a layout lacking it reports fl_action_bar even if
      // other ids are missing too.
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.fragment_me_wallet_translate_ll;
      LinearLayout fragmentMeWalletTranslateLl = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMeWalletTranslateLl == null) {
        break missingId;
      }

      id = R.id.tv_change_psw;
      TextView tvChangePsw = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePsw == null) {
        break missingId;
      }

      id = R.id.tv_forget_psw;
      TextView tvForgetPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPsw == null) {
        break missingId;
      }

      // Casts the root to LinearLayout to match getRoot's type; a different root class throws
      // ClassCastException here.
      return new ActivityPaySettingBinding((LinearLayout) rootView, binding_flActionBar,
          fragmentMeWalletTranslateLl, tvChangePsw, tvForgetPsw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
