/*
 * Binds the toolbar field of GeRenZhongXinMyPingjiaActivity to R.id.common_toolbar, found under
 * the window's decor view or under a given root, and clears it again on unbind.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class GeRenZhongXinMyPingjiaActivity_ViewBinding implements Unbinder {
  private GeRenZhongXinMyPingjiaActivity target;

  @UiThread
  public GeRenZhongXinMyPingjiaActivity_ViewBinding(GeRenZhongXinMyPingjiaActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeRenZhongXinMyPingjiaActivity_ViewBinding(GeRenZhongXinMyPingjiaActivity target,
      View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeRenZhongXinMyPingjiaActivity target = this.target;
    // The target is cleared before the field, so unbind works once and a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
