/*
 * Wraps activity_simple_page's inflated root together with four child views found by ID. The
 * constructor stores whatever findViewById returns without checking it, so a field is null when
 * its ID is absent from the layout, and no error is raised. The only factory is the three-argument
 * inflate.
 */
package com.lanralor.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanralor.base.R;

/**
 * Typed references to the views of activity_simple_page.
 */
public final class ActivitySimplePageBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivImage;
    public final TextView tvText;
    public final EditText etInput;
    public final LinearLayout llItems;

    /**
     * The constructor is private, so instances come only from inflate; each findViewById searches
     * root and all of its descendants.
     */
    private ActivitySimplePageBinding(View root) {
        rootView = root;
        ivImage = root.findViewById(R.id.iv_image);
        tvText = root.findViewById(R.id.tv_text);
        etInput = root.findViewById(R.id.et_input);
        llItems = root.findViewById(R.id.ll_items);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySimplePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The layout is inflated detached so that root is the layout's own root view and not
        // parent.
        View root = inflater.inflate(R.layout.activity_simple_page, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return new ActivitySimplePageBinding(root);
    }
}
