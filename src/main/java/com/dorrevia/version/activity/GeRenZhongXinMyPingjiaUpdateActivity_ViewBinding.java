/*
 * Looks up the update activity's five views in a root view, stores them in its fields, and clears
 * those fields again when unbind is called.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GeRenZhongXinMyPingjiaUpdateActivity_ViewBinding implements Unbinder {
  private GeRenZhongXinMyPingjiaUpdateActivity target;

  @UiThread
  public GeRenZhongXinMyPingjiaUpdateActivity_ViewBinding(GeRenZhongXinMyPingjiaUpdateActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeRenZhongXinMyPingjiaUpdateActivity_ViewBinding(GeRenZhongXinMyPingjiaUpdateActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of another type throws, and the message
    // names the field.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.barXiaoguo = Utils.findRequiredViewAsType(source, R.id.bar_xiaoguo, "field 'barXiaoguo'", MaterialRatingBar.class);
    target.barFuwu = Utils.findRequiredViewAsType(source, R.id.bar_fuwu, "field 'barFuwu'", MaterialRatingBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeRenZhongXinMyPingjiaUpdateActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
    target.barXiaoguo = null;
    target.barFuwu = null;
    target.etContent = null;
    target.btnSubmit = null;
  }
}
