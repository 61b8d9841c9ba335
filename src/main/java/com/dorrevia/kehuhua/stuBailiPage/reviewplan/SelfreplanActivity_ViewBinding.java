/*
 * Binds SelfreplanActivity's annotated view fields to the views with matching ids and clears them
 * again in unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one searches any given view root. Each lookup must find a view of the declared
 * type; otherwise binding fails instead of leaving the field null.
 */
package com.dorrevia.kehuhua.stuBailiPage.reviewplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class SelfreplanActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a second unbind is detected.
   */
  private SelfreplanActivity target;

  @UiThread
  public SelfreplanActivity_ViewBinding(SelfreplanActivity target) {
    // Uses the window's decor view, so the layout must already be set, as onCreate does by calling
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfreplanActivity_ViewBinding(SelfreplanActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when an id is missing or belongs to
    // another view type.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.mChanpinName = Utils.findRequiredViewAsType(source, R.id.chanpin_name, "field 'mChanpinName'", TextView.class);
    target.mKechengName = Utils.findRequiredViewAsType(source, R.id.kecheng_name, "field 'mKechengName'", TextView.class);
    target.mIconJihua2 = Utils.findRequiredViewAsType(source, R.id.icon_jihua_2, "field 'mIconJihua2'", ImageView.class);
    target.mStuName = Utils.findRequiredViewAsType(source, R.id.stu_name, "field 'mStuName'", TextView.class);
    target.mIconJihua3 = Utils.findRequiredViewAsType(source, R.id.icon_jihua_3, "field 'mIconJihua3'", ImageView.class);
    target.mTchName = Utils.findRequiredViewAsType(source, R.id.tch_name, "field 'mTchName'", TextView.class);
    target.mHasHour = Utils.findRequiredViewAsType(source, R.id.has_hour, "field 'mHasHour'", TextView.class);
    target.mTargetSection = Utils.findRequiredViewAsType(source, R.id.target_section, "field 'mTargetSection'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'tvReleaseTime'", TextView.class);
    target.tvPlanMonth = Utils.findRequiredViewAsType(source, R.id.tv_plan_month, "field 'tvPlanMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfreplanActivity target = this.target;
    // Unbinding twice is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view references; any use of these fields after unbind gets
    // null.
    target.mCommonToolbar = null;
    target.mChanpinName = null;
    target.mKechengName = null;
    target.mIconJihua2 = null;
    target.mStuName = null;
    target.mIconJihua3 = null;
    target.mTchName = null;
    target.mHasHour = null;
    target.mTargetSection = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.tvReleaseTime = null;
    target.tvPlanMonth = null;
  }
}
