package com.dorrevia.kehuhua.hampson.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of icon tiles (the home menu, the second-level menu dialog) that is as tall as all its
 * rows, so it shows every tile inside a scrolling page or a dialog without scrolling itself.
 */
public class ZuoYeImageGridView extends GridView {

    public ZuoYeImageGridView(Context context) {
        super(context);
    }

    public ZuoYeImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZuoYeImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
