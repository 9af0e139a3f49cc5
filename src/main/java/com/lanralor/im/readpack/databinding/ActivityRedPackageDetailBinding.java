/*
 * Binds the red package detail layout to typed public fields; with fifteen child lookups it is the
 * largest layout here. inflate produces the view tree under a LinearLayout root and passes it to
 * bind. bind walks the ids one by one, wraps the included action bar in its own binding, and
 * passes the results to the private constructor only after all lookups succeed. The first absent
 * id stops the walk and is reported by resource name in a NullPointerException, so fixing one
 * missing view may reveal the next.
 */
package com.lanralor.im.readpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.base.databinding.ActionBarBinding;
import com.lanralor.im.readpack.R;

public final class ActivityRedPackageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the include's binding, not a View, so the action bar's inner views are reached
   * through it.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final ImageView ivRedPackageDetailImg;

  @NonNull
  public final LinearLayout llOrderDetails;

  @NonNull
  public final LinearLayout llReturnRecord;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrderDetails;

  @NonNull
  public final TextView tvPayType;

  @NonNull
  public final TextView tvReturnMoney;

  @NonNull
  public final TextView tvReturnTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * Named tvTitle but filled from the view with id tv_page_title, so a missing-view error for this
   * field names tv_page_title, not tv_title.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Looked up as a plain View, so no particular widget class is required for v_line.
   */
  @NonNull
  public final View vLine;

  /**
   * Sixteen positional parameters, ten of them TextViews; bind must pass them in exactly this
   * order, since swapping two TextView arguments compiles and silently binds the wrong field.
   */
  private ActivityRedPackageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull ImageView ivRedPackageDetailImg,
      @NonNull LinearLayout llOrderDetails, @NonNull LinearLayout llReturnRecord,
      @NonNull TextView tvDetails, @NonNull TextView tvMoney, @NonNull TextView tvOrder,
      @NonNull TextView tvOrderDetails, @NonNull TextView tvPayType,
      @NonNull TextView tvReturnMoney, @NonNull TextView tvReturnTime, @NonNull TextView tvStatus,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.ivRedPackageDetailImg = ivRedPackageDetailImg;
    this.llOrderDetails = llOrderDetails;
    this.llReturnRecord = llReturnRecord;
    this.tvDetails = tvDetails;
    this.tvMoney = tvMoney;
    this.tvOrder = tvOrder;
    this.tvOrderDetails = tvOrderDetails;
    this.tvPayType = tvPayType;
    this.tvReturnMoney = tvReturnMoney;
    this.tvReturnTime = tvReturnTime;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside the inflater call; the check below does it, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_red_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPackageDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      // Searches below rootView, not rootView itself, so each id must belong to a descendant of
      // the inflated root.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Reached only when the include root exists, so the nested binding never starts from null.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.iv_red_package_detail_img;
      ImageView ivRedPackageDetailImg = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPackageDetailImg == null) {
        break missingId;
      }

      id = R.id.ll_order_details;
      LinearLayout llOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (llOrderDetails == null) {
        break missingId;
      }

      id = R.id.ll_return_record;
      LinearLayout llReturnRecord = ViewBindings.findChildViewById(rootView, id);
      if (llReturnRecord == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_order_details;
      TextView tvOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDetails == null) {
        break missingId;
      }

      id = R.id.tv_pay_type;
      TextView tvPayType = ViewBindings.findChildViewById(rootView, id);
      if (tvPayType == null) {
        break missingId;
      }

      id = R.id.tv_return_money;
      TextView tvReturnMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnMoney == null) {
        break missingId;
      }

      id = R.id.tv_return_time;
      TextView tvReturnTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The layout's own title: the included action bar has a tv_title of its own, found first.
      id = R.id.tv_page_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The argument order mirrors the constructor; the LinearLayout cast gives getRoot its return
      // type and fails with ClassCastException for any other root.
      return new ActivityRedPackageDetailBinding((LinearLayout) rootView, binding_flActionBar,
          ivRedPackageDetailImg, llOrderDetails, llReturnRecord, tvDetails, tvMoney, tvOrder,
          tvOrderDetails, tvPayType, tvReturnMoney, tvReturnTime, tvStatus, tvTime, tvTitle, vLine);
    }
    // id was last set before the break, so the resolved name is that of the first missing view;
    // for example, if only v_line is absent, the message names v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
