/*
 * Binds the action_bar layout's RelativeLayout root and four child views into typed fields, so
 * callers avoid repeated lookups. Callers either inflate the layout through inflate or wrap an
 * already inflated root through bind. inflate always inflates detached, adds the root to parent
 * itself when asked, and then hands off to bind. bind looks up each child in a fixed order and
 * throws on the first one it cannot find, so a returned binding holds four non-null views.
 */
package com.lanralor.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanralor.base.R;

/**
 * Typed references to the title bar of action_bar: back arrow, title and the right text button in
 * its container.
 */
public final class ActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLeftBack;

  @NonNull
  public final TextView tvRightSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout vsRightTvMenu;

  private ActionBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeftBack,
      @NonNull TextView tvRightSubTitle, @NonNull TextView tvTitle,
      @NonNull FrameLayout vsRightTvMenu) {
    this.rootView = rootView;
    this.ivLeftBack = ivLeftBack;
    this.tvRightSubTitle = tvRightSubTitle;
    this.tvTitle = tvTitle;
    this.vsRightTvMenu = vsRightTvMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the XML root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when attaching, so that inflate returns the layout
    // root rather than the parent; the root is then added explicitly below.
    View root = inflater.inflate(R.layout.action_bar, parent, false);
    if (attachToParent) {
      // parent is marked nullable but must be non-null whenever attachToParent is true, or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarBinding bind(@NonNull View rootView) {
    // id is kept outside the labelled block, so after any break it still names the first child
    // that was not found.
    int id;
    missingId: {
      id = R.id.iv_left_back;
      ImageView ivLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBack == null) {
        break missingId;
      }

      id = R.id.tv_right_sub_title;
      TextView tvRightSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vs_right_tv_menu;
      FrameLayout vsRightTvMenu = ViewBindings.findChildViewById(rootView, id);
      if (vsRightTvMenu == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActionBarBinding((RelativeLayout) rootView, ivLeftBack, tvRightSubTitle, tvTitle,
          vsRightTvMenu);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // resource name, so the message names, for example, iv_left_back when the back arrow is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
