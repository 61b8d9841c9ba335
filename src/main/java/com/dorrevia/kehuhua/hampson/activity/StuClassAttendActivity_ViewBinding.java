/*
 * Binds the activity's view fields. The constructor finds each view by id under the given source,
 * which is the window's decor view by default, and assigns it to the matching field; a required
 * view that is missing fails the lookup. unbind clears those fields and drops the target, so
 * calling it a second time throws IllegalStateException.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class StuClassAttendActivity_ViewBinding implements Unbinder {
  private StuClassAttendActivity target;

  @UiThread
  public StuClassAttendActivity_ViewBinding(StuClassAttendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuClassAttendActivity_ViewBinding(StuClassAttendActivity target, View source) {
    this.target = target;

    target.stuNum1 = Utils.findRequiredViewAsType(source, R.id.stu_num1, "field 'stuNum1'", TextView.class);
    target.stuNum2 = Utils.findRequiredViewAsType(source, R.id.stu_num2, "field 'stuNum2'", TextView.class);
    target.stuListview = Utils.findRequiredViewAsType(source, R.id.stu_listview, "field 'stuListview'", EdusListView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuClassAttendActivity target = this.target;
    // The target is cleared right after this check, so only the first call reaches the field
    // resets.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuNum1 = null;
    target.stuNum2 = null;
    target.stuListview = null;
    target.tvSubmit = null;
    target.mCommonToolbar = null;
  }
}
