/*
 * Draws outlined text by rendering the text layout twice: first with the layout's paint switched
 * to a stroke in strokeColor, then normally through super.onDraw once the paint is restored. The
 * setters trigger a redraw.
 */
package com.lanralor.im.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanralor.im.chat.R;

public class StrokeTextView extends AppCompatTextView {

    public static final int[] strokeAttrs = {R.attr.strokeTextColor, R.attr.strokeTextWidth};

    @ColorInt
    public int strokeColor = Color.TRANSPARENT;

    public int strokeWidth = 3;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, strokeAttrs, defStyleAttr, 0);
        // The indexes follow strokeAttrs. The width is read as a plain integer and used as raw
        // pixels. The default colour is transparent, which makes the outline invisible.
        strokeColor = ta.getColor(0, Color.TRANSPARENT);
        strokeWidth = ta.getInt(1, 3);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = getLayout().getPaint();
        int textColor = paint.getColor();
        Paint.Style style = paint.getStyle();

        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // A stroke is centred on the glyph edges, and the fill drawn next covers its inner half,
        // so width 3 shows about 1.5 px of outline.
        getLayout().draw(canvas);

        // The layout's paint is shared with the normal text pass, so it is restored here. The
        // stroke width is reset to 0, not to its earlier value.
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setStyle(style);
        super.onDraw(canvas);
    }
}
