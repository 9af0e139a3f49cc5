/*
 * Gives the single chat manage screen typed references to the other user's avatar, the name and
 * the clear action. inflate builds the layout detached and attaches it if asked. The private
 * constructor then looks up each view once, with no null check.
 */
package com.lanralor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanralor.im.chat.R;

/**
 * Typed references to the views of activity_single_chat_manage.
 */
public final class ActivitySingleChatManageBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivAvatar;
    public final TextView tvName;
    public final TextView tvClear;

    private ActivitySingleChatManageBinding(View root) {
        rootView = root;
        ivAvatar = root.findViewById(R.id.iv_avatar);
        tvName = root.findViewById(R.id.tv_name);
        tvClear = root.findViewById(R.id.tv_clear);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is needed only when attach is true. The layout is always inflated with attachToRoot
     * false, so root is its own top view.
     */
    public static ActivitySingleChatManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_single_chat_manage, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new ActivitySingleChatManageBinding(root);
    }
}
