/*
 * Connects StuProLoginActivity2 to its layout by looking up views under a root view, assigning
 * them to the activity's fields and wiring six click targets to onViewClicked. Each clickable view
 * is also kept in a field of this binding, because the radio buttons and the new-student row have
 * no field on the activity and unbind still needs them to detach listeners. The constructor does
 * all the binding at once. unbind then clears the activity fields and listeners, and it may be
 * called only once.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.CenterTextView;

public class StuProLoginActivity2_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a later call sees that and throws.
   */
  private StuProLoginActivity2 target;

  private View viewTvGjssLogin;

  private View viewRadio1;

  private View viewRadio2;

  private View viewRadio3;

  private View viewRadio4;

  private View viewLlNewStudent;

  @UiThread
  public StuProLoginActivity2_ViewBinding(StuProLoginActivity2 target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuProLoginActivity2_ViewBinding(final StuProLoginActivity2 target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field description if the id is absent from the layout or the view is
    // not a CommonToolbar.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    // This view is both a field and a click target, so it is found once and then cast, and the
    // same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_gjss_login, "field 'tvGjssLogin' and method 'onViewClicked'");
    target.tvGjssLogin = Utils.castView(view, R.id.tv_gjss_login, "field 'tvGjssLogin'", TextView.class);
    viewTvGjssLogin = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the main thread
    // re-enables it, so a fast double tap opens the login screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ctv1 = Utils.findRequiredViewAsType(source, R.id.ctv_1, "field 'ctv1'", CenterTextView.class);
    target.ctv2 = Utils.findRequiredViewAsType(source, R.id.ctv_2, "field 'ctv2'", CenterTextView.class);
    // Only a listener is needed here, so the view is found without a cast and stored just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.radio1, "method 'onViewClicked'");
    viewRadio1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio2, "method 'onViewClicked'");
    viewRadio2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio3, "method 'onViewClicked'");
    viewRadio3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio4, "method 'onViewClicked'");
    viewRadio4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_student, "method 'onViewClicked'");
    viewLlNewStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StuProLoginActivity2 target = this.target;
    // A second unbind fails fast here instead of calling setOnClickListener on views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops it from holding views after unbinding.
    target.commonToolbar = null;
    target.tvGjssLogin = null;
    target.ctv1 = null;
    target.ctv2 = null;

    // Removing each listener drops the anonymous class's reference back to the activity.
    viewTvGjssLogin.setOnClickListener(null);
    viewTvGjssLogin = null;
    viewRadio1.setOnClickListener(null);
    viewRadio1 = null;
    viewRadio2.setOnClickListener(null);
    viewRadio2 = null;
    viewRadio3.setOnClickListener(null);
    viewRadio3 = null;
    viewRadio4.setOnClickListener(null);
    viewRadio4 = null;
    viewLlNewStudent.setOnClickListener(null);
    viewLlNewStudent = null;
  }
}
