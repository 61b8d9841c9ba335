/*
 * Connects HomeFragment's three view fields to views in the inflated layout and clears them again.
 * The constructor finds each id in the source view and casts it to the field's type. unbind sets
 * the fields to null and forgets the target, so a second call throws.
 */
package com.dorrevia.kehuhua.mainApps.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrevia.kehuhua.hampson.activity.ZuoYeImageGridView;
import com.dorrevia.kehuhua.mainApps.views.KanBanGridView;
import com.dorrevia.version.stuGjss.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or belongs to a view of another type,
    // and the quoted field name is used in that error.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", ZuoYeImageGridView.class);
    target.kanBanGridView = Utils.findRequiredViewAsType(source, R.id.home_grid, "field 'kanBanGridView'", KanBanGridView.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.gridView = null;
    target.kanBanGridView = null;
    target.pullRefreshScrollview = null;
  }
}
