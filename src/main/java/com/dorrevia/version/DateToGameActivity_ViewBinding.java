/*
 * Fills DateToGameActivity.mCommonToolbar from the view with id common_toolbar and nulls it on
 * unbind. When no root is given, the activity's window decor view is searched.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class DateToGameActivity_ViewBinding  implements Unbinder {
    private DateToGameActivity target;

    @UiThread
    public DateToGameActivity_ViewBinding(DateToGameActivity target) {
        // Delegates with the decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DateToGameActivity_ViewBinding(DateToGameActivity target, View source) {
        this.target = target;

        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DateToGameActivity target = this.target;
        // Calling unbind twice throws; the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonToolbar = null;

    }

}
