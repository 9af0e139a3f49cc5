/*
 * Inflates or wraps activity_ver_pass and exposes its root LinearLayout, the btNext button and the
 * verPwdEdt field. Both inflate overloads reach bind, which needs both ids present and otherwise
 * throws, naming the one missing.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.base.view.custom.PasswordEditView;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_ver_pass.
 */
public final class ActivityVerPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  /**
   * PasswordEditView is the project's own view class. The view with this id must be of that class,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PasswordEditView verPwdEdt;

  private ActivityVerPassBinding(@NonNull LinearLayout rootView,
      @NonNull Button btNext,
      @NonNull PasswordEditView verPwdEdt) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.verPwdEdt = verPwdEdt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the root itself; attachToParent true with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.activity_ver_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerPassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btNext is looked up first, so if both are missing the message names bt_next.
      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.ver_pwd_edt;
      PasswordEditView verPwdEdt = ViewBindings.findChildViewById(rootView, id);
      if (verPwdEdt == null) {
        break missingId;
      }

      return new ActivityVerPassBinding((LinearLayout) rootView, btNext, verPwdEdt);
    }
    // The int id kept from the failed lookup is resolved to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
