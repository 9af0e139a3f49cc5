/*
 * Binds the pop_record_wallet layout to typed references: a LinearLayout root plus three
 * ImageViews and three LinearLayouts, grouped as all, income and pay. Callers either inflate the
 * layout here or pass an already inflated view to bind. Both paths end in bind, which looks up
 * every child by id and fails fast if any is absent.
 */
package com.lanralor.im.readpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.im.readpack.R;

public final class PopRecordWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAll;

  @NonNull
  public final ImageView imgIncome;

  @NonNull
  public final ImageView imgPay;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llIncome;

  @NonNull
  public final LinearLayout llPay;

  private PopRecordWalletBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAll,
      @NonNull ImageView imgIncome, @NonNull ImageView imgPay, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llIncome, @NonNull LinearLayout llPay) {
    this.rootView = rootView;
    this.imgAll = imgAll;
    this.imgIncome = imgIncome;
    this.imgPay = imgPay;
    this.llAll = llAll;
    this.llIncome = llIncome;
    this.llPay = llPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRecordWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the inflater has no container against which to resolve the
    // root's layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopRecordWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. This way
    // bind receives the layout's own root rather than the parent, which inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.pop_record_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRecordWalletBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view not found.
    // The lookups run in field order, so if img_all is present but img_income is absent, the
    // message names img_income.
    missingId: {
      id = R.id.img_all;
      ImageView imgAll = ViewBindings.findChildViewById(rootView, id);
      if (imgAll == null) {
        break missingId;
      }

      id = R.id.img_income;
      ImageView imgIncome = ViewBindings.findChildViewById(rootView, id);
      if (imgIncome == null) {
        break missingId;
      }

      id = R.id.img_pay;
      ImageView imgPay = ViewBindings.findChildViewById(rootView, id);
      if (imgPay == null) {
        break missingId;
      }

      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_income;
      LinearLayout llIncome = ViewBindings.findChildViewById(rootView, id);
      if (llIncome == null) {
        break missingId;
      }

      id = R.id.ll_pay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new PopRecordWalletBinding((LinearLayout) rootView, imgAll, imgIncome, imgPay, llAll,
          llIncome, llPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
