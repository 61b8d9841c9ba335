/*
 * Wires thirteen fields of StuTeachingPlanActivity to views of its layout by id, then releases
 * them in unbind. The two-argument constructor does the lookups against a given root, and the
 * one-argument form passes the activity's decor view. unbind may run once per binding and leaves
 * every field null, so the activity must not touch these views after it.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.StarBarView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class StuTeachingPlanActivity_ViewBinding implements Unbinder {
  private StuTeachingPlanActivity target;

  @UiThread
  public StuTeachingPlanActivity_ViewBinding(StuTeachingPlanActivity target) {
    // The decor view holds the content view, so lookups only succeed once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StuTeachingPlanActivity_ViewBinding(StuTeachingPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class,
    // and the quoted field text names the field in that error. One missing view aborts the whole
    // binding.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.mChanpinName = Utils.findRequiredViewAsType(source, R.id.chanpin_name, "field 'mChanpinName'", TextView.class);
    target.mKechengName = Utils.findRequiredViewAsType(source, R.id.kecheng_name, "field 'mKechengName'", TextView.class);
    target.mIconJihua2 = Utils.findRequiredViewAsType(source, R.id.icon_jihua_2, "field 'mIconJihua2'", ImageView.class);
    target.mStuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'mStuName'", TextView.class);
    target.mIconJihua3 = Utils.findRequiredViewAsType(source, R.id.icon_jihua_3, "field 'mIconJihua3'", ImageView.class);
    target.mTchName = Utils.findRequiredViewAsType(source, R.id.tch_name, "field 'mTchName'", TextView.class);
    target.mHasHour = Utils.findRequiredViewAsType(source, R.id.has_hour, "field 'mHasHour'", TextView.class);
    target.mTargetSection = Utils.findRequiredViewAsType(source, R.id.target_section, "field 'mTargetSection'", TextView.class);
    target.mPingjiaTitle = Utils.findRequiredViewAsType(source, R.id.pingjia_title, "field 'mPingjiaTitle'", TextView.class);
    target.mStuStarSel = Utils.findRequiredViewAsType(source, R.id.stu_star_sel, "field 'mStuStarSel'", StarBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuTeachingPlanActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the activity's hold on the views; reading the fields
    // afterwards gives null.
    target.mCommonToolbar = null;
    target.mChanpinName = null;
    target.mKechengName = null;
    target.mIconJihua2 = null;
    target.mStuName = null;
    target.mIconJihua3 = null;
    target.mTchName = null;
    target.mHasHour = null;
    target.mTargetSection = null;
    target.mPingjiaTitle = null;
    target.mStuStarSel = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
