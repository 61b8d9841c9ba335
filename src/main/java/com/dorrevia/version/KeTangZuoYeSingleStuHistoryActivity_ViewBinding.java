/*
 * Connects the activity's mCommonToolbar field to the common_toolbar view found under a source
 * view, which defaults to the window's decor view. unbind clears that field and the stored target,
 * so calling it a second time throws.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class KeTangZuoYeSingleStuHistoryActivity_ViewBinding implements Unbinder {
  private KeTangZuoYeSingleStuHistoryActivity target;

  @UiThread
  public KeTangZuoYeSingleStuHistoryActivity_ViewBinding(KeTangZuoYeSingleStuHistoryActivity target) {
    // The one-argument form searches the whole window for the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeTangZuoYeSingleStuHistoryActivity_ViewBinding(KeTangZuoYeSingleStuHistoryActivity target,
      View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeTangZuoYeSingleStuHistoryActivity target = this.target;
    // target is set to null on the first unbind, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
