/*
 * Binds the views of a StudyFragment layout to its fields and sends clicks on seven views to the
 * fragment's single onClick. The constructor looks up each view by id and keeps the clickable ones
 * in this object's view fields so unbind can detach their listeners later. unbind then nulls the
 * fragment's fields. Construction must happen first, and unbind may run only once.
 */
package com.dorrevia.version.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.CircleImageView;
import com.dorrevia.version.stuGjss.R;
import com.youth.banner.Banner;

public class StudyFragment_ViewBinding implements Unbinder {

    private StudyFragment target;

    /**
     * The first of seven clickable views. Each is kept only so unbind can remove the listener set
     * on it.
     */
    private View view2131296527;
    private View view2131296812;
    private View view2131297521;
    private View view2131297146;
    private View view2131297681;
    private View view2131297549;
    private View view2131298163;

    @UiThread
    public StudyFragment_ViewBinding(StudyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.cheng_zhang_shu, "field 'cheng_zhang_shu' and method 'onClick'");
        // castView throws if the found view is not a LinearLayout, so the layout and the field
        // type must agree.
        target.cheng_zhang_shu = Utils.castView(view, R.id.cheng_zhang_shu, "field 'cheng_zhang_shu'", LinearLayout.class);
        view2131296527 = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so rapid taps
        // reach onClick once. All seven listeners pass the clicked view to the same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.huo_dong_yu_yue, "field 'huo_dong_yu_yue' and method 'onClick'");
        target.huo_dong_yu_yue = Utils.castView(view, R.id.huo_dong_yu_yue, "field 'huo_dong_yu_yue'", LinearLayout.class);
        view2131296812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Display-only views are bound without a listener, so this object keeps no reference to
        // them.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.stuHeadImage = Utils.findRequiredViewAsType(source, R.id.users_child_head, "field 'stuHeadImage'", CircleImageView.class);
        target.yi_xue_xue_shi = Utils.findRequiredViewAsType(source, R.id.yi_xue_xue_shi, "field 'yi_xue_xue_shi'", TextView.class);
        target.sheng_yu_ke_shi = Utils.findRequiredViewAsType(source, R.id.sheng_yu_ke_shi, "field 'sheng_yu_ke_shi'", TextView.class);

        // A missing id or a mismatched type in any of these lookups throws, aborting the whole
        // binding.
        target.llLoginAfter = Utils.findRequiredViewAsType(source, R.id.ll_login_after, "field 'llLoginAfter'", LinearLayout.class);

        target.banner = Utils.findRequiredViewAsType(source, R.id.roll_view_pager, "field 'banner'", Banner.class);

        view = Utils.findRequiredView(source, R.id.sel_stu_tv_home, "field 'selStuTvHome' and method 'onClick'");
        target.selStuTvHome = Utils.castView(view, R.id.sel_stu_tv_home, "field 'selStuTvHome'", LinearLayout.class);
        view2131297521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.welcomell = Utils.findRequiredViewAsType(source, R.id.welcomell, "field 'welcomell'", LinearLayout.class);

        target.llMsgIcon = Utils.findRequiredViewAsType(source, R.id.ll_msg_icon, "field 'llMsgIcon'", RelativeLayout.class);

        target.ivMsgRed = Utils.findRequiredViewAsType(source, R.id.iv_msg_red, "field 'ivMsgRed'", ImageView.class);

        // This view and the next three get only a click handler and have no field in the fragment.
        view = Utils.findRequiredView(source, R.id.ll_pesonal, "method 'onClick'");
        view2131297146 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tese_kecheng_huigu, "method 'onClick'");
        view2131297681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shengyukeshi_ll, "method 'onClick'");
        view2131297549 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.yixuekeshi_ll, "method 'onClick'");
        view2131298163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyFragment target = this.target;
        // A second unbind finds target already null and throws, so each construction must be
        // paired with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor set, so the fragment no longer holds references
        // into the released layout.
        target.cheng_zhang_shu = null;
        target.huo_dong_yu_yue = null;
        target.tvName = null;
        target.tvScore = null;
        target.tvSex = null;
        target.tvAge = null;
        target.stuHeadImage = null;
        target.yi_xue_xue_shi = null;
        target.sheng_yu_ke_shi = null;
        target.llLoginAfter = null;


        target.banner = null;

        target.selStuTvHome = null;
        target.welcomell = null;

        target.llMsgIcon = null;

        target.ivMsgRed = null;

        // Removes each listener before dropping the view reference. The listeners capture target,
        // so leaving them attached would keep the fragment reachable from its views.
        view2131296527.setOnClickListener(null);
        view2131296527 = null;
        view2131296812.setOnClickListener(null);
        view2131296812 = null;
        view2131297521.setOnClickListener(null);
        view2131297521 = null;
        view2131297146.setOnClickListener(null);
        view2131297146 = null;
        view2131297681.setOnClickListener(null);
        view2131297681 = null;
        view2131297549.setOnClickListener(null);
        view2131297549 = null;
        view2131298163.setOnClickListener(null);
        view2131298163 = null;

    }
}
