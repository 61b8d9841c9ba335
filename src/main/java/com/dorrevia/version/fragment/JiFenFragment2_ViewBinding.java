/*
 * Assigns JiFenFragment2's toolbar field by looking up the common_toolbar view in the given root,
 * failing if that view is missing or of the wrong type, and clears the field again in unbind.
 */
package com.dorrevia.version.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class JiFenFragment2_ViewBinding implements Unbinder {
  private JiFenFragment2 target;

  @UiThread
  public JiFenFragment2_ViewBinding(JiFenFragment2 target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiFenFragment2 target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
