/*
 * Binds CourseFeedbackActivity's toolbar field to the common_toolbar view, searching the decor
 * view when no source view is given. unbind nulls that field and throws if it is called a second
 * time.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class CourseFeedbackActivity_ViewBinding implements Unbinder {
    private CourseFeedbackActivity target;

    @UiThread
    public CourseFeedbackActivity_ViewBinding(CourseFeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseFeedbackActivity_ViewBinding(CourseFeedbackActivity target, View source) {
        this.target = target;

        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseFeedbackActivity target = this.target;
        // Clearing target first is what turns a repeated unbind into an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonToolbar = null;
    }
}
