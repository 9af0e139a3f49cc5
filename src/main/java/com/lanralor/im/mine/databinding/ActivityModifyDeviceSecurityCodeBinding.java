/*
 * Gives typed access to the device security code change screen: three PasswordEditView inputs for
 * the original code, the new code and the repeated new code, each with a TextView tip. inflate
 * builds the layout and passes its root to bind. bind checks the six ids in a fixed order and
 * builds the instance through the private constructor only when all are found, throwing otherwise.
 * The fields are final and set once, so a binding never changes which views it points to.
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
 * Typed references to the views of activity_modify_device_security_code.
 */
public final class ActivityModifyDeviceSecurityCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PasswordEditView edtAgainNewCode;

  @NonNull
  public final PasswordEditView edtNewCode;

  @NonNull
  public final PasswordEditView edtOriginalCode;

  @NonNull
  public final TextView tvAgainNewTips;

  @NonNull
  public final TextView tvNewTips;

  @NonNull
  public final TextView tvOriginalTips;

  /**
   * Takes the views already resolved by bind; because it is private, it cannot be reached with
   * unchecked references from outside.
   */
  private ActivityModifyDeviceSecurityCodeBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordEditView edtAgainNewCode,
      @NonNull PasswordEditView edtNewCode,
      @NonNull PasswordEditView edtOriginalCode,
      @NonNull TextView tvAgainNewTips,
      @NonNull TextView tvNewTips,
      @NonNull TextView tvOriginalTips) {
    this.rootView = rootView;
    this.edtAgainNewCode = edtAgainNewCode;
    this.edtNewCode = edtNewCode;
    this.edtOriginalCode = edtOriginalCode;
    this.tvAgainNewTips = tvAgainNewTips;
    this.tvNewTips = tvNewTips;
    this.tvOriginalTips = tvOriginalTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view itself. Attaching happens only
    // through addView below, only when attachToParent is true, and then it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_modify_device_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyDeviceSecurityCodeBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id before searching, so when a view is absent the break leaves id at
    // that view's resource. If edt_new_code is missing, the first lookup succeeds and the second
    // breaks; the message names edt_new_code, and the four later ids are never searched.
    int id;
    missingId: {
      id = R.id.edt_again_new_code;
      PasswordEditView edtAgainNewCode = ViewBindings.findChildViewById(rootView, id);
      if (edtAgainNewCode == null) {
        break missingId;
      }

      id = R.id.edt_new_code;
      PasswordEditView edtNewCode = ViewBindings.findChildViewById(rootView, id);
      if (edtNewCode == null) {
        break missingId;
      }

      id = R.id.edt_original_code;
      PasswordEditView edtOriginalCode = ViewBindings.findChildViewById(rootView, id);
      if (edtOriginalCode == null) {
        break missingId;
      }

      id = R.id.tv_again_new_tips;
      TextView tvAgainNewTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAgainNewTips == null) {
        break missingId;
      }

      id = R.id.tv_new_tips;
      TextView tvNewTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTips == null) {
        break missingId;
      }

      id = R.id.tv_original_tips;
      TextView tvOriginalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalTips == null) {
        break missingId;
      }

      return new ActivityModifyDeviceSecurityCodeBinding((LinearLayout) rootView, edtAgainNewCode, edtNewCode, edtOriginalCode, tvAgainNewTips, tvNewTips, tvOriginalTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
