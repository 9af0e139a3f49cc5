/*
 * Inflates or wraps activity_test_upload, rooted at a LinearLayout, and exposes fourteen typed
 * child views: two edit fields, a radio group with two radio buttons, four buttons, a result text,
 * a list and three inner LinearLayouts. inflate creates the tree and defers to bind. bind looks
 * the children up one by one in alphabetical id order and either returns a complete binding or
 * throws for the first missing id.
 */
package com.lanralor.im.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.mine.R;

/**
 * Typed references to the views of activity_test_upload.
 */
public final class ActivityTestUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * groupRb and privateRb are found separately from rg. bind checks only that each id exists
   * somewhere below the root, not that the buttons sit inside that group.
   */
  @NonNull
  public final RadioButton groupRb;

  @NonNull
  public final EditText idEdt;

  @NonNull
  public final EditText numEdt;

  @NonNull
  public final RadioButton privateRb;

  @NonNull
  public final TextView resultTv;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final Button selectBtn;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final LinearLayout sendMsgLayout;

  @NonNull
  public final Button stopBtn;

  @NonNull
  public final LinearLayout uploadLayout;

  @NonNull
  public final RecyclerView uploadRv;

  @NonNull
  public final Button videoBtn;

  @NonNull
  public final LinearLayout videoLayout;

  private ActivityTestUploadBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton groupRb,
      @NonNull EditText idEdt,
      @NonNull EditText numEdt,
      @NonNull RadioButton privateRb,
      @NonNull TextView resultTv,
      @NonNull RadioGroup rg,
      @NonNull Button selectBtn,
      @NonNull Button sendBtn,
      @NonNull LinearLayout sendMsgLayout,
      @NonNull Button stopBtn,
      @NonNull LinearLayout uploadLayout,
      @NonNull RecyclerView uploadRv,
      @NonNull Button videoBtn,
      @NonNull LinearLayout videoLayout) {
    this.rootView = rootView;
    this.groupRb = groupRb;
    this.idEdt = idEdt;
    this.numEdt = numEdt;
    this.privateRb = privateRb;
    this.resultTv = resultTv;
    this.rg = rg;
    this.selectBtn = selectBtn;
    this.sendBtn = sendBtn;
    this.sendMsgLayout = sendMsgLayout;
    this.stopBtn = stopBtn;
    this.uploadLayout = uploadLayout;
    this.uploadRv = uploadRv;
    this.videoBtn = videoBtn;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityTestUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the caller to place getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root, which bind
    // needs. A true attachToParent then adds that root to parent, and parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.activity_test_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestUploadBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.group_rb;
      RadioButton groupRb = ViewBindings.findChildViewById(rootView, id);
      if (groupRb == null) {
        break missingId;
      }

      id = R.id.id_edt;
      EditText idEdt = ViewBindings.findChildViewById(rootView, id);
      if (idEdt == null) {
        break missingId;
      }

      id = R.id.num_edt;
      EditText numEdt = ViewBindings.findChildViewById(rootView, id);
      if (numEdt == null) {
        break missingId;
      }

      id = R.id.private_rb;
      RadioButton privateRb = ViewBindings.findChildViewById(rootView, id);
      if (privateRb == null) {
        break missingId;
      }

      id = R.id.result_tv;
      TextView resultTv = ViewBindings.findChildViewById(rootView, id);
      if (resultTv == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.select_btn;
      Button selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_msg_layout;
      LinearLayout sendMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgLayout == null) {
        break missingId;
      }

      id = R.id.stop_btn;
      Button stopBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBtn == null) {
        break missingId;
      }

      id = R.id.upload_layout;
      LinearLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.upload_rv;
      RecyclerView uploadRv = ViewBindings.findChildViewById(rootView, id);
      if (uploadRv == null) {
        break missingId;
      }

      id = R.id.video_btn;
      Button videoBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoBtn == null) {
        break missingId;
      }

      id = R.id.video_layout;
      LinearLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the LinearLayout cast holds only if the
      // layout's root is one.
      return new ActivityTestUploadBinding((LinearLayout) rootView, groupRb, idEdt, numEdt, privateRb, resultTv, rg, selectBtn, sendBtn, sendMsgLayout, stopBtn, uploadLayout, uploadRv, videoBtn, videoLayout);
    }
    // Example: a layout lacking stop_btn passes the first nine lookups and breaks at the tenth.
    // The thrown message names stop_btn's full resource name, and upload_layout and later ids are
    // not examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
