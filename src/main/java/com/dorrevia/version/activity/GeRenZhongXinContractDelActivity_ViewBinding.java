/*
 * Connects the contract-detail activity's annotated fields to views in its layout and releases
 * them again. The one-argument constructor searches from the window's decor view, and the
 * two-argument one searches from a given view. Each of the 13 fields is found by id and cast, and
 * Utils.findRequiredViewAsType throws if a view is missing or has another type. unbind clears
 * those fields and the stored target.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class GeRenZhongXinContractDelActivity_ViewBinding implements Unbinder {
    private GeRenZhongXinContractDelActivity target;

    @UiThread
    public GeRenZhongXinContractDelActivity_ViewBinding(GeRenZhongXinContractDelActivity target) {
        // Searching the whole window lets ids anywhere in the content view resolve; setContentView
        // must already have run, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GeRenZhongXinContractDelActivity_ViewBinding(GeRenZhongXinContractDelActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent or the
        // view has another class.
        target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
        target.tvContract = Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tvContract'", TextView.class);
        target.contractJieshu = Utils.findRequiredViewAsType(source, R.id.contract_jieshu, "field 'contractJieshu'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvZongjine = Utils.findRequiredViewAsType(source, R.id.tv_zongjine, "field 'tvZongjine'", TextView.class);
        target.tvYouhui = Utils.findRequiredViewAsType(source, R.id.tv_youhui, "field 'tvYouhui'", TextView.class);
        target.tvJianmian = Utils.findRequiredViewAsType(source, R.id.tv_jianmian, "field 'tvJianmian'", TextView.class);
        target.tvYingshou = Utils.findRequiredViewAsType(source, R.id.tv_yingshou, "field 'tvYingshou'", TextView.class);
        target.tvShishou = Utils.findRequiredViewAsType(source, R.id.tv_shishou, "field 'tvShishou'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeRenZhongXinContractDelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled the views can be released along with the layout, and the
        // activity must not read them any more.
        target.mCommonToolbar = null;
        target.tvTitle = null;
        target.tvCourseName = null;
        target.tvStuName = null;
        target.tvStartDate = null;
        target.tvContract = null;
        target.contractJieshu = null;
        target.tvState = null;
        target.tvZongjine = null;
        target.tvYouhui = null;
        target.tvJianmian = null;
        target.tvYingshou = null;
        target.tvShishou = null;
    }
}
