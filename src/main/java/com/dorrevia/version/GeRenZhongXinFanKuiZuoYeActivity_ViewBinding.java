/*
 * Binds GeRenZhongXinFanKuiZuoYeActivity.mCommonToolbar from the common_toolbar view and nulls it
 * on unbind. With no root given, the window decor view is searched; the lookup throws, naming the
 * field, if the view is absent or not a CommonToolbar.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class GeRenZhongXinFanKuiZuoYeActivity_ViewBinding implements Unbinder {
  private GeRenZhongXinFanKuiZuoYeActivity target;

  @UiThread
  public GeRenZhongXinFanKuiZuoYeActivity_ViewBinding(GeRenZhongXinFanKuiZuoYeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeRenZhongXinFanKuiZuoYeActivity_ViewBinding(GeRenZhongXinFanKuiZuoYeActivity target,
      View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeRenZhongXinFanKuiZuoYeActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
