/*
 * Binds the list and the swipe-refresh layout of a RowsReadActivity into its fields by id. The
 * lookup root is the window's decor view unless another root is passed in. No listeners are set,
 * so unbind only nulls the two fields; it clears target first, and a second call throws.
 */
package com.dorrevia.kehuhua.adcustom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

/**
 * ButterKnife binding for the read-only record: fills its list and refresh layout.
 */
public class RowsReadActivity_ViewBinding implements Unbinder {

    private RowsReadActivity target;

    @UiThread
    public RowsReadActivity_ViewBinding(RowsReadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RowsReadActivity_ViewBinding(RowsReadActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view is of another class.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RowsReadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
