/*
 * Connects SelectClassActivity's toolbar, RecyclerView and SwipeRefreshLayout fields to views
 * found by id, and clears those fields again in unbind.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class SelectClassActivity_ViewBinding implements Unbinder {
    private SelectClassActivity target;

    @UiThread

    public SelectClassActivity_ViewBinding(SelectClassActivity target) {
        // With no root given, the views are searched from the activity window's decor view, so the
        // layout must already be set, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread

    public SelectClassActivity_ViewBinding(SelectClassActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when an id is missing or the view has
        // another type, so a layout mismatch shows up at bind time.
        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper

    public void unbind() {
        SelectClassActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mCommonToolbar = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
