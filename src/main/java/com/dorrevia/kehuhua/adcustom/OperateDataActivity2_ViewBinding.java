/*
 * Binds the views of the OperateDataActivity2 layout into the activity's fields, and sends taps on
 * four of them to its onClick. The constructor looks up each view by id under the source view and
 * casts it to the field's type. For each of the four tapped views it also keeps its own reference.
 * unbind then nulls the activity's fields, removes those four listeners and drops the references.
 * unbind can run only once; a second call throws.
 */
package com.dorrevia.kehuhua.adcustom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

/**
 * ButterKnife binding for the add and edit form: fills its fields and sends taps on the time and
 * choice views to target.onClick; unbind undoes all of it.
 */
public class OperateDataActivity2_ViewBinding implements Unbinder {

    /**
     * Nulled at the start of unbind, so a null target marks the bindings as already cleared.
     */
    private OperateDataActivity2 target;

    /**
     * These four views are held here so that unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View tvTimeFpView;

    private View tvTimeCancelView;

    private View tvFpView;

    private View tvCancelView;

    @UiThread
    public OperateDataActivity2_ViewBinding(OperateDataActivity2 target) {
        // Takes the window's decor view as the lookup root, so each id must be found somewhere in
        // the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperateDataActivity2_ViewBinding(final OperateDataActivity2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another class; the
        // quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
        target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
        // The view is looked up once and used for both the typed field and the listener, so both
        // point at the same view.
        view = Utils.findRequiredView(source, R.id.tv_time_fp, "field 'tvTimeFp' and method 'onClick'");
        target.tvTimeFp = Utils.castView(view, R.id.tv_time_fp, "field 'tvTimeFp'", TextView.class);
        tvTimeFpView = view;
        // ButterKnife's debouncing listener ignores further taps until the current one is handled,
        // then doClick passes the tapped view on, so onClick can tell the four views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_time_cancel, "field 'tvTimeCancel' and method 'onClick'");
        target.tvTimeCancel = Utils.castView(view, R.id.tv_time_cancel, "field 'tvTimeCancel'", TextView.class);
        tvTimeCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fp, "field 'tvFp' and method 'onClick'");
        // tvFp and tvCancel are cast to RadioButton, while the two time views are plain TextViews.
        target.tvFp = Utils.castView(view, R.id.tv_fp, "field 'tvFp'", RadioButton.class);
        tvFpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", RadioButton.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llFpSale = Utils.findRequiredViewAsType(source, R.id.ll_fp_sale, "field 'llFpSale'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperateDataActivity2 target = this.target;
        // A second call throws here before anything is touched, because the first call already
        // nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.commonToolbar = null;
        target.mRefreshLayout = null;
        target.etMemo = null;
        target.tvTimeFp = null;
        target.rg = null;
        target.tvTimeCancel = null;
        target.tvFp = null;
        target.tvCancel = null;
        target.llFpSale = null;

        // The listeners come off the held views, since the activity's matching fields are already
        // null at this point.
        tvTimeFpView.setOnClickListener(null);
        tvTimeFpView = null;
        tvTimeCancelView.setOnClickListener(null);
        tvTimeCancelView = null;
        tvFpView.setOnClickListener(null);
        tvFpView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
