/*
 * Binds OrderActivity's toolbar, address block, item list, points row and bottom bar to its fields
 * by resource id when the activity is bound. unbind releases them all, and it throws if called
 * twice.
 */
package com.dorrevia.version.shopCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class OrderActivity_ViewBinding implements Unbinder {

    private OrderActivity target;

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target) {
        // Uses the window's decor view as the root, so ids are searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field name if the id is missing or the view
        // has another type.
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvChoiseAddress = Utils.findRequiredViewAsType(source, R.id.tv_choise_address, "field 'tvChoiseAddress'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", EdusListView.class);
        // Looked up without a type check, so llView2 receives whatever view has that id.
        target.llView2 = Utils.findRequiredView(source, R.id.ll_view2, "field 'llView2'");
        target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
        target.llPeopleinfo = Utils.findRequiredViewAsType(source, R.id.ll_peopleinfo, "field 'llPeopleinfo'", LinearLayout.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.llJifen = Utils.findRequiredViewAsType(source, R.id.ll_jifen, "field 'llJifen'", LinearLayout.class);
        // This id comes from the com.luck.picture.lib R class rather than the app's own R.
        target.rlBottom = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActivity target = this.target;
        // A null target means the bindings were already cleared by an earlier call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every field lets the views be collected once the activity is gone.
        target.commonToolbar = null;
        target.ivImg = null;
        target.tvChoiseAddress = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvAddress = null;
        target.listview = null;
        target.llView2 = null;
        target.tvJifen = null;
        target.llPeopleinfo = null;
        target.tvCancel = null;
        target.llJifen = null;
        target.rlBottom = null;
    }
}
