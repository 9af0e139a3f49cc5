/*
 * Turns the settings gathered by the setters into a RecyclerView.ItemDecoration: getItemOffsets
 * reserves a strip of size pixels below each row (and above the first or below the last when
 * asked), and onDraw calls getItemOffsets again for each visible child to learn which strips to
 * paint. The thickness and colour are fixed when build runs, while the drawable and both show
 * flags are read from the builder each time, so later setter calls change those in an already
 * built decoration.
 */
package com.lanralor.base.view.custom.xdivider.builder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the divider between the rows of a vertical list: a line of the given thickness, in a
 * colour or a drawable, optionally also above the first row and below the last.
 */
public class XLinearBuilder {
    private final Context context;
    /**
     * Default thickness of 1 dp, turned into pixels in build.
     */
    private float spacing = 1;
    private int color = 0xFFEEEEEE;
    private Drawable drawable;
    private boolean showLastLine;
    private boolean showFirstTopLine;

    public XLinearBuilder(Context context) {
        this.context = context;
    }

    /** Thickness in dp. */
    public XLinearBuilder setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public XLinearBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public XLinearBuilder setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public XLinearBuilder setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
        return this;
    }

    public XLinearBuilder setShowFirstTopLine(boolean showFirstTopLine) {
        this.showFirstTopLine = showFirstTopLine;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Rounds dp times screen density to whole pixels, e.g. 1 dp at density 2.75 gives
        // round(2.75) = 3, and 0.4 dp at density 1 gives 0, which reserves and draws nothing.
        int size = Math.round(spacing * context.getResources().getDisplayMetrics().density);
        Paint paint = new Paint();
        paint.setColor(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                boolean last = position == state.getItemCount() - 1;
                // Example with three items and both flags off: rows 0 and 1 get a bottom of size
                // and row 2 gets none; the last-row test uses the adapter's item count, not the
                // number of visible children.
                outRect.set(0, position == 0 && showFirstTopLine ? size : 0, 0, !last || showLastLine ? size : 0);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    Rect offsets = new Rect();
                    getItemOffsets(offsets, child, parent, state);
                    if (offsets.top > 0) {
                        draw(c, child.getLeft(), child.getTop() - size, child.getRight(), child.getTop());
                    }
                    if (offsets.bottom > 0) {
                        draw(c, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
                    }
                }
            }

            private void draw(Canvas c, int left, int top, int right, int bottom) {
                // A set drawable wins over the colour.
                if (drawable != null) {
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                } else {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        };
    }
}
