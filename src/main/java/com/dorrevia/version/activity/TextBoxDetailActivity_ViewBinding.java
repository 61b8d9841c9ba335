/*
 * Links TextBoxDetailActivity's homeGrid, ivImg and tvName fields to views found by id under a
 * root view. unbind later clears those fields.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.StudyGridView;

public class TextBoxDetailActivity_ViewBinding implements Unbinder {
  private TextBoxDetailActivity target;

  @UiThread
  public TextBoxDetailActivity_ViewBinding(TextBoxDetailActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextBoxDetailActivity_ViewBinding(TextBoxDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or has another type, and names the field
    // in the message.
    target.homeGrid = Utils.findRequiredViewAsType(source, R.id.home_grid, "field 'homeGrid'", StudyGridView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBoxDetailActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeGrid = null;
    target.ivImg = null;
    target.tvName = null;
  }
}
