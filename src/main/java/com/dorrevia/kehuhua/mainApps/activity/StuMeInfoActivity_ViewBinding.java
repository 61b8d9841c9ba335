/*
 * Binds the views of StuMeInfoActivity's layout to the activity's fields and sends taps on seven
 * of them to the activity's onClick. The constructor looks up each view by id under a source view,
 * which is the window's decor view by default. It keeps every clickable view in its own view…
 * field so that unbind can detach the listener later. unbind then clears the activity's view
 * fields and this binder's references. Each lookup is required, so the layout must already be set
 * when the binder is built, and unbind works only once.
 */
package com.dorrevia.kehuhua.mainApps.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class StuMeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here marks the bindings as already cleared.
   */
  private StuMeInfoActivity target;

  /**
   * Each view… field keeps one clicked view so unbind can remove its listener. The number in the
   * name is used only as a label.
   */
  private View view2131297616;

  private View view2131297651;

  private View view2131297635;

  private View view2131297643;

  private View view2131297618;

  private View view2131297157;

  private View view2131297158;

  @UiThread
  public StuMeInfoActivity_ViewBinding(StuMeInfoActivity target) {
    // Uses the decor view so the lookups cover the whole window content; this only works after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuMeInfoActivity_ViewBinding(final StuMeInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvCleanCache = Utils.findRequiredViewAsType(source, R.id.tv_clean_cache, "field 'tvCleanCache'", TextView.class);
    target.stuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'stuName'", TextView.class);
    target.stuPhone = Utils.findRequiredViewAsType(source, R.id.stu_phone, "field 'stuPhone'", TextView.class);
    target.stuSchoolArea = Utils.findRequiredViewAsType(source, R.id.stu_school_area, "field 'stuSchoolArea'", TextView.class);
    target.stuVersion = Utils.findRequiredViewAsType(source, R.id.stu_version, "field 'stuVersion'", TextView.class);
    // The head image is both a field and a click target, so it is found once as a plain View and
    // then cast, with no second lookup.
    view = Utils.findRequiredView(source, R.id.stu_head_image, "field 'stuHeadImage' and method 'onClick'");
    target.stuHeadImage = Utils.castView(view, R.id.stu_head_image, "field 'stuHeadImage'", ImageView.class);
    view2131297616 = view;
    // All seven listeners pass the tapped view to the same onClick, so the activity has to tell
    // them apart by view id; the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.common_toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'common_toolbar'", CommonToolbar.class);
    // This view is looked up only to attach a click listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.stu_version_layout, "method 'onClick'");
    view2131297651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu_log_out, "method 'onClick'");
    view2131297635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu_resetPwd, "method 'onClick'");
    view2131297643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stu_info_data, "method 'onClick'");
    view2131297618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stu_clear_cache, "method 'onClick'");
    view2131297157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stu_feedback, "method 'onClick'");
    view2131297158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StuMeInfoActivity target = this.target;
    // A second call to unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the other steps, so any later call hits the check above.
    this.target = null;

    target.tvCleanCache = null;
    target.stuName = null;
    target.stuPhone = null;
    target.stuSchoolArea = null;
    target.stuVersion = null;
    target.stuHeadImage = null;
    target.common_toolbar = null;

    // The anonymous listeners hold the activity, so removing them breaks the link from these views
    // back to it.
    view2131297616.setOnClickListener(null);
    view2131297616 = null;
    view2131297651.setOnClickListener(null);
    view2131297651 = null;
    view2131297635.setOnClickListener(null);
    view2131297635 = null;
    view2131297643.setOnClickListener(null);
    view2131297643 = null;
    view2131297618.setOnClickListener(null);
    view2131297618 = null;
    view2131297157.setOnClickListener(null);
    view2131297157 = null;
    view2131297158.setOnClickListener(null);
    view2131297158 = null;
  }
}
