/*
 * Wires StageTestFragment's list and refresh-layout fields to views found in the root it is given,
 * which is the fragment's inflated layout. unbind nulls both fields, and a second unbind throws
 * IllegalStateException.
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

public class StageTestFragment_ViewBinding implements Unbinder {
  private StageTestFragment target;

  @UiThread
  public StageTestFragment_ViewBinding(StageTestFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or has the wrong type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StageTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
