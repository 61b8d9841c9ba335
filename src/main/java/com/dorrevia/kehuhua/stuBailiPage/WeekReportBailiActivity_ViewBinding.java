/*
 * Connects each @BindView field of WeekReportBailiActivity to the matching view found by id under
 * a root view, and releases those references on unbind. ButterKnife.bind(activity) reaches this
 * class through the single-argument constructor, which uses the window's decor view as root, so
 * the activity's layout must already be set. Each field assigned in the two-argument constructor
 * is also cleared in unbind, and both lists have to stay in step with the annotated fields and ids
 * in the activity.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class WeekReportBailiActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which marks the binding as
     * cleared.
     */
    private WeekReportBailiActivity target;

    @UiThread
    public WeekReportBailiActivity_ViewBinding(WeekReportBailiActivity target) {
        // The decor view contains the whole content layout, so every id inflated by setContentView
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeekReportBailiActivity_ViewBinding(WeekReportBailiActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not present under source or the view is not
        // of the given class. The quoted field name appears in that error, so a missing view is
        // reported by field name right away rather than as a later NullPointerException.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", CommonToolbar.class);
        target.zongkeshi = Utils.findRequiredViewAsType(source, R.id.zongkeshi, "field 'zongkeshi'", TextView.class);
        target.yishangkeshi = Utils.findRequiredViewAsType(source, R.id.yishangkeshi, "field 'yishangkeshi'", TextView.class);
        target.shengyukeshi = Utils.findRequiredViewAsType(source, R.id.shengyukeshi, "field 'shengyukeshi'", TextView.class);
        target.qishifenshu = Utils.findRequiredViewAsType(source, R.id.qishifenshu, "field 'qishifenshu'", TextView.class);
        target.mubiaofenshu = Utils.findRequiredViewAsType(source, R.id.mubiaofenshu, "field 'mubiaofenshu'", TextView.class);
        target.benzhoubxdf = Utils.findRequiredViewAsType(source, R.id.benzhoubxdf, "field 'benzhoubxdf'", TextView.class);
        target.zhpj = Utils.findRequiredViewAsType(source, R.id.zhpj, "field 'zhpj'", TextView.class);
        target.bzsksj = Utils.findRequiredViewAsType(source, R.id.bzsksj, "field 'bzsksj'", TextView.class);
        target.muqiansuochujieduan = Utils.findRequiredViewAsType(source, R.id.muqiansuochujieduan, "field 'muqiansuochujieduan'", TextView.class);
        target.chuqinlv = Utils.findRequiredViewAsType(source, R.id.chuqinlv, "field 'chuqinlv'", TextView.class);
        target.zuoyewanchenglv = Utils.findRequiredViewAsType(source, R.id.zuoyewanchenglv, "field 'zuoyewanchenglv'", TextView.class);
        target.keshouxiaocefenshu = Utils.findRequiredViewAsType(source, R.id.keshouxiaocefenshu, "field 'keshouxiaocefenshu'", TextView.class);
        target.ketangbiaoxian = Utils.findRequiredViewAsType(source, R.id.ketangbiaoxian, "field 'ketangbiaoxian'", TextView.class);
        target.zuoyefenshu = Utils.findRequiredViewAsType(source, R.id.zuoyefenshu, "field 'zuoyefenshu'", TextView.class);
        target.benyueshoukeneirong = Utils.findRequiredViewAsType(source, R.id.benyueshoukeneirong, "field 'benyueshoukeneirong'", TextView.class);
        target.jieduanceshi = Utils.findRequiredViewAsType(source, R.id.jieduanceshi, "field 'jieduanceshi'", TextView.class);
        target.jieduanceshifenshu = Utils.findRequiredViewAsType(source, R.id.jieduanceshifenshu, "field 'jieduanceshifenshu'", TextView.class);
        target.cepingshifoudabiao = Utils.findRequiredViewAsType(source, R.id.cepingshifoudabiao, "field 'cepingshifoudabiao'", TextView.class);
        target.lieshifenxilianjie = Utils.findRequiredViewAsType(source, R.id.lieshifenxilianjie, "field 'lieshifenxilianjie'", TextView.class);
        target.skplsfzc = Utils.findRequiredViewAsType(source, R.id.skplsfzc, "field 'skplsfzc'", TextView.class);
        // Layout id if_dadaobenjieduan feeds the field ifDadaobenjieduan; the id and the field
        // name do not have to match.
        target.ifDadaobenjieduan = Utils.findRequiredViewAsType(source, R.id.if_dadaobenjieduan, "field 'ifDadaobenjieduan'", TextView.class);
        target.ketangbiaoxian2 = Utils.findRequiredViewAsType(source, R.id.ketangbiaoxian2, "field 'ketangbiaoxian2'", TextView.class);
        target.dudaocishu = Utils.findRequiredViewAsType(source, R.id.dudaocishu, "field 'dudaocishu'", TextView.class);
        target.shengyucishu = Utils.findRequiredViewAsType(source, R.id.shengyucishu, "field 'shengyucishu'", TextView.class);
        target.dudaopingjia = Utils.findRequiredViewAsType(source, R.id.dudaopingjia, "field 'dudaopingjia'", TextView.class);
        target.zhujiaozuoyewanchenglv = Utils.findRequiredViewAsType(source, R.id.zhujiaozuoyewanchenglv, "field 'zhujiaozuoyewanchenglv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekReportBailiActivity target = this.target;
        // A second unbind call fails here, because the first call nulls target before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference lets the views be freed once the activity no longer holds
        // them; any later access to these fields in the activity sees null.
        target.mToolbar = null;
        target.zongkeshi = null;
        target.yishangkeshi = null;
        target.shengyukeshi = null;
        target.qishifenshu = null;
        target.mubiaofenshu = null;
        target.benzhoubxdf = null;
        target.zhpj = null;
        target.bzsksj = null;
        target.muqiansuochujieduan = null;
        target.chuqinlv = null;
        target.zuoyewanchenglv = null;
        target.keshouxiaocefenshu = null;
        target.ketangbiaoxian = null;
        target.zuoyefenshu = null;
        target.benyueshoukeneirong = null;
        target.jieduanceshi = null;
        target.jieduanceshifenshu = null;
        target.cepingshifoudabiao = null;
        target.lieshifenxilianjie = null;
        target.skplsfzc = null;
        target.ifDadaobenjieduan = null;
        target.ketangbiaoxian2 = null;
        target.dudaocishu = null;
        target.shengyucishu = null;
        target.dudaopingjia = null;
        target.zhujiaozuoyewanchenglv = null;
    }
}
