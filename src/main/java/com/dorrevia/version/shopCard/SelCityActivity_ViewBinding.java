/*
 * Connects SelCityActivity's toolbar field to the common_toolbar view under a root view, which is
 * the decor view unless another is passed. unbind nulls the field again and throws if it is called
 * a second time.
 */
package com.dorrevia.version.shopCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class SelCityActivity_ViewBinding implements Unbinder {
  private SelCityActivity target;

  @UiThread
  public SelCityActivity_ViewBinding(SelCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelCityActivity_ViewBinding(SelCityActivity target, View source) {
    this.target = target;

    // Throws if the layout has no common_toolbar view of type CommonToolbar, so the activity's
    // initView can use the field without a null check.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
