/*
 * Links the activity's toolbar field to the view with its ID when ButterKnife.bind runs in the
 * activity, and sets that field back to null on unbind.
 */
package com.dorrevia.version.bannerActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class TeSekeChengLiShiActivity_ViewBinding implements Unbinder {
  private TeSekeChengLiShiActivity target;

  @UiThread
  public TeSekeChengLiShiActivity_ViewBinding(TeSekeChengLiShiActivity target) {
    // With no source view given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeSekeChengLiShiActivity_ViewBinding(TeSekeChengLiShiActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeSekeChengLiShiActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
