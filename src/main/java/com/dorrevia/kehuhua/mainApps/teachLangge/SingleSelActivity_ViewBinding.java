/*
 * Binds the single-choice picker's list and refresh layout to the activity's fields through
 * ButterKnife and clears them again on unbind. The one-argument constructor searches the
 * activity's whole window, and each binding can be unbound once.
 */
package com.dorrevia.kehuhua.mainApps.teachLangge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

/**
 * ButterKnife binding for the single-choice picker: fills its list and refresh layout.
 */
public class SingleSelActivity_ViewBinding implements Unbinder {

    private SingleSelActivity target;

    @UiThread
    public SingleSelActivity_ViewBinding(SingleSelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleSelActivity_ViewBinding(SingleSelActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if either id is absent from the source or of another type,
        // so binding must follow the activity's setContentView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleSelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target nulled, a second unbind reaches the check above and throws instead of
        // passing silently.
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
