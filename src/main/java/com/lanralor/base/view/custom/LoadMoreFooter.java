/*
 * Draws a refresh-layout footer as one centered TextView added in code, with 16dp of vertical
 * padding and gray text. setNoMoreData swaps the text between the loading string and the no-more
 * string, and reports the call as handled.
 */
package com.lanralor.base.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanralor.base.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The load-more footer of a refresh layout: a line telling that more is loading, or that there is
 * no more.
 */
public class LoadMoreFooter extends SimpleComponent implements RefreshFooter {
    private final TextView text;

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Converts 16dp to pixels, rounding rather than truncating: density 3.0 gives 48 px, and
        // density 1.33 gives 21.28, which rounds to 21.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        text.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        text.setText(R.string.team_loading_more);
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        text.setText(noMoreData ? R.string.team_no_more : R.string.team_loading_more);
        // Returning true tells the refresh layout that this footer shows the no-more state itself.
        return true;
    }
}
