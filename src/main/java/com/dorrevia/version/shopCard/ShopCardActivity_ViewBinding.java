/*
 * Connects a ShopCardActivity to its views. The constructor looks up each view by id, stores it in
 * the activity's fields and attaches click handlers. The five clickable views are also kept here
 * so unbind can remove their listeners. unbind runs once: it clears the target first, then every
 * field and listener, so the activity holds no view references afterwards.
 */
package com.dorrevia.version.shopCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

/**
 * ButterKnife binding for the points cart: fills the @BindView fields and sends taps on the
 * select-all box and the pay, collect, share and delete buttons to target.onClick; unbind undoes
 * all of it.
 */
public class ShopCardActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the binding is already released.
     */
    private ShopCardActivity target;

    /**
     * The click-bound views are held apart from the target's fields, so unbind can still reach
     * them after nulling those fields.
     */
    private View allCheckBoxView;

    private View goPayView;

    private View collectGoodsView;

    private View shareGoodsView;

    private View delGoodsView;

    @UiThread
    public ShopCardActivity_ViewBinding(ShopCardActivity target) {
        // With no source view given, the whole window's decor view is searched, so the content
        // view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopCardActivity_ViewBinding(final ShopCardActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw IllegalStateException naming the field when the id is
        // absent from the layout, so a renamed id fails at bind time.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llCart = Utils.findRequiredViewAsType(source, R.id.ll_cart, "field 'llCart'", LinearLayout.class);
        // A view bound both as a field and to onClick is looked up once, then cast to its declared
        // type, so the same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.all_checkBox, "field 'allCheckBox' and method 'onClick'");
        target.allCheckBox = Utils.castView(view, R.id.all_checkBox, "field 'allCheckBox'", CheckBox.class);
        allCheckBoxView = view;
        // DebouncingOnClickListener filters rapid repeated taps. All five views share
        // target.onClick, which receives the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_pay, "field 'goPay' and method 'onClick'");
        target.goPay = Utils.castView(view, R.id.go_pay, "field 'goPay'", TextView.class);
        goPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_goods, "field 'collectGoods' and method 'onClick'");
        target.collectGoods = Utils.castView(view, R.id.collect_goods, "field 'collectGoods'", TextView.class);
        collectGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_goods, "field 'shareGoods' and method 'onClick'");
        target.shareGoods = Utils.castView(view, R.id.share_goods, "field 'shareGoods'", TextView.class);
        shareGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.del_goods, "field 'delGoods' and method 'onClick'");
        target.delGoods = Utils.castView(view, R.id.del_goods, "field 'delGoods'", TextView.class);
        delGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", LinearLayout.class);
        target.shareInfo = Utils.findRequiredViewAsType(source, R.id.share_info, "field 'shareInfo'", LinearLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local and the field is nulled first, so a second unbind
        // throws the exception below instead of touching cleared fields.
        ShopCardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.llCart = null;
        target.allCheckBox = null;
        target.goPay = null;
        target.collectGoods = null;
        target.shareGoods = null;
        target.delGoods = null;
        target.orderInfo = null;
        target.shareInfo = null;
        target.listView = null;
        target.tvSum = null;

        // Listeners are removed before the view references are dropped, so the views no longer
        // hold handlers that reach the activity.
        allCheckBoxView.setOnClickListener(null);
        allCheckBoxView = null;
        goPayView.setOnClickListener(null);
        goPayView = null;
        collectGoodsView.setOnClickListener(null);
        collectGoodsView = null;
        shareGoodsView.setOnClickListener(null);
        shareGoodsView = null;
        delGoodsView.setOnClickListener(null);
        delGoodsView = null;
    }
}
