/*
 * Looks up the toolbar and the claim text view under a root view and assigns them to TheTrees.
 * Unlike the login-screen binding, it sets no listeners, because TheTrees attaches its own in
 * initView. unbind clears both fields and can run only once.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class TheTrees_ViewBinding implements Unbinder {
  private TheTrees target;

  @UiThread
  public TheTrees_ViewBinding(TheTrees target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TheTrees_ViewBinding(TheTrees target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    // A missing id or a view that is not a TextView throws at bind time with the quoted field
    // name.
    target.treeLingquTv = Utils.findRequiredViewAsType(source, R.id.tree_lingqu_tv, "field 'treeLingquTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheTrees target = this.target;
    // Repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
    target.treeLingquTv = null;
  }
}
