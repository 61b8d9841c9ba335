/*
 * Binds the views of an AddStuActivity to its fields and later releases them. The constructor
 * looks up each view by id under a root view, checks its type and stores it in the matching
 * activity field. unbind sets the same fields back to null so the activity no longer holds the
 * views. unbind works once per binding; a second call throws.
 */
package com.dorrevia.kehuhua.mainApps.teachLangge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class AddStuActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null here means the bindings are already cleared.
   */
  private AddStuActivity target;

  @UiThread
  public AddStuActivity_ViewBinding(AddStuActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStuActivity_ViewBinding(AddStuActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type; the
    // quoted field name appears in that error message.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.xueyaunxingmingEdit = Utils.findRequiredViewAsType(source, R.id.xueyaunxingming, "field 'xueyaunxingmingEdit'", EditText.class);
    target.xueyaunshoujihaoEdit = Utils.findRequiredViewAsType(source, R.id.xueyaunshoujihao, "field 'xueyaunshoujihaoEdit'", EditText.class);
    target.laiyuanqudaoyiji = Utils.findRequiredViewAsType(source, R.id.laiyuanqudaoyiji, "field 'laiyuanqudaoyiji'", TextView.class);
    target.laiyuanqudaoerji = Utils.findRequiredViewAsType(source, R.id.laiyuanqudaoerji, "field 'laiyuanqudaoerji'", TextView.class);
    target.laiyuanqudaosanji = Utils.findRequiredViewAsType(source, R.id.laiyuanqudaosanji, "field 'laiyuanqudaosanji'", TextView.class);
    target.xueyaunleixing = Utils.findRequiredViewAsType(source, R.id.xueyaunleixing, "field 'xueyaunleixing'", TextView.class);
    target.xueyaunjigou = Utils.findRequiredViewAsType(source, R.id.xueyaunjigou, "field 'xueyaunjigou'", TextView.class);
    target.jihuichanpinleixing = Utils.findRequiredViewAsType(source, R.id.jihuichanpinleixing, "field 'jihuichanpinleixing'", TextView.class);
    target.jihuixiaoqu = Utils.findRequiredViewAsType(source, R.id.jihuixiaoqu, "field 'jihuixiaoqu'", TextView.class);
    target.xiaoshou = Utils.findRequiredViewAsType(source, R.id.xiaoshou, "field 'xiaoshou'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStuActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields of an activity
    // that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so any later call sees the binding as released.
    this.target = null;

    target.mCommonToolbar = null;
    target.xueyaunxingmingEdit = null;
    target.xueyaunshoujihaoEdit = null;
    target.laiyuanqudaoyiji = null;
    target.laiyuanqudaoerji = null;
    target.laiyuanqudaosanji = null;
    target.xueyaunleixing = null;
    target.xueyaunjigou = null;
    target.jihuichanpinleixing = null;
    target.jihuixiaoqu = null;
    target.xiaoshou = null;
  }
}
