/*
 * Draws four bars as a sound wave whose heights rotate by one step on each next() call; next()
 * only advances a counter and asks for a redraw.
 */
package com.lanralor.im.chat.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.lanralor.im.chat.R;

/**
 * A sound-wave icon of four bars; each next() moves the wave one step.
 */
public class VoicePlayingIcon extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;

    public VoicePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ColorUtils.getColor(R.color.colorPrimary));
    }

    public void next() {
        step++;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four bars plus three gaps, each one bar wide, make seven units across.
        float barWidth = getWidth() / 7f;
        for (int i = 0; i < 4; i++) {
            // Bar i is ((i + step) % 4 + 1) quarters tall: step 0 gives 1/4, 2/4, 3/4 and full
            // height, and step 1 gives 2/4, 3/4, full and 1/4.
            float barHeight = getHeight() * ((i + step) % 4 + 1) / 4f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, (getHeight() - barHeight) / 2, left + barWidth, (getHeight() + barHeight) / 2, paint);
        }
    }
}
