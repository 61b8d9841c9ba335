/*
 * A GridView that measures itself tall enough for all of its rows instead of scrolling, so it can
 * sit inside a scrolling list row.
 */
package com.dorrevia.kehuhua.kanbanExpand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决 expandableListView 上下滚动动的问题 让GridView 不要用自己自带的滚动
 */
public class CanAddInListViewGridView extends GridView {

    public CanAddInListViewGridView(Context context) {
        super(context);
    }

    public CanAddInListViewGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CanAddInListViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so with AT_MOST the grid may take whatever height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
