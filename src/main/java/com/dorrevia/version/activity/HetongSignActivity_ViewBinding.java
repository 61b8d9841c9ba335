/*
 * Binds the signing activity's toolbar from a root view and clears it on unbind; the WebView is
 * looked up by the activity itself.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class HetongSignActivity_ViewBinding implements Unbinder {
  private HetongSignActivity target;

  @UiThread
  public HetongSignActivity_ViewBinding(HetongSignActivity target) {
    // Needs the content view to be set already, since the toolbar is searched for under the decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HetongSignActivity_ViewBinding(HetongSignActivity target, View source) {
    this.target = target;

    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HetongSignActivity target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
  }
}
