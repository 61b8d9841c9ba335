/*
 * Binds the activity's toolbar field to the view with id common_toolbar, found under the window's
 * decor view or a given root, and clears the field again on unbind.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class RecommendedPersonActivity_ViewBinding implements Unbinder {
  private RecommendedPersonActivity target;

  @UiThread
  public RecommendedPersonActivity_ViewBinding(RecommendedPersonActivity target) {
    // The one-argument form searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendedPersonActivity_ViewBinding(RecommendedPersonActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendedPersonActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
