/*
 * Fills the fragment's list and refresh-layout fields from R.id.lv and R.id.refresh_layout in the
 * inflated view, and clears them again in unbind. Unbind may run only once: a second call throws
 * IllegalStateException because the target reference is already cleared.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.dorrevia.version.stuGjss.R;

public class CourseRatingBarFragment_ViewBinding implements Unbinder {
  private CourseRatingBarFragment target;

  @UiThread
  public CourseRatingBarFragment_ViewBinding(CourseRatingBarFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRatingBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
