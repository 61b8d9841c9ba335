/*
 * Decides per gesture whether the refresh layout may intercept: once a move goes further sideways
 * than the touch slop and more sideways than vertically, the gesture is marked sideways and
 * interception is refused until the next down, leaving the drag to the child. Otherwise
 * SwipeRefreshLayout's own interception runs.
 */
package com.dorrevia.kehuhua.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that leaves sideways drags to the pager or banner inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean dragSideways;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                dragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragSideways) {
                    // Stays sideways for the rest of the gesture, even if the finger later moves
                    // vertically.
                    return false;
                }
                float dx = Math.abs(event.getX() - startX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - startY)) {
                    dragSideways = true;
                    return false;
                }
                break;
            // Any other action, such as up or cancel, clears the flag.
            default:
                dragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
