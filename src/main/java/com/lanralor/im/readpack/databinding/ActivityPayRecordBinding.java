/*
 * Gives typed access to the pay-record layout's views. inflate builds the tree under a
 * LinearLayout root and hands it to bind. bind searches the root's descendants for seven ids one
 * after another, turning the included action bar into its own binding along the way, and
 * constructs the object only after every lookup has succeeded. A missing id ends the search at
 * once and becomes a NullPointerException carrying that id's resource name, so later ids are never
 * looked up.
 */
package com.lanralor.im.readpack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.base.databinding.ActionBarBinding;
import com.lanralor.im.readpack.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityPayRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btCalendar;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recWalletRecord;

  /**
   * A SmartRefreshLayout from the refresh library; it is looked up and null-checked like the
   * platform views, so an absent refresh_layout id throws in the same way.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvType;

  private ActivityPayRecordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btCalendar,
      @NonNull ActionBarBinding flActionBar, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView recWalletRecord, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvCalendar, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btCalendar = btCalendar;
    this.flActionBar = flActionBar;
    this.llTitle = llTitle;
    this.recWalletRecord = recWalletRecord;
    this.refreshLayout = refreshLayout;
    this.tvCalendar = tvCalendar;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: with no parent, the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the manual addView below keeps a single
    // inflation call for both cases.
    View root = inflater.inflate(R.layout.activity_pay_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bt_calendar;
      // findChildViewById returns a generically typed result, so the assignment casts it; a view
      // of a different class under this id throws ClassCastException rather than reaching the null
      // check.
      LinearLayout btCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btCalendar == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Runs only once the include root is known to exist, and wraps it so flActionBar is never a
      // bare View.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rec_wallet_record;
      RecyclerView recWalletRecord = ViewBindings.findChildViewById(rootView, id);
      if (recWalletRecord == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's order; swapping two TextViews
      // such as tvCalendar and tvType would compile and silently mix them up.
      return new ActivityPayRecordBinding((LinearLayout) rootView, btCalendar, binding_flActionBar,
          llTitle, recWalletRecord, refreshLayout, tvCalendar, tvType);
    }
    // getResourceName gives the package-qualified name, so the message identifies the layout id
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
