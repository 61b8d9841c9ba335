/*
 * Wires ZuoZiZhuFuXiZuoYeActivity's toolbar, note field and list to views found under a root view,
 * and routes clicks on the commit button to the activity's onViewClicked. The binding keeps the
 * activity and the button so that unbind can null the fields and detach the listener. unbind must
 * be called at most once.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class ZuoZiZhuFuXiZuoYeActivity_ViewBinding implements Unbinder {
    private ZuoZiZhuFuXiZuoYeActivity target;

    private View btnCommit;

    @UiThread
    public ZuoZiZhuFuXiZuoYeActivity_ViewBinding(ZuoZiZhuFuXiZuoYeActivity target) {
        // Defaults the lookup root to the window's decor view, so setContentView has to have run
        // first or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZuoZiZhuFuXiZuoYeActivity_ViewBinding(final ZuoZiZhuFuXiZuoYeActivity target, View source) {
        this.target = target;

        View view;
        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
        target.zuoyebeizhu = Utils.findRequiredViewAsType(source, R.id.zuoyebeizhu, "field 'zuoyebeizhu'", EditText.class);
        target.wanchengzuoye_lv = Utils.findRequiredViewAsType(source, R.id.wanchengzuoye_lv, "field 'wanchengzuoye_lv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
        btnCommit = view;
        // The debouncing listener drops clicks that arrive in quick succession after an accepted
        // one, so rapid repeated taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ZuoZiZhuFuXiZuoYeActivity target = this.target;
        // A null target marks the bindings as already cleared, so a second unbind throws instead
        // of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonToolbar = null;
        target.zuoyebeizhu = null;
        target.wanchengzuoye_lv = null;

        btnCommit.setOnClickListener(null);
        btnCommit = null;
    }
}
