package com.dorrevia.kehuhua.mainApps.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The home screen's board of follow tiles: a GridView as tall as all its rows, so that the whole
 * board scrolls with the page around it instead of inside itself.
 */
public class KanBanGridView extends GridView {

    public KanBanGridView(Context context) {
        super(context);
    }

    public KanBanGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KanBanGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
