/*
 * Links the requirement views of a PlanRequireActivity's layout to its annotated fields, and
 * releases them again, under the ButterKnife Unbinder contract. The constructor finds each of the
 * 27 views by resource id under a root view and writes it into the activity. unbind drops the
 * activity reference and sets the same fields to null. The toolbar field is not touched here,
 * since the activity fetches it itself. Every lookup is required, so a layout missing any id makes
 * construction fail.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class PlanRequireActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null value marks a binding that has
   * already been released.
   */
  private PlanRequireActivity target;

  /**
   * Uses the activity's window decor view as the search root, so it must run after setContentView
   * has put the layout into the window.
   */
  @UiThread
  public PlanRequireActivity_ViewBinding(PlanRequireActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanRequireActivity_ViewBinding(PlanRequireActivity target, View source) {
    this.target = target;

    // Nine blocks of three follow, each a name TextView, a content TextView and their
    // LinearLayout. A missing id or a mismatched view class raises IllegalStateException, whose
    // message includes the quoted field description.
    target.tvNameChyq = Utils.findRequiredViewAsType(source, R.id.tv_name_chyq, "field 'tvNameChyq'", TextView.class);
    target.tvContentChyq = Utils.findRequiredViewAsType(source, R.id.tv_content_chyq, "field 'tvContentChyq'", TextView.class);
    target.llChyq = Utils.findRequiredViewAsType(source, R.id.ll_chyq, "field 'llChyq'", LinearLayout.class);
    target.tvNameTlyq = Utils.findRequiredViewAsType(source, R.id.tv_name_tlyq, "field 'tvNameTlyq'", TextView.class);
    target.tvContentTlyq = Utils.findRequiredViewAsType(source, R.id.tv_content_tlyq, "field 'tvContentTlyq'", TextView.class);
    target.llTlyq = Utils.findRequiredViewAsType(source, R.id.ll_tlyq, "field 'llTlyq'", LinearLayout.class);
    target.tvNameYfyq = Utils.findRequiredViewAsType(source, R.id.tv_name_yfyq, "field 'tvNameYfyq'", TextView.class);
    target.tvContentYfyq = Utils.findRequiredViewAsType(source, R.id.tv_content_yfyq, "field 'tvContentYfyq'", TextView.class);
    target.llYfyq = Utils.findRequiredViewAsType(source, R.id.ll_yfyq, "field 'llYfyq'", LinearLayout.class);
    target.tvNameYdyq = Utils.findRequiredViewAsType(source, R.id.tv_name_ydyq, "field 'tvNameYdyq'", TextView.class);
    target.tvContentYdyq = Utils.findRequiredViewAsType(source, R.id.tv_content_ydyq, "field 'tvContentYdyq'", TextView.class);
    target.llYdyq = Utils.findRequiredViewAsType(source, R.id.ll_ydyq, "field 'llYdyq'", LinearLayout.class);
    target.tvNameBjzsyq = Utils.findRequiredViewAsType(source, R.id.tv_name_bjzsyq, "field 'tvNameBjzsyq'", TextView.class);
    target.tvContentBjzsyq = Utils.findRequiredViewAsType(source, R.id.tv_content_bjzsyq, "field 'tvContentBjzsyq'", TextView.class);
    target.llBjzsyq = Utils.findRequiredViewAsType(source, R.id.ll_bjzsyq, "field 'llBjzsyq'", LinearLayout.class);
    target.tvNameKjzyyq = Utils.findRequiredViewAsType(source, R.id.tv_name_kjzyyq, "field 'tvNameKjzyyq'", TextView.class);
    target.tvContentKjzyyq = Utils.findRequiredViewAsType(source, R.id.tv_content_kjzyyq, "field 'tvContentKjzyyq'", TextView.class);
    target.llKjzyyq = Utils.findRequiredViewAsType(source, R.id.ll_kjzyyq, "field 'llKjzyyq'", LinearLayout.class);
    target.tvNameDdyq = Utils.findRequiredViewAsType(source, R.id.tv_name_ddyq, "field 'tvNameDdyq'", TextView.class);
    target.tvContentDdyq = Utils.findRequiredViewAsType(source, R.id.tv_content_ddyq, "field 'tvContentDdyq'", TextView.class);
    target.llDdyq = Utils.findRequiredViewAsType(source, R.id.ll_ddyq, "field 'llDdyq'", LinearLayout.class);
    target.tvNameKjyxyq = Utils.findRequiredViewAsType(source, R.id.tv_name_kjyxyq, "field 'tvNameKjyxyq'", TextView.class);
    target.tvContentKjyxyq = Utils.findRequiredViewAsType(source, R.id.tv_content_kjyxyq, "field 'tvContentKjyxyq'", TextView.class);
    target.llKjyxyq = Utils.findRequiredViewAsType(source, R.id.ll_kjyxyq, "field 'llKjyxyq'", LinearLayout.class);
    target.tvNameXzyq = Utils.findRequiredViewAsType(source, R.id.tv_name_xzyq, "field 'tvNameXzyq'", TextView.class);
    target.tvContentXzyq = Utils.findRequiredViewAsType(source, R.id.tv_content_xzyq, "field 'tvContentXzyq'", TextView.class);
    // Each field set here has a matching null assignment in unbind; the two lists must stay in
    // step, or a view reference outlives the binding.
    target.llXzyq = Utils.findRequiredViewAsType(source, R.id.ll_xzyq, "field 'llXzyq'", LinearLayout.class);
  }

  /**
   * CallSuper makes any override still run this body, so the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlanRequireActivity target = this.target;
    // Repeating unbind throws here, rather than nulling fields on an activity the binding no
    // longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops referring to the activity even before the fields are
    // reset.
    this.target = null;

    // Resets all 27 bound fields, so the activity no longer keeps its views reachable through
    // them; later reads from the activity see null.
    target.tvNameChyq = null;
    target.tvContentChyq = null;
    target.llChyq = null;
    target.tvNameTlyq = null;
    target.tvContentTlyq = null;
    target.llTlyq = null;
    target.tvNameYfyq = null;
    target.tvContentYfyq = null;
    target.llYfyq = null;
    target.tvNameYdyq = null;
    target.tvContentYdyq = null;
    target.llYdyq = null;
    target.tvNameBjzsyq = null;
    target.tvContentBjzsyq = null;
    target.llBjzsyq = null;
    target.tvNameKjzyyq = null;
    target.tvContentKjzyyq = null;
    target.llKjzyyq = null;
    target.tvNameDdyq = null;
    target.tvContentDdyq = null;
    target.llDdyq = null;
    target.tvNameKjyxyq = null;
    target.tvContentKjyxyq = null;
    target.llKjyxyq = null;
    target.tvNameXzyq = null;
    target.tvContentXzyq = null;
    target.llXzyq = null;
  }
}
