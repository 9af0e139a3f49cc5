/*
 * Binds activity_close_device_security_code: two PasswordEditView fields and two LinearLayouts,
 * all found by id. inflate creates the view tree and passes it to bind, which builds the binding
 * once all four are found. If one is absent, bind throws an exception naming the first id it could
 * not find. The root is a LinearLayout, returned by getRoot.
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
import com.lanralor.base.view.custom.PasswordEditView;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_close_device_security_code.
 */
public final class ActivityCloseDeviceSecurityCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PasswordEditView edtCode;

  @NonNull
  public final PasswordEditView edtLoginCode;

  @NonNull
  public final LinearLayout llDeviceCode;

  @NonNull
  public final LinearLayout llLoginCode;

  private ActivityCloseDeviceSecurityCodeBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordEditView edtCode,
      @NonNull PasswordEditView edtLoginCode,
      @NonNull LinearLayout llDeviceCode,
      @NonNull LinearLayout llLoginCode) {
    this.rootView = rootView;
    this.edtCode = edtCode;
    this.edtLoginCode = edtLoginCode;
    this.llDeviceCode = llDeviceCode;
    this.llLoginCode = llLoginCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloseDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloseDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_close_device_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloseDeviceSecurityCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order edt_code, edt_login_code, ll_device_code, ll_login_code. id is set
    // before each one, so when several views are absent the message names the earliest; e.g. if
    // only edt_code exists, it names edt_login_code.
    missingId: {
      id = R.id.edt_code;
      PasswordEditView edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.edt_login_code;
      PasswordEditView edtLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (edtLoginCode == null) {
        break missingId;
      }

      id = R.id.ll_device_code;
      LinearLayout llDeviceCode = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceCode == null) {
        break missingId;
      }

      id = R.id.ll_login_code;
      LinearLayout llLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (llLoginCode == null) {
        break missingId;
      }

      // The cast expects the root passed to bind to be the layout's LinearLayout.
      return new ActivityCloseDeviceSecurityCodeBinding((LinearLayout) rootView, edtCode, edtLoginCode, llDeviceCode, llLoginCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
