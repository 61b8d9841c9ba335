/*
 * Binds DoHomeworkActivity's toolbar and description EditText from the layout and clears both on
 * unbind. The one-argument constructor searches the window decor view, so setContentView must have
 * run first; each lookup throws, naming the field, if the id is missing or the view has another
 * type.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class DoHomeworkActivity_ViewBinding implements Unbinder {
  private DoHomeworkActivity target;

  @UiThread
  public DoHomeworkActivity_ViewBinding(DoHomeworkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoHomeworkActivity_ViewBinding(DoHomeworkActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.mEvName = Utils.findRequiredViewAsType(source, R.id.ev_name, "field 'mEvName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoHomeworkActivity target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
    target.mEvName = null;
  }
}
