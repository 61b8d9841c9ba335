/*
 * Connects MonthReportBailiActivity's annotated fields to views in a view hierarchy and later
 * releases them. The constructor looks up each id under a source view and writes the typed result
 * into the matching activity field. unbind clears the stored target and every one of those fields.
 * The target reference is the only state and records whether the bindings are still live, so
 * unbind can succeed at most once per instance.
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

public class MonthReportBailiActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have already been cleared.
     */
    private MonthReportBailiActivity target;

    @UiThread
    public MonthReportBailiActivity_ViewBinding(MonthReportBailiActivity target) {
        // Searches from the window's decor view, which holds the content set by setContentView.
        // The layout must therefore already be set, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonthReportBailiActivity_ViewBinding(MonthReportBailiActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws instead of returning null when the id is absent under
        // source or the view has another type. The quoted field description becomes part of that
        // error message, so these strings should match the field names.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", CommonToolbar.class);
        target.zongkeshi = Utils.findRequiredViewAsType(source, R.id.zongkeshi, "field 'zongkeshi'", TextView.class);
        target.yishangkeshi = Utils.findRequiredViewAsType(source, R.id.yishangkeshi, "field 'yishangkeshi'", TextView.class);
        target.shengyukeshi = Utils.findRequiredViewAsType(source, R.id.shengyukeshi, "field 'shengyukeshi'", TextView.class);
        target.qishifenshu = Utils.findRequiredViewAsType(source, R.id.qishifenshu, "field 'qishifenshu'", TextView.class);
        target.mubiaofenshu = Utils.findRequiredViewAsType(source, R.id.mubiaofenshu, "field 'mubiaofenshu'", TextView.class);
        target.mubiaosuochujieduan = Utils.findRequiredViewAsType(source, R.id.mubiaosuochujieduan, "field 'mubiaosuochujieduan'", TextView.class);
        target.benyuezonghebx = Utils.findRequiredViewAsType(source, R.id.benyuezonghebx, "field 'benyuezonghebx'", TextView.class);
        target.zonghepingjia = Utils.findRequiredViewAsType(source, R.id.zonghepingjia, "field 'zonghepingjia'", TextView.class);
        target.byskcs = Utils.findRequiredViewAsType(source, R.id.byskcs, "field 'byskcs'", TextView.class);
        target.chuqinlv = Utils.findRequiredViewAsType(source, R.id.chuqinlv, "field 'chuqinlv'", TextView.class);
        target.zuoyewanchenglv = Utils.findRequiredViewAsType(source, R.id.zuoyewanchenglv, "field 'zuoyewanchenglv'", TextView.class);
        target.keshouxiaocefenshu = Utils.findRequiredViewAsType(source, R.id.keshouxiaocefenshu, "field 'keshouxiaocefenshu'", TextView.class);
        target.ketangbiaoxian = Utils.findRequiredViewAsType(source, R.id.ketangbiaoxian, "field 'ketangbiaoxian'", TextView.class);
        target.zuoyefenshu = Utils.findRequiredViewAsType(source, R.id.zuoyefenshu, "field 'zuoyefenshu'", TextView.class);
        target.benyueshoukeneirong = Utils.findRequiredViewAsType(source, R.id.benyueshoukeneirong, "field 'benyueshoukeneirong'", TextView.class);
        target.jieduancehshi = Utils.findRequiredViewAsType(source, R.id.jieduancehshi, "field 'jieduancehshi'", TextView.class);
        target.jieduanceshifenshu = Utils.findRequiredViewAsType(source, R.id.jieduanceshifenshu, "field 'jieduanceshifenshu'", TextView.class);
        target.cepingshifoudabiao = Utils.findRequiredViewAsType(source, R.id.cepingshifoudabiao, "field 'cepingshifoudabiao'", TextView.class);
        target.lieshifenxilianjie = Utils.findRequiredViewAsType(source, R.id.lieshifenxilianjie, "field 'lieshifenxilianjie'", TextView.class);
        target.skplsfzc = Utils.findRequiredViewAsType(source, R.id.skplsfzc, "field 'skplsfzc'", TextView.class);
        target.shifoudadaobjd = Utils.findRequiredViewAsType(source, R.id.shifoudadaobjd, "field 'shifoudadaobjd'", TextView.class);
        target.benyueddcs = Utils.findRequiredViewAsType(source, R.id.benyueddcs, "field 'benyueddcs'", TextView.class);
        target.chuqinlv2 = Utils.findRequiredViewAsType(source, R.id.chuqinlv2, "field 'chuqinlv2'", TextView.class);
        target.dudaoneirong = Utils.findRequiredViewAsType(source, R.id.dudaoneirong, "field 'dudaoneirong'", TextView.class);
        target.ketangbiaoxian2 = Utils.findRequiredViewAsType(source, R.id.ketangbiaoxian2, "field 'ketangbiaoxian2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthReportBailiActivity target = this.target;
        // A second unbind on the same instance throws, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the state already counts as unbound while
        // they are being nulled.
        this.target = null;

        // Nulling the fields drops the activity's references to its views. After this, any call to
        // setData or initView would throw NullPointerException on these fields.
        target.mToolbar = null;
        target.zongkeshi = null;
        target.yishangkeshi = null;
        target.shengyukeshi = null;
        target.qishifenshu = null;
        target.mubiaofenshu = null;
        target.mubiaosuochujieduan = null;
        target.benyuezonghebx = null;
        target.zonghepingjia = null;
        target.byskcs = null;
        target.chuqinlv = null;
        target.zuoyewanchenglv = null;
        target.keshouxiaocefenshu = null;
        target.ketangbiaoxian = null;
        target.zuoyefenshu = null;
        target.benyueshoukeneirong = null;
        target.jieduancehshi = null;
        target.jieduanceshifenshu = null;
        target.cepingshifoudabiao = null;
        target.lieshifenxilianjie = null;
        target.skplsfzc = null;
        target.shifoudadaobjd = null;
        target.benyueddcs = null;
        target.chuqinlv2 = null;
        target.dudaoneirong = null;
        target.ketangbiaoxian2 = null;
    }
}
