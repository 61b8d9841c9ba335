/*
 * Connects PersonCenterActivity's @BindView fields and @OnClick handlers to views of its layout
 * using ButterKnife's helpers. The constructor looks each view up under the given root, stores it
 * in the target's field, and installs a DebouncingOnClickListener that forwards clicks to the
 * target; stu_log_out goes to the no-argument onViewClicked, the other ten rows to the View
 * overload, which switches on the id. Each clickable view is also kept in a private field so
 * unbind can detach its listener. unbind clears the target's fields and listeners and may run only
 * once.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.CircleImageView;
import com.dorrevia.version.stuGjss.R;

public class PersonCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to reject a second call.
     */
    private PersonCenterActivity target;

    /**
     * Each of these fields holds one clickable view found in the constructor, kept only so unbind
     * can remove its listener and drop the reference.
     */
    private View view7f090341;
    private View view7f090347;
    private View view7f090353;
    private View view7f0903b4;
    private View view7f0903b3;
    private View view7f090360;
    private View view7f090439;
    private View view7f09034b;
    private View view7f090312;
    private View view7f090352;
    private View view7f090349;

    @UiThread
    public PersonCenterActivity_ViewBinding(PersonCenterActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set; PersonCenterActivity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonCenterActivity_ViewBinding(final PersonCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing from the
        // layout or the view is of another class; the string argument names the field in that
        // message.
        target.stuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'stuName'", TextView.class);
        target.stuEnName = Utils.findRequiredViewAsType(source, R.id.stu_en_name, "field 'stuEnName'", TextView.class);
        // Views that are both fields and click targets are looked up once, cast into the field,
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.my_ping_jia, "field 'myPingJia' and method 'onViewClicked'");
        target.myPingJia = Utils.castView(view, R.id.my_ping_jia, "field 'myPingJia'", LinearLayout.class);
        view7f090341 = view;
        // DebouncingOnClickListener drops a click that arrives while another bound click is still
        // being posted, so a fast double tap launches only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stu_info_data_02, "field 'stuInfoData02' and method 'onViewClicked'");
        target.stuInfoData02 = Utils.castView(view, R.id.stu_info_data_02, "field 'stuInfoData02'", LinearLayout.class);
        view7f090347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_recommend_list, "field 'myRecommendList' and method 'onViewClicked'");
        target.myRecommendList = Utils.castView(view, R.id.my_recommend_list, "field 'myRecommendList'", LinearLayout.class);
        view7f090353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
        target.stu_head_image = Utils.findRequiredViewAsType(source, R.id.stu_head_image, "field 'stu_head_image'", CircleImageView.class);
        // Logout has no field, only a handler, and calls the no-argument onViewClicked, a separate
        // overload from the id switch.
        view = Utils.findRequiredView(source, R.id.stu_log_out, "method 'onViewClicked'");
        view7f0903b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The remaining rows have no fields here; they only route clicks to onViewClicked(View).
        view = Utils.findRequiredView(source, R.id.stu_info_data_011, "method 'onViewClicked'");
        view7f0903b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stu_info_data_012, "method 'onViewClicked'");
        view7f090360 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stu_resetPwd, "method 'onViewClicked'");
        view7f090439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address_manager, "method 'onViewClicked'");
        view7f090312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stu_info_data_03, "method 'onViewClicked'");
        view7f09034b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_stu_jifen_order, "method 'onViewClicked'");
        view7f090352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stu_info_data_04, "method 'onViewClicked'");
        view7f090349 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonCenterActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw here instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's bound fields; the activity must not use them after unbind.
        target.stuName = null;
        target.stuEnName = null;
        target.myPingJia = null;
        target.stuInfoData02 = null;
        target.myRecommendList = null;
        target.textView10 = null;
        target.stu_head_image = null;

        // Removing each listener drops the reference the anonymous listener holds to the activity,
        // then the view reference itself is released.
        view7f090341.setOnClickListener(null);
        view7f090341 = null;
        view7f090347.setOnClickListener(null);
        view7f090347 = null;
        view7f090353.setOnClickListener(null);
        view7f090353 = null;
        view7f0903b4.setOnClickListener(null);
        view7f0903b4 = null;
        view7f0903b3.setOnClickListener(null);
        view7f0903b3 = null;
        view7f090360.setOnClickListener(null);
        view7f090360 = null;
        view7f090439.setOnClickListener(null);
        view7f090439 = null;
        view7f090312.setOnClickListener(null);
        view7f090312 = null;
        view7f09034b.setOnClickListener(null);
        view7f09034b = null;
        view7f090352.setOnClickListener(null);
        view7f090352 = null;
        view7f090349.setOnClickListener(null);
        view7f090349 = null;
    }
}
