/*
 * Binds the toolbar of a MeFragment2 to its field when the fragment's layout is created and clears
 * it on unbind. The constructor must run first, and unbind may run only once.
 */
package com.dorrevia.version.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class MeFragment2_ViewBinding implements Unbinder{

    private MeFragment2 target;

    @UiThread
    public MeFragment2_ViewBinding(MeFragment2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a CommonToolbar,
        // and the quoted field name appears in that error.
        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonToolbar = null;
    }
}
