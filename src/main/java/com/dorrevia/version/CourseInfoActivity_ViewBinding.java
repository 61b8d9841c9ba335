/*
 * Binds CourseInfoActivity's toolbar field to the common_toolbar view, using the decor view unless
 * a source view is given. unbind nulls the field, and a second call throws IllegalStateException.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class CourseInfoActivity_ViewBinding implements Unbinder {
    private CourseInfoActivity target;

    @UiThread
    public CourseInfoActivity_ViewBinding(CourseInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseInfoActivity_ViewBinding(CourseInfoActivity target, View source) {
        this.target = target;

        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the field is what makes a repeated unbind fail fast.
        this.target = null;

        target.mCommonToolbar = null;
    }
}
