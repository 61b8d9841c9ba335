/*
 * Connects the views of a PlanDelActivity's layout to its fields, and later disconnects them,
 * under the ButterKnife Unbinder contract. The constructor looks up each view by resource id under
 * a root view and stores it in the matching activity field. unbind drops the stored activity and
 * sets every one of those fields back to null. The binding holds the activity between the two
 * calls, so unbind may run at most once, and only after construction succeeded. Every lookup is
 * required, so the layout on the activity must contain each listed id before the binding is built.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class PlanDelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind uses the null value to detect
   * an already released binding.
   */
  private PlanDelActivity target;

  /**
   * Searches the activity's window decor view, which holds the content given to setContentView, so
   * this form only works once the layout has been inflated into the window.
   */
  @UiThread
  public PlanDelActivity_ViewBinding(PlanDelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanDelActivity_ViewBinding(PlanDelActivity target, View source) {
    // Assigned before the lookups; if any lookup throws, the constructor fails and no binding
    // object reaches the caller.
    this.target = target;

    // Nine blocks of four follow, each binding a name, a time and a content TextView plus their
    // LinearLayout. findRequiredViewAsType throws IllegalStateException, naming the quoted field
    // description, when the id is missing or the view is of a different class.
    target.tvNameChnr = Utils.findRequiredViewAsType(source, R.id.tv_name_chnr, "field 'tvNameChnr'", TextView.class);
    target.tvTimeChnr = Utils.findRequiredViewAsType(source, R.id.tv_time_chnr, "field 'tvTimeChnr'", TextView.class);
    target.tvContentChnr = Utils.findRequiredViewAsType(source, R.id.tv_content_chnr, "field 'tvContentChnr'", TextView.class);
    target.llChnr = Utils.findRequiredViewAsType(source, R.id.ll_chnr, "field 'llChnr'", LinearLayout.class);
    target.tvNameTlnr = Utils.findRequiredViewAsType(source, R.id.tv_name_tlnr, "field 'tvNameTlnr'", TextView.class);
    target.tvTimeTlnr = Utils.findRequiredViewAsType(source, R.id.tv_time_tlnr, "field 'tvTimeTlnr'", TextView.class);
    target.tvContentTlnr = Utils.findRequiredViewAsType(source, R.id.tv_content_tlnr, "field 'tvContentTlnr'", TextView.class);
    target.llTlnr = Utils.findRequiredViewAsType(source, R.id.ll_tlnr, "field 'llTlnr'", LinearLayout.class);
    target.tvNameYfnr = Utils.findRequiredViewAsType(source, R.id.tv_name_yfnr, "field 'tvNameYfnr'", TextView.class);
    target.tvTimeYfnr = Utils.findRequiredViewAsType(source, R.id.tv_time_yfnr, "field 'tvTimeYfnr'", TextView.class);
    target.tvContentYfnr = Utils.findRequiredViewAsType(source, R.id.tv_content_yfnr, "field 'tvContentYfnr'", TextView.class);
    target.llYfnr = Utils.findRequiredViewAsType(source, R.id.ll_yfnr, "field 'llYfnr'", LinearLayout.class);
    target.tvNameYdnr = Utils.findRequiredViewAsType(source, R.id.tv_name_ydnr, "field 'tvNameYdnr'", TextView.class);
    target.tvTimeYdnr = Utils.findRequiredViewAsType(source, R.id.tv_time_ydnr, "field 'tvTimeYdnr'", TextView.class);
    target.tvContentYdnr = Utils.findRequiredViewAsType(source, R.id.tv_content_ydnr, "field 'tvContentYdnr'", TextView.class);
    target.llYdnr = Utils.findRequiredViewAsType(source, R.id.ll_ydnr, "field 'llYdnr'", LinearLayout.class);
    target.tvNameBjzsnr = Utils.findRequiredViewAsType(source, R.id.tv_name_bjzsnr, "field 'tvNameBjzsnr'", TextView.class);
    target.tvTimeBjzsnr = Utils.findRequiredViewAsType(source, R.id.tv_time_bjzsnr, "field 'tvTimeBjzsnr'", TextView.class);
    target.tvContentBjzsnr = Utils.findRequiredViewAsType(source, R.id.tv_content_bjzsnr, "field 'tvContentBjzsnr'", TextView.class);
    target.llBjzsnr = Utils.findRequiredViewAsType(source, R.id.ll_bjzsnr, "field 'llBjzsnr'", LinearLayout.class);
    target.tvNameKjzynr = Utils.findRequiredViewAsType(source, R.id.tv_name_kjzynr, "field 'tvNameKjzynr'", TextView.class);
    target.tvTimeKjzynr = Utils.findRequiredViewAsType(source, R.id.tv_time_kjzynr, "field 'tvTimeKjzynr'", TextView.class);
    target.tvContentKjzynr = Utils.findRequiredViewAsType(source, R.id.tv_content_kjzynr, "field 'tvContentKjzynr'", TextView.class);
    target.llKjzynr = Utils.findRequiredViewAsType(source, R.id.ll_kjzynr, "field 'llKjzynr'", LinearLayout.class);
    target.tvNameDdnr = Utils.findRequiredViewAsType(source, R.id.tv_name_ddnr, "field 'tvNameDdnr'", TextView.class);
    target.tvTimeDdnr = Utils.findRequiredViewAsType(source, R.id.tv_time_ddnr, "field 'tvTimeDdnr'", TextView.class);
    target.tvContentDdnr = Utils.findRequiredViewAsType(source, R.id.tv_content_ddnr, "field 'tvContentDdnr'", TextView.class);
    target.llDdnr = Utils.findRequiredViewAsType(source, R.id.ll_ddnr, "field 'llDdnr'", LinearLayout.class);
    target.tvNameKjyxnr = Utils.findRequiredViewAsType(source, R.id.tv_name_kjyxnr, "field 'tvNameKjyxnr'", TextView.class);
    target.tvTimeKjyxnr = Utils.findRequiredViewAsType(source, R.id.tv_time_kjyxnr, "field 'tvTimeKjyxnr'", TextView.class);
    target.tvContentKjyxnr = Utils.findRequiredViewAsType(source, R.id.tv_content_kjyxnr, "field 'tvContentKjyxnr'", TextView.class);
    target.llKjyxnr = Utils.findRequiredViewAsType(source, R.id.ll_kjyxnr, "field 'llKjyxnr'", LinearLayout.class);
    target.tvNameXznr = Utils.findRequiredViewAsType(source, R.id.tv_name_xznr, "field 'tvNameXznr'", TextView.class);
    target.tvTimeXznr = Utils.findRequiredViewAsType(source, R.id.tv_time_xznr, "field 'tvTimeXznr'", TextView.class);
    target.tvContentXznr = Utils.findRequiredViewAsType(source, R.id.tv_content_xznr, "field 'tvContentXznr'", TextView.class);
    target.llXznr = Utils.findRequiredViewAsType(source, R.id.ll_xznr, "field 'llXznr'", LinearLayout.class);
    // The remaining seven views are single fields of differing types; the class passed in each
    // call must match the layout's view, for example finish_relative must be a RelativeLayout and
    // buzhizuoye_lv a ListView.
    target.homework_layout = Utils.findRequiredViewAsType(source, R.id.homework_layout, "field 'homework_layout'", LinearLayout.class);
    target.zuoyebeizhu = Utils.findRequiredViewAsType(source, R.id.zuoyebeizhu, "field 'zuoyebeizhu'", TextView.class);
    target.xiezuoye = Utils.findRequiredViewAsType(source, R.id.xiezuoye, "field 'xiezuoye'", TextView.class);
    target.yaoqiu = Utils.findRequiredViewAsType(source, R.id.yaoqiu, "field 'yaoqiu'", TextView.class);
    target.finish_relative = Utils.findRequiredViewAsType(source, R.id.finish_relative, "field 'finish_relative'", RelativeLayout.class);
    target.buzhizuoye_lv = Utils.findRequiredViewAsType(source, R.id.buzhizuoye_lv, "field 'buzhizuoye_lv'", ListView.class);
    // Bound as the support-library SwipeRefreshLayout, so the layout must declare that same class
    // under this id, or the cast check throws.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * CallSuper makes any overriding unbind call this one, so the activity fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlanDelActivity target = this.target;
    // A second call finds the target already null and throws, instead of silently clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity once this call
    // returns.
    this.target = null;

    // Nulls the same 43 fields the constructor set, in the same order, so the activity keeps no
    // view references after unbinding; any later read of them from the activity sees null.
    target.tvNameChnr = null;
    target.tvTimeChnr = null;
    target.tvContentChnr = null;
    target.llChnr = null;
    target.tvNameTlnr = null;
    target.tvTimeTlnr = null;
    target.tvContentTlnr = null;
    target.llTlnr = null;
    target.tvNameYfnr = null;
    target.tvTimeYfnr = null;
    target.tvContentYfnr = null;
    target.llYfnr = null;
    target.tvNameYdnr = null;
    target.tvTimeYdnr = null;
    target.tvContentYdnr = null;
    target.llYdnr = null;
    target.tvNameBjzsnr = null;
    target.tvTimeBjzsnr = null;
    target.tvContentBjzsnr = null;
    target.llBjzsnr = null;
    target.tvNameKjzynr = null;
    target.tvTimeKjzynr = null;
    target.tvContentKjzynr = null;
    target.llKjzynr = null;
    target.tvNameDdnr = null;
    target.tvTimeDdnr = null;
    target.tvContentDdnr = null;
    target.llDdnr = null;
    target.tvNameKjyxnr = null;
    target.tvTimeKjyxnr = null;
    target.tvContentKjyxnr = null;
    target.llKjyxnr = null;
    target.tvNameXznr = null;
    target.tvTimeXznr = null;
    target.tvContentXznr = null;
    target.llXznr = null;
    target.homework_layout = null;
    target.zuoyebeizhu = null;
    target.xiezuoye = null;
    target.yaoqiu = null;
    target.finish_relative = null;
    target.buzhizuoye_lv = null;
    target.mSwipeRefreshLayout = null;
  }
}
