/*
 * Base bottom popup whose subclasses fill a vertical list of text rows, usually from onCreate.
 * Every row is inflated from one item layout and appended to the ll_items container. The rows can
 * be cleared so a new set of results can be shown.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanralor.im.chat.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * A bottom popup of text rows (pop_bottom_list, or another layout with an ll_items list).
 */
public abstract class ListPopup extends BottomPopupView {

    public ListPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_list;
    }

    public void setTitle(int resId) {
        ((TextView) findViewById(R.id.tv_title)).setText(resId);
    }

    /**
     * Returns the added row so callers can attach more listeners, such as a long press.
     */
    public TextView addRow(String text, View.OnClickListener click) {
        TextView row = (TextView) inflate(getContext(), R.layout.pop_bottom_list_item, null);
        row.setText(text);
        row.setOnClickListener(click);
        ((LinearLayout) findViewById(R.id.ll_items)).addView(row);
        return row;
    }

    public void clearRows() {
        ((LinearLayout) findViewById(R.id.ll_items)).removeAllViews();
    }
}
