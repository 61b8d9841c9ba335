/*
 * Binds the activity's toolbar field to the view with its id when constructed, and clears the
 * field again on unbind.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class MyRecommendListActivity_ViewBinding implements Unbinder {
    private MyRecommendListActivity target;

    @UiThread
    public MyRecommendListActivity_ViewBinding(MyRecommendListActivity target) {
        // The view is looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyRecommendListActivity_ViewBinding(MyRecommendListActivity target, View source) {
        this.target = target;
        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRecommendListActivity target = this.target;
        // A second unbind throws, because the first one clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCommonToolbar = null;
    }
}
