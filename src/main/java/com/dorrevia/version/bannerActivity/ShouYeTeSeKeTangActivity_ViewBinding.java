/*
 * Binds only the toolbar of ShouYeTeSeKeTangActivity by id and releases it on unbind; that
 * activity looks up its other views with findViewById. A missing toolbar, or a toolbar of the
 * wrong type, fails when the binding is constructed, and a second unbind throws
 * IllegalStateException.
 */
package com.dorrevia.version.bannerActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class ShouYeTeSeKeTangActivity_ViewBinding implements Unbinder {
  private ShouYeTeSeKeTangActivity target;

  @UiThread
  public ShouYeTeSeKeTangActivity_ViewBinding(ShouYeTeSeKeTangActivity target) {
    // With no source view given, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShouYeTeSeKeTangActivity_ViewBinding(ShouYeTeSeKeTangActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShouYeTeSeKeTangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the guard above.
    this.target = null;

    target.mCommonToolbar = null;
  }
}
