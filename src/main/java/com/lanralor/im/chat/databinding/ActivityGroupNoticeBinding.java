/*
 * Gives the group notice editor typed references to its input, character count, translation
 * channel and language choices, and the two submit buttons. inflate builds the layout detached and
 * optionally attaches it. The private constructor then looks up each view once from the root, with
 * no null check.
 */
package com.lanralor.im.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanralor.im.chat.R;

/**
 * Typed references to the views of activity_group_notice.
 */
public final class ActivityGroupNoticeBinding implements ViewBinding {
    private final View rootView;
    public final EditText noticeInput;
    public final TextView noticeCount;
    public final View llTranslate;
    public final View llTranslateChannel;
    public final View llTranslateLanguage;
    public final TextView tvChannel;
    public final TextView tvLanguage;
    public final TextView tvSubmitTranslate;
    public final TextView tvPublishOriginal;

    /**
     * Lookups are typed only by assignment. noticeInput, for example, must be an EditText in the
     * layout, or construction fails with ClassCastException. An id absent from the layout just
     * leaves its field null.
     */
    private ActivityGroupNoticeBinding(View root) {
        rootView = root;
        noticeInput = root.findViewById(R.id.notice_input);
        noticeCount = root.findViewById(R.id.notice_count);
        llTranslate = root.findViewById(R.id.ll_translate);
        llTranslateChannel = root.findViewById(R.id.ll_translate_channel);
        llTranslateLanguage = root.findViewById(R.id.ll_translate_language);
        tvChannel = root.findViewById(R.id.tv_channel);
        tvLanguage = root.findViewById(R.id.tv_language);
        tvSubmitTranslate = root.findViewById(R.id.tv_submit_translate);
        tvPublishOriginal = root.findViewById(R.id.tv_publish_original);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflating with false keeps root as the layout's own top view. Attaching to parent happens
     * afterwards and requires parent to be non-null.
     */
    @NonNull
    public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityGroupNoticeBinding(root);
    }
}
