/*
 * Gives the file detail screen typed references to its thumbnail, name, size, download progress
 * and download button views. inflate builds the layout detached and attaches it if asked. The
 * private constructor then looks up each view once from the root.
 */
package com.lanralor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanralor.im.chat.R;

/**
 * Typed references to the views of activity_file_detail.
 */
public final class ActivityFileDetailBinding implements ViewBinding {
    private final View rootView;
    public final View ivThumbFile;
    public final TextView tvFileExtension;
    public final TextView tvFileName;
    public final TextView tvFileSize;
    public final View areaTvProgress;
    public final ProgressBar pbDownloadProgress;
    public final TextView tvProgressSize;
    public final TextView tvProgressTotal;
    public final View tvNotSupport;
    public final View btDownload;
    public final TextView tvDownloadProgress;

    /**
     * Views are found with plain findViewById and not checked. An id missing from the layout
     * leaves its field null instead of failing here. A view of the wrong class fails with
     * ClassCastException on assignment.
     */
    private ActivityFileDetailBinding(View root) {
        rootView = root;
        ivThumbFile = root.findViewById(R.id.iv_thumb_file);
        tvFileExtension = root.findViewById(R.id.tv_file_extension);
        tvFileName = root.findViewById(R.id.tv_file_name);
        tvFileSize = root.findViewById(R.id.tv_file_size);
        areaTvProgress = root.findViewById(R.id.area_tv_progress);
        pbDownloadProgress = root.findViewById(R.id.pb_download_progress);
        tvProgressSize = root.findViewById(R.id.tv_progress_size);
        tvProgressTotal = root.findViewById(R.id.tv_progress_total);
        tvNotSupport = root.findViewById(R.id.tv_not_support);
        btDownload = root.findViewById(R.id.bt_download);
        tvDownloadProgress = root.findViewById(R.id.tv_download_progress);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is used only when attach is true, and must then be non-null. Inflating with false
     * keeps root as the layout's own top view.
     */
    public static ActivityFileDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_file_detail, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new ActivityFileDetailBinding(root);
    }
}
