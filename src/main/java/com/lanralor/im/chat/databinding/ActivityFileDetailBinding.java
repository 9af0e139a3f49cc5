package com.lanralor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanralor.im.chat.R;

/**
 * Typed references to the views of activity_file_detail.
 */
public final class ActivityFileDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final View areaTvProgress;
  @NonNull
  public final View btDownload;
  @NonNull
  public final ImageView ivThumbFile;
  @NonNull
  public final ProgressBar pbDownloadProgress;
  @NonNull
  public final TextView tvDownloadProgress;
  @NonNull
  public final TextView tvFileExtension;
  @NonNull
  public final TextView tvFileName;
  @NonNull
  public final TextView tvFileSize;
  @NonNull
  public final TextView tvNotSupport;
  @NonNull
  public final TextView tvProgressSize;
  @NonNull
  public final TextView tvProgressTotal;

  private ActivityFileDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    areaTvProgress = find(rootView, R.id.area_tv_progress);
    btDownload = find(rootView, R.id.bt_download);
    ivThumbFile = find(rootView, R.id.iv_thumb_file);
    pbDownloadProgress = find(rootView, R.id.pb_download_progress);
    tvDownloadProgress = find(rootView, R.id.tv_download_progress);
    tvFileExtension = find(rootView, R.id.tv_file_extension);
    tvFileName = find(rootView, R.id.tv_file_name);
    tvFileSize = find(rootView, R.id.tv_file_size);
    tvNotSupport = find(rootView, R.id.tv_not_support);
    tvProgressSize = find(rootView, R.id.tv_progress_size);
    tvProgressTotal = find(rootView, R.id.tv_progress_total);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDetailBinding bind(@NonNull View rootView) {
    return new ActivityFileDetailBinding((LinearLayout) rootView);
  }
}
