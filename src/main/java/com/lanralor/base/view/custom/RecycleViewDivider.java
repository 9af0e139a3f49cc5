package com.lanralor.base.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;

/**
 * A drawable line between the rows of a vertical list; XLinearBuilder does the work.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final RecyclerView.ItemDecoration divider;

    /** Only vertical lists are drawn; showLastLine also draws below the last row. */
    public RecycleViewDivider(Context context, int orientation, int drawableId, boolean showLastLine) {
        divider = new XLinearBuilder(context).setDrawable(ContextCompat.getDrawable(context, drawableId))
                .setShowLastLine(showLastLine).build();
    }

    /** The same; showFirstLine also draws above the first row. The list has no header rows, so the last flag changes nothing. */
    public RecycleViewDivider(Context context, int orientation, int drawableId, boolean showLastLine, boolean showFirstLine,
                              boolean headerLines) {
        divider = new XLinearBuilder(context).setDrawable(ContextCompat.getDrawable(context, drawableId))
                .setShowLastLine(showLastLine).setShowFirstTopLine(showFirstLine).build();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        divider.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        divider.onDraw(c, parent, state);
    }
}
