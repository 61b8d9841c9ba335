/*
 * Fills RecommendListActivity's four view fields by id, where findRequiredViewAsType fails if a
 * view is missing or of another type, and unbind sets them back to null.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

/**
 * Description：老生推荐
 */

public class RecommendListActivity_ViewBinding implements Unbinder {
   private RecommendListActivity target;

   @UiThread
   public RecommendListActivity_ViewBinding(RecommendListActivity target) {
      // Uses the window's decor view, so the activity's content view must already be set.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public RecommendListActivity_ViewBinding(RecommendListActivity target, View source) {
      this.target = target;

      target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
      target.mPaName = Utils.findRequiredViewAsType(source, R.id.pa_name, "field 'mPaName'", TextView.class);
      target.mEdYourName = Utils.findRequiredViewAsType(source, R.id.ed_your_name, "field 'mEdYourName'", EditText.class);
      target.mEdYourNum = Utils.findRequiredViewAsType(source, R.id.ed_your_num, "field 'mEdYourNum'", EditText.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      RecommendListActivity target = this.target;
      // A second unbind finds target null and throws, so bindings can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mCommonToolbar = null;
      target.mPaName = null;
      target.mEdYourName = null;
      target.mEdYourNum = null;
   }
}
