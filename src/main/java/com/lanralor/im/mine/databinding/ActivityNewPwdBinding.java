/*
 * Binds the new password screen: two PasswordEditView fields for the password and its repeat, and
 * two tip TextViews. inflate builds the layout, and bind finds the four views in a fixed order.
 * The private constructor stores them in final fields together with the LinearLayout root that
 * getRoot returns.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.base.view.custom.PasswordEditView;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_new_pwd.
 */
public final class ActivityNewPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PasswordEditView newPwdAgainEdt;

  @NonNull
  public final PasswordEditView newPwdEdt;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTipsPsd;

  private ActivityNewPwdBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordEditView newPwdAgainEdt,
      @NonNull PasswordEditView newPwdEdt,
      @NonNull TextView tvTips,
      @NonNull TextView tvTipsPsd) {
    this.rootView = rootView;
    this.newPwdAgainEdt = newPwdAgainEdt;
    this.newPwdEdt = newPwdEdt;
    this.tvTips = tvTips;
    this.tvTipsPsd = tvTipsPsd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent; the root comes back detached and
    // without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPwdBinding bind(@NonNull View rootView) {
    // On a failed lookup, the label break skips the constructor and leaves id at that view. For
    // instance, a missing tv_tips ends the search after the two password fields, and the message
    // names tv_tips.
    int id;
    missingId: {
      id = R.id.new_pwd_again_edt;
      PasswordEditView newPwdAgainEdt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdAgainEdt == null) {
        break missingId;
      }

      id = R.id.new_pwd_edt;
      PasswordEditView newPwdEdt = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEdt == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_tips_psd;
      TextView tvTipsPsd = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsPsd == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast to LinearLayout fails with
      // ClassCastException for any other root type.
      return new ActivityNewPwdBinding((LinearLayout) rootView, newPwdAgainEdt, newPwdEdt, tvTips, tvTipsPsd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
