/*
 * Extends ViewPager with a flag. When it is false, touch interception and touch handling both
 * return false without calling the parent, so swipes reach the child views or are ignored.
 */
package com.dorrevia.kehuhua.bailiChat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off (pages then change only from code or tabs).
 */
public class EdusViewPager extends ViewPager {

    private boolean scanScroll = true;

    public EdusViewPager(Context context) {
        super(context);
    }

    public EdusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The short-circuit skips super when the flag is off, so the pager never starts tracking a
        // drag.
        return scanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scanScroll && super.onTouchEvent(event);
    }
}
