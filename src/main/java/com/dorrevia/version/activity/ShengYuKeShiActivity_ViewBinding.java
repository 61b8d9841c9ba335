package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

/**
 * Binds and releases the toolbar field of ShengYuKeShiActivity. The constructor finds
 * common_toolbar in the given root view, or in the activity's decor view for the one-argument
 * form, and assigns it to the field. unbind clears both the field and the stored target.
 */
public class ShengYuKeShiActivity_ViewBinding implements Unbinder {
    private ShengYuKeShiActivity target;

    @UiThread
    public ShengYuKeShiActivity_ViewBinding(ShengYuKeShiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShengYuKeShiActivity_ViewBinding(ShengYuKeShiActivity target, View source) {
        this.target = target;

        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShengYuKeShiActivity target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonToolbar = null;
    }
}
