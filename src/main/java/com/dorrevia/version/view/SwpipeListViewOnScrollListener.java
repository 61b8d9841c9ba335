package com.dorrevia.version.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * A list scroll listener that lets a SwipeRefreshLayout start a pull-to-refresh only while the
 * list is scrolled to its very top, so pulling down inside a scrolled list scrolls it back up.
 */
public class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final SwipeRefreshLayout mSwipeRefreshLayout;

    public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        boolean atTop = first == null || (firstVisibleItem == 0 && first.getTop() >= view.getPaddingTop());
        // Disabling the layout also stops its spinner, so a running refresh is left alone.
        if (atTop != mSwipeRefreshLayout.isEnabled() && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(atTop);
        }
    }
}
