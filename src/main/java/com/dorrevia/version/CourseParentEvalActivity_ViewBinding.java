/*
 * Binds the evaluation screen's toolbar, two rating bars and text field into
 * CourseParentEvalActivity fields, and clears them again. The one-argument constructor looks the
 * views up from the activity's window decor view; the two-argument one takes any root view. Each
 * lookup throws, naming the field, if the id is missing or the view has another type.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CourseParentEvalActivity_ViewBinding implements Unbinder {
  private CourseParentEvalActivity target;

  @UiThread
  public CourseParentEvalActivity_ViewBinding(CourseParentEvalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseParentEvalActivity_ViewBinding(CourseParentEvalActivity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.mBarXiaoguo = Utils.findRequiredViewAsType(source, R.id.bar_xiaoguo, "field 'mBarXiaoguo'", MaterialRatingBar.class);
    target.mBarFuwu = Utils.findRequiredViewAsType(source, R.id.bar_fuwu, "field 'mBarFuwu'", MaterialRatingBar.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseParentEvalActivity target = this.target;
    // A second unbind call throws, because the first call nulls the target reference just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
    target.mBarXiaoguo = null;
    target.mBarFuwu = null;
    target.mEtContent = null;
  }
}
