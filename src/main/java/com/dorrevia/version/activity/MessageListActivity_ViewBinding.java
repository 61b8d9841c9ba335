/*
 * Connects MessageListActivity's mCommonToolbar field to the required view with id common_toolbar,
 * looked up under the activity's decor view when no source view is given. unbind() clears the
 * field and the target.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    // A second unbind() throws because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
  }
}
