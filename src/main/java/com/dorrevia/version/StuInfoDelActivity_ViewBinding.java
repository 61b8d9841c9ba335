/*
 * Connects StuInfoDelActivity's annotated fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity's decor view, so it only finds the views after
 * setContentView has run. The two-argument constructor looks up each id under the given view,
 * casts it, and throws with the quoted field name when a view is missing or of the wrong type.
 * unbind sets the same eleven fields back to null.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.CircleImageView;
import com.dorrevia.version.stuGjss.R;

public class StuInfoDelActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; whether it is null shows whether the bindings
   * are still active.
   */
  private StuInfoDelActivity target;

  @UiThread
  public StuInfoDelActivity_ViewBinding(StuInfoDelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuInfoDelActivity_ViewBinding(StuInfoDelActivity target, View source) {
    this.target = target;

    target.stu_head_image = Utils.findRequiredViewAsType(source, R.id.touxiang, "field 'stu_head_image'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tv_en_name, "field 'tvEnName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvStuSatus = Utils.findRequiredViewAsType(source, R.id.tv_stu_satus, "field 'tvStuSatus'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvDingjin = Utils.findRequiredViewAsType(source, R.id.tv_dingjin, "field 'tvDingjin'", TextView.class);
    target.edit_stu_head = Utils.findRequiredViewAsType(source, R.id.edit_stu_head, "field 'edit_stu_head'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuInfoDelActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind stops at the check above.
    this.target = null;

    target.stu_head_image = null;
    target.tvName = null;
    target.tvEnName = null;
    target.tvPhone = null;
    target.tvAge = null;
    target.tvSchool = null;
    target.tvStartDate = null;
    target.tvStuSatus = null;
    target.tvJifen = null;
    target.tvDingjin = null;
    target.edit_stu_head = null;
  }
}
