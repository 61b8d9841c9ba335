package com.dorrevia.kehuhua.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager whose scrolling can be turned off, for a RecyclerView that sits
 * inside a scrolling page and should show all its rows.
 */
public class NoScrollLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
