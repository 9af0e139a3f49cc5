/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout, not served): the served v2
 * kernel's layout (com.scwang.smart.refresh.layout) does the work under the v1 name.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
