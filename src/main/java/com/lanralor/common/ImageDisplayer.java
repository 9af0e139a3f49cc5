package com.lanralor.common;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Shows a chat image: the view takes the image's proportions within a 150dp box, then the image loads.
 */
public final class ImageDisplayer {
    private ImageDisplayer() {
    }

    public static void display(ImageView view, Object options, String url, float width, float height, boolean gif) {
        int box = SizeUtils.dp2px(150);
        float scale = width > 0 && height > 0 ? box / Math.max(width, height) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scale > 0 ? Math.round(width * scale) : box;
        params.height = scale > 0 ? Math.round(height * scale) : box;
        view.setLayoutParams(params);
        ImageLoader.getInstance().load(MsgContentUtil.getFullUrl(url)).into(view);
    }
}
