/*
 * Binds twenty-two TextView fields of StageReportActivity to views found by id, and later clears
 * them. A constructor looks up each id under a root view and stores the match in the activity's
 * field. unbind reverses this by nulling the same fields. The binding holds the activity in target
 * between the two calls, and each binding can be unbound only once.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class StageReportActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, then becomes null; that null is how a second unbind is
   * detected.
   */
  private StageReportActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found. The content view must already be set, or the required lookups below fail.
   */
  @UiThread
  public StageReportActivity_ViewBinding(StageReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if its id is absent under source or the view is not a
   * TextView. So the layout must contain all twenty-two ids, and the quoted field name appears in
   * the error message.
   */
  @UiThread
  public StageReportActivity_ViewBinding(StageReportActivity target, View source) {
    this.target = target;

    target.mText11 = Utils.findRequiredViewAsType(source, R.id.text_1_1, "field 'mText11'", TextView.class);
    target.mText12 = Utils.findRequiredViewAsType(source, R.id.text_1_2, "field 'mText12'", TextView.class);
    target.mText13 = Utils.findRequiredViewAsType(source, R.id.text_1_3, "field 'mText13'", TextView.class);
    target.mText21 = Utils.findRequiredViewAsType(source, R.id.text_2_1, "field 'mText21'", TextView.class);
    target.mText22 = Utils.findRequiredViewAsType(source, R.id.text_2_2, "field 'mText22'", TextView.class);
    target.mText23 = Utils.findRequiredViewAsType(source, R.id.text_2_3, "field 'mText23'", TextView.class);
    target.mText31 = Utils.findRequiredViewAsType(source, R.id.text_3_1, "field 'mText31'", TextView.class);
    target.mText41 = Utils.findRequiredViewAsType(source, R.id.text_4_1, "field 'mText41'", TextView.class);
    target.mText51 = Utils.findRequiredViewAsType(source, R.id.text_5_1, "field 'mText51'", TextView.class);
    target.mText52 = Utils.findRequiredViewAsType(source, R.id.text_5_2, "field 'mText52'", TextView.class);
    target.mText53 = Utils.findRequiredViewAsType(source, R.id.text_5_3, "field 'mText53'", TextView.class);
    target.mText61 = Utils.findRequiredViewAsType(source, R.id.text_6_1, "field 'mText61'", TextView.class);
    target.mText62 = Utils.findRequiredViewAsType(source, R.id.text_6_2, "field 'mText62'", TextView.class);
    target.mText63 = Utils.findRequiredViewAsType(source, R.id.text_6_3, "field 'mText63'", TextView.class);
    target.mText71 = Utils.findRequiredViewAsType(source, R.id.text_7_1, "field 'mText71'", TextView.class);
    target.mText72 = Utils.findRequiredViewAsType(source, R.id.text_7_2, "field 'mText72'", TextView.class);
    target.mText73 = Utils.findRequiredViewAsType(source, R.id.text_7_3, "field 'mText73'", TextView.class);
    target.mText81 = Utils.findRequiredViewAsType(source, R.id.text_8_1, "field 'mText81'", TextView.class);
    target.mText82 = Utils.findRequiredViewAsType(source, R.id.text_8_2, "field 'mText82'", TextView.class);
    target.mText83 = Utils.findRequiredViewAsType(source, R.id.text_8_3, "field 'mText83'", TextView.class);
    target.mText91 = Utils.findRequiredViewAsType(source, R.id.text_9_1, "field 'mText91'", TextView.class);
    target.mTextA1 = Utils.findRequiredViewAsType(source, R.id.text_a_1, "field 'mTextA1'", TextView.class);
  }

  /**
   * Reads target and clears it before nulling the fields. A repeated call therefore sees null and
   * throws instead of running twice. Afterwards every one of the activity's text fields is null
   * and must not be touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    StageReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText11 = null;
    target.mText12 = null;
    target.mText13 = null;
    target.mText21 = null;
    target.mText22 = null;
    target.mText23 = null;
    target.mText31 = null;
    target.mText41 = null;
    target.mText51 = null;
    target.mText52 = null;
    target.mText53 = null;
    target.mText61 = null;
    target.mText62 = null;
    target.mText63 = null;
    target.mText71 = null;
    target.mText72 = null;
    target.mText73 = null;
    target.mText81 = null;
    target.mText82 = null;
    target.mText83 = null;
    target.mText91 = null;
    target.mTextA1 = null;
  }
}
