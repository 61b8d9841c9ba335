/*
 * Assigns GjssMessageActivity.mCommonToolbar from the view with id common_toolbar and nulls it on
 * unbind. The single-argument constructor uses the activity's decor view as the search root.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class GjssMessageActivity_ViewBinding implements Unbinder {
  private GjssMessageActivity target;

  @UiThread
  public GjssMessageActivity_ViewBinding(GjssMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GjssMessageActivity_ViewBinding(GjssMessageActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    GjssMessageActivity target = this.target;
    // A repeated unbind throws IllegalStateException; the target is cleared right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;

  }
}
