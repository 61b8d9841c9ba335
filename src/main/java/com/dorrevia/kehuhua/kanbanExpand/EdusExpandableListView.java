/*
 * An ExpandableListView that measures to the full height of its visible rows, so an enclosing
 * ScrollView does the scrolling.
 */
package com.dorrevia.kehuhua.kanbanExpand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 解决ScrollView和ListView嵌套只显示一行的问题： [activity的布局中 要包含scrollview 要不然不好用]
 */
public class EdusExpandableListView extends ExpandableListView{

    public EdusExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's height limit; the same largest AT_MOST size lets every row count
        // toward the height, while the width spec passes through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        heightMeasureSpec = expandSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
