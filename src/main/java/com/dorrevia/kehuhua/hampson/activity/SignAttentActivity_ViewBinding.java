/*
 * Wires SignAttentActivity's fields to views found by id and routes clicks on the clear and submit
 * views to its onClick. unbind reverses this work.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.hampson.view.LinePathView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class SignAttentActivity_ViewBinding implements Unbinder {
  private SignAttentActivity target;

  private View view7f0802b5;

  private View view7f0801a0;

  @UiThread
  public SignAttentActivity_ViewBinding(SignAttentActivity target) {
    // The one-argument form uses the window's decor view as the search root, so every id must be
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignAttentActivity_ViewBinding(final SignAttentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout change fails at bind time rather than later.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    // This id comes from a different package's R class than the other ids.
    target.img1 = Utils.findRequiredViewAsType(source, com.example.weixindemo.R.id.img1, "field 'img1'", ImageView.class);
    // The view is found once and then cast, so the same reference gets the field, the listener and
    // the field kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view7f0802b5 = view;
    // The debouncing listener drops clicks that arrive too close together, limiting repeated
    // submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linepathview = Utils.findRequiredViewAsType(source, R.id.linepathview, "field 'linepathview'", LinePathView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    view7f0801a0 = view;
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
    SignAttentActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.tvTeacher = null;
    target.tvCourse = null;
    target.tvDate = null;
    target.tvHour = null;
    target.img1 = null;
    target.ivClear = null;
    target.linepathview = null;
    target.tvSubmit = null;

    // Clearing the listeners drops their references to the activity.
    view7f0802b5.setOnClickListener(null);
    view7f0802b5 = null;
    view7f0801a0.setOnClickListener(null);
    view7f0801a0 = null;
  }
}
