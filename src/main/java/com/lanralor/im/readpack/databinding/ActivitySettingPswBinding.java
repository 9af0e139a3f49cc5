/*
 * Binds the password-setting layout to typed fields: two view classes from the app's own view
 * package, the action bar include and three TextViews. inflate creates the tree and passes its
 * root to bind. bind finds each child in order, makes the include into its own binding, and
 * constructs the object once all six are present; otherwise it reports the first missing one by
 * name.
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
import com.lanralor.redpack.view.Keyboard;
import com.lanralor.redpack.view.PayEditText;

public final class ActivitySettingPswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  /**
   * Keyboard is a custom view type; bind's assignment casts the lookup result to it, so a
   * different class under keyboard_view throws ClassCastException.
   */
  @NonNull
  public final Keyboard keyboardView;

  @NonNull
  public final PayEditText payEditView;

  @NonNull
  public final TextView tvForgetPsw;

  @NonNull
  public final TextView tvTips;

  /**
   * Holds the tv_page_title view despite the field's name; a missing-view error for it cites
   * tv_page_title.
   */
  @NonNull
  public final TextView tvTitle;

  private ActivitySettingPswBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull Keyboard keyboardView,
      @NonNull PayEditText payEditView, @NonNull TextView tvForgetPsw, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.keyboardView = keyboardView;
    this.payEditView = payEditView;
    this.tvForgetPsw = tvForgetPsw;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPswBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_psw, parent, false);
    // Only reached with a true flag, which requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPswBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      // Searches descendants of rootView only; the root itself is never matched against an id.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.keyboard_view;
      Keyboard keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.pay_edit_view;
      PayEditText payEditView = ViewBindings.findChildViewById(rootView, id);
      if (payEditView == null) {
        break missingId;
      }

      id = R.id.tv_forget_psw;
      TextView tvForgetPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPsw == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The layout's own title: the included action bar has a tv_title of its own, found first.
      id = R.id.tv_page_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Positional arguments in constructor order; the LinearLayout cast matches getRoot's
      // declared type.
      return new ActivitySettingPswBinding((LinearLayout) rootView, binding_flActionBar,
          keyboardView, payEditView, tvForgetPsw, tvTips, tvTitle);
    }
    // Turns the numeric id into its resource name so the message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
