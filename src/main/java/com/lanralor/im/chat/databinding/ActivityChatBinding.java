/*
 * Holds typed references to the chat screen's views: the message list, the refresh layout, the
 * link bar, the multi-select bar and the bottom bar. inflate builds the layout detached from any
 * parent and hands the root to bind. bind looks up each of the nineteen required children by id.
 * It builds the binding only if every one is found; otherwise it throws, naming the first id that
 * is missing. The constructor only stores what bind found.
 */
package com.lanralor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.view.ChatBottomBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed references to the views of activity_chat.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the given view to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatBottomBar chatBottomBar;

  @NonNull
  public final RecyclerView chatRv;

  @NonNull
  public final RelativeLayout rlChatContentListRoot;

  @NonNull
  public final SmartRefreshLayout chatRefresh;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView scrollBottomIv;

  @NonNull
  public final LinearLayout areaLink;

  @NonNull
  public final RecyclerView rvLink;

  @NonNull
  public final ImageView btLinkAdd;

  @NonNull
  public final ImageView btLinkSetting;

  @NonNull
  public final ImageView btLinkNetCheck;

  @NonNull
  public final View holderLink;

  @NonNull
  public final FrameLayout flMultiple;

  @NonNull
  public final TextView tvMultiple;

  @NonNull
  public final View vLine;

  @NonNull
  public final LinearLayout bottomMultiLl;

  @NonNull
  public final TextView mergeForwardTv;

  @NonNull
  public final TextView singleForwardTv;

  @NonNull
  public final TextView deleteTv;

  private ActivityChatBinding(@NonNull LinearLayout rootView,
      @NonNull ChatBottomBar chatBottomBar,
      @NonNull RecyclerView chatRv,
      @NonNull RelativeLayout rlChatContentListRoot,
      @NonNull SmartRefreshLayout chatRefresh,
      @NonNull ProgressBar loadingView,
      @NonNull ImageView scrollBottomIv,
      @NonNull LinearLayout areaLink,
      @NonNull RecyclerView rvLink,
      @NonNull ImageView btLinkAdd,
      @NonNull ImageView btLinkSetting,
      @NonNull ImageView btLinkNetCheck,
      @NonNull View holderLink,
      @NonNull FrameLayout flMultiple,
      @NonNull TextView tvMultiple,
      @NonNull View vLine,
      @NonNull LinearLayout bottomMultiLl,
      @NonNull TextView mergeForwardTv,
      @NonNull TextView singleForwardTv,
      @NonNull TextView deleteTv) {
    this.rootView = rootView;
    this.chatBottomBar = chatBottomBar;
    this.chatRv = chatRv;
    this.rlChatContentListRoot = rlChatContentListRoot;
    this.chatRefresh = chatRefresh;
    this.loadingView = loadingView;
    this.scrollBottomIv = scrollBottomIv;
    this.areaLink = areaLink;
    this.rvLink = rvLink;
    this.btLinkAdd = btLinkAdd;
    this.btLinkSetting = btLinkSetting;
    this.btLinkNetCheck = btLinkNetCheck;
    this.holderLink = holderLink;
    this.flMultiple = flMultiple;
    this.tvMultiple = tvMultiple;
    this.vLine = vLine;
    this.bottomMultiLl = bottomMultiLl;
    this.mergeForwardTv = mergeForwardTv;
    this.singleForwardTv = singleForwardTv;
    this.deleteTv = deleteTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, addView is called on
   * parent.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind needs. Attaching, when asked for, is then done by hand just below.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When a lookup fails and the block is left, id still names the
    // view that was missing.
    int id;
    // A lookup that returns null breaks out of this labelled block, skips the return and falls
    // through to the throw. The binding is returned only when every lookup succeeds. Lookups run
    // in field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.chat_bottom_bar;
      // The result is typed only by the assignment. A view of another class under this id fails
      // with ClassCastException.
      ChatBottomBar chatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomBar == null) {
        break missingId;
      }

      id = R.id.chat_rv;
      RecyclerView chatRv = ViewBindings.findChildViewById(rootView, id);
      if (chatRv == null) {
        break missingId;
      }

      id = R.id.rl_chat_content_list_root;
      RelativeLayout rlChatContentListRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlChatContentListRoot == null) {
        break missingId;
      }

      id = R.id.chat_refresh;
      SmartRefreshLayout chatRefresh = ViewBindings.findChildViewById(rootView, id);
      if (chatRefresh == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_iv;
      ImageView scrollBottomIv = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomIv == null) {
        break missingId;
      }

      id = R.id.area_link;
      LinearLayout areaLink = ViewBindings.findChildViewById(rootView, id);
      if (areaLink == null) {
        break missingId;
      }

      id = R.id.rv_link;
      RecyclerView rvLink = ViewBindings.findChildViewById(rootView, id);
      if (rvLink == null) {
        break missingId;
      }

      id = R.id.bt_link_add;
      ImageView btLinkAdd = ViewBindings.findChildViewById(rootView, id);
      if (btLinkAdd == null) {
        break missingId;
      }

      id = R.id.bt_link_setting;
      ImageView btLinkSetting = ViewBindings.findChildViewById(rootView, id);
      if (btLinkSetting == null) {
        break missingId;
      }

      id = R.id.bt_link_net_check;
      ImageView btLinkNetCheck = ViewBindings.findChildViewById(rootView, id);
      if (btLinkNetCheck == null) {
        break missingId;
      }

      id = R.id.holder_link;
      View holderLink = ViewBindings.findChildViewById(rootView, id);
      if (holderLink == null) {
        break missingId;
      }

      id = R.id.fl_multiple;
      FrameLayout flMultiple = ViewBindings.findChildViewById(rootView, id);
      if (flMultiple == null) {
        break missingId;
      }

      id = R.id.tv_multiple;
      TextView tvMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiple == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.bottom_multi_ll;
      LinearLayout bottomMultiLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomMultiLl == null) {
        break missingId;
      }

      id = R.id.merge_forward_tv;
      TextView mergeForwardTv = ViewBindings.findChildViewById(rootView, id);
      if (mergeForwardTv == null) {
        break missingId;
      }

      id = R.id.single_forward_tv;
      TextView singleForwardTv = ViewBindings.findChildViewById(rootView, id);
      if (singleForwardTv == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      // Reached only when every view was found. The cast requires activity_chat's root to be a
      // LinearLayout.
      return new ActivityChatBinding((LinearLayout) rootView, chatBottomBar, chatRv, rlChatContentListRoot, chatRefresh, loadingView, scrollBottomIv, areaLink, rvLink, btLinkAdd, btLinkSetting, btLinkNetCheck, holderLink, flMultiple, tvMultiple, vLine, bottomMultiLl, mergeForwardTv, singleForwardTv, deleteTv);
    }
    // getResourceName turns the numeric id into its full resource name. A missing chat_rv, for
    // example, is reported by a name ending in id/chat_rv instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A view absent from the layout fails here, at bind time, rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
