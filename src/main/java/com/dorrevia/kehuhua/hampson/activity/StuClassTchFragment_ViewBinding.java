/*
 * Binds the fragment's list and refresh-layout fields to views found by id in the inflated layout,
 * and clears them again in unbind. findRequiredViewAsType throws if either view is missing or has
 * the wrong type, and a second unbind call throws IllegalStateException.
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

public class StuClassTchFragment_ViewBinding implements Unbinder {
  private StuClassTchFragment target;

  @UiThread
  public StuClassTchFragment_ViewBinding(StuClassTchFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", MaterialRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StuClassTchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
