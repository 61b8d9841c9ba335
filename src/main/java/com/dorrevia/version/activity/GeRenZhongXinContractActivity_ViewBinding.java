/*
 * Connects the activity's mCommonToolbar field to the view with id common_toolbar and fails if
 * that view is absent or not a CommonToolbar. The one-argument constructor searches from the
 * window's decor view. unbind clears the field and the stored target.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class GeRenZhongXinContractActivity_ViewBinding implements Unbinder {
  private GeRenZhongXinContractActivity target;
  @UiThread
  public GeRenZhongXinContractActivity_ViewBinding(GeRenZhongXinContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  @UiThread
  public GeRenZhongXinContractActivity_ViewBinding(GeRenZhongXinContractActivity target, View source) {
    this.target = target;
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    GeRenZhongXinContractActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mCommonToolbar = null;
  }
}
