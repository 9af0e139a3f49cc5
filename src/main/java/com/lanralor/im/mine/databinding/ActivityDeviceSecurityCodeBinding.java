/*
 * Binds activity_device_security_code: two PasswordEditView fields and a tips TextView, all found
 * by id. inflate creates the view tree and passes it to bind, which builds the binding once all
 * three are found. If one is absent, bind throws an exception naming the first id it could not
 * find. The root is a LinearLayout, returned by getRoot.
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
 * Typed references to the views of activity_device_security_code.
 */
public final class ActivityDeviceSecurityCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PasswordEditView edtAgainCode;

  @NonNull
  public final PasswordEditView edtCode;

  @NonNull
  public final TextView tvTips;

  private ActivityDeviceSecurityCodeBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordEditView edtAgainCode,
      @NonNull PasswordEditView edtCode,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.edtAgainCode = edtAgainCode;
    this.edtCode = edtCode;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_device_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSecurityCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order edt_again_code, edt_code, tv_tips, and id is set before each one.
    // So if both fields are absent, the message names edt_again_code, not edt_code.
    missingId: {
      id = R.id.edt_again_code;
      PasswordEditView edtAgainCode = ViewBindings.findChildViewById(rootView, id);
      if (edtAgainCode == null) {
        break missingId;
      }

      id = R.id.edt_code;
      PasswordEditView edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast expects the root passed to bind to be the layout's LinearLayout.
      return new ActivityDeviceSecurityCodeBinding((LinearLayout) rootView, edtAgainCode, edtCode, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
