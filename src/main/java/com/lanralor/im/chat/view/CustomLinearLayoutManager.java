/*
 * A RecyclerView linear layout manager that logs and drops index errors during layout, and
 * replaces smooth scrolling with a scroller whose speed comes from scrollSpeed. Both static fields
 * are shared by every instance, so changing them affects every list that uses this manager.
 */
package com.lanralor.im.chat.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.common.Logger;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per density-independent pixel for the custom scroller. With 1 on a density-3
     * screen, each pixel takes about 0.33 ms, so 1000 px scroll in about 333 ms.
     */
    public static float scrollSpeed = 1f;

    /**
     * true：使用默认的平滑滚动
     * false: 使用下面自定义速度的LinearSmoothScroller
     */
    public static boolean useDefaultSmoothScroll = false;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the layout pass is logged, and that pass is abandoned
        // instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.log("ChatListAdapter：" + e.getMessage());
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // Negative or out-of-range positions are ignored. When there is no adapter, the upper
        // bound is not checked.
        if (position >= 0 && ((recyclerView.getAdapter()==null) || (position < recyclerView.getAdapter().getItemCount()))) {

            if (useDefaultSmoothScroll) {
                super.smoothScrollToPosition(recyclerView, state, position);
            } else {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return CustomLinearLayoutManager.getScrollSpeed() / displayMetrics.density;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegating lets the scroller take its direction from this manager's
                        // orientation and reverse-layout setting.
                        return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }

        }
    }

    public static float getScrollSpeed() {
        return scrollSpeed;
    }
}
