package com.lanralor.im.mine.pop;

import android.content.Context;

import com.lanralor.im.mine.R;
import com.lxj.xpopup.core.BasePopupView;

import com.blankj.utilcode.util.ClipboardUtils;

/**
 * A one-item menu under a favourite's text: Copy puts the text on the clipboard.
 */
public class CollectCopyMenuPop extends BasePopupView {
    private final String text;

    public CollectCopyMenuPop(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_collect_copy;
    }

    @Override
    protected void onCreate() {
        getChildAt(0).setOnClickListener(v -> {
            ClipboardUtils.copyText(text);
            dismiss();
        });
    }
}
