/*
 * Shows an image with rounded or circular corners by painting everything outside a rounded shape
 * in a solid mask colour over the image, and can stroke a border. The constructor and updateRadii
 * turn the corner values into the radii array, and buildClipPath turns that array into the mask
 * path. onDraw then paints the image, the border and finally the mask. The path depends on the
 * view size, so it is rebuilt in onSizeChanged and after every corner change.
 */
package com.lanralor.im.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanralor.im.chat.R;

/**
 * 自带边框效果的ImageView(单边或多边)
 */

public class CornerImageView extends AppCompatImageView {

    //圆角大小
    public int cornerSize;
    //所有圆角
    public float[] radii;
    //左上角
    public int leftTopCorner;
    //右上角
    public int rightTopCorner;
    //左下角
    public int leftBottomCorner;
    //右下角
    public int rightBottomCorner;
    //设置边框宽度
    public int borderWidth = 0;
    //设置边框颜色
    public int borderColor = Color.BLACK;

    /**
     * paint fills the mask in maskColor. borderPaint exists only when borderWidth was non-zero at
     * construction, and its single use in onDraw is guarded by that same check.
     */
    public Paint paint;
    public Paint borderPaint;
    public int maskColor = 0;
    public Path path;
    public final RectF rect = new RectF();

    //是否是圆形
    public boolean isRound;

    /**
     * setColor runs after setAlpha, so the mask's final alpha is the one inside maskColor.
     */
    public final void resetPaint() {
        paint.setAlpha(0xff);
        paint.setColor(maskColor);
    }

    public int getRightBottomCorner() {
        return rightBottomCorner;
    }

    /**
     * Each corner setter stores its value and rebuilds radii from all four fields. updateRadii
     * takes its arguments in the order left-top, left-bottom, right-top, right-bottom.
     */
    public void setRightTopCorner(int rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
        updateRadii(leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner);
    }

    public void setLeftBottomCorner(int leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
        updateRadii(leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner);
    }

    public void setRightBottomCorner(int rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
        updateRadii(leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner);
    }

    public int getLeftTopCorner() {
        return leftTopCorner;
    }

    public CornerImageView(@NonNull Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        path = new Path();
        // With an inverse fill type, drawing the path fills everything outside the shape, and that
        // is what masks the corners. Path.reset keeps the fill type, so buildClipPath can reuse
        // this path.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        //圆角半径
        cornerSize = (int)a.getDimension(R.styleable.CornerImageView_allCornerSize, 0);
        leftBottomCorner = (int)a.getDimension(R.styleable.CornerImageView_leftBottomCorner, 0);
        leftTopCorner = (int)a.getDimension(R.styleable.CornerImageView_leftTopCorner, 0);
        rightBottomCorner = (int)a.getDimension(R.styleable.CornerImageView_rightBottomCorner, 0);
        rightTopCorner = (int)a.getDimension(R.styleable.CornerImageView_rightTopCorner, 0);
        //边框颜色
        borderColor = a.getColor(R.styleable.CornerImageView_isBorderColor, borderColor);
        //边框宽度
        borderWidth = a.getDimensionPixelSize(R.styleable.CornerImageView_isBorderWidth, borderWidth);
        //是否是圆形
        isRound = a.getBoolean(R.styleable.CornerImageView_isRound, false);
        //遮罩颜色
        maskColor = a.getColor(R.styleable.CornerImageView_maskColor, Color.WHITE);
        a.recycle();

        // borderPaint is created only here, so onDraw relies on borderWidth being non-zero exactly
        // when this paint exists.
        if (borderWidth != 0) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
        }

        //将圆角角度添加到数组中
        if (cornerSize == 0) {
            radii = new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner,
                    rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner};
        } else {
            //圆角
            radii = new float[]{cornerSize, cornerSize, cornerSize, cornerSize,
                    cornerSize, cornerSize, cornerSize, cornerSize};
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division sets the insets. borderWidth 8 gives a 2 px inset here and a 4 px inset
        // in buildClipPath, while borderWidth 3 gives 0 and 1.
        rect.set(borderWidth / 4, borderWidth / 4, w - borderWidth / 4, h - borderWidth / 4);

        // Corner changes made before the first layout built a path for a 0 by 0 view, so the path
        // is rebuilt here at the real size.
        resetPaint();
        buildClipPath(w, h);
    }

    public final void buildClipPath(int w, int h) {
        path.reset();
        if (isRound) {
            //绘制圆形
            path.addCircle(w / (float) 2, h / (float) 2, w / (float) 2, Path.Direction.CCW);
        } else {
            //绘制圆角
            path.addRoundRect(new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2),  radii, Path.Direction.CCW);
        }
    }

    public final void updateRadii(int leftTopCorner,int leftBottomCorner,int rightTopCorner, int rightBottomCorner){
        radii = new float[]{
                leftTopCorner, leftTopCorner,
                rightTopCorner, rightTopCorner,
                rightBottomCorner, rightBottomCorner,
                leftBottomCorner, leftBottomCorner
        };
        buildClipPath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制边框
        if (borderWidth != 0) {
            if (isRound) {
                //绘制圆形边框
                canvas.drawCircle(rect.right / 2, rect.bottom / 2,
                        rect.right / 2, borderPaint);
            } else {
                //绘制圆角
                canvas.drawRoundRect(rect, cornerSize, cornerSize, borderPaint);
            }
        }

        canvas.save();
        // The mask is drawn last, so it covers the image and any part of the border that lies
        // outside the path.
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 获取圆角尺寸
     */
    public int getCornerSize() {
        return cornerSize;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
        // All four corners get cornerSize in the array, but the per-corner fields keep their old
        // values. A later per-corner setter therefore rebuilds the array from those old values.
        updateRadii(cornerSize, cornerSize, cornerSize, cornerSize);
    }

    public int getLeftBottomCorner() {
        return leftBottomCorner;
    }

    public void setLeftTopCorner(int leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
        updateRadii(leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner);
    }

    public int getRightTopCorner() {
        return rightTopCorner;
    }

}
