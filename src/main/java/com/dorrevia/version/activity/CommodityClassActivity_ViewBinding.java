/*
 * Binds the views of a CommodityClassActivity layout to the activity's fields, wires three rows to
 * its onClick handler, and undoes all of it on unbind. The constructor finds each view by id under
 * the source view and fails if one is missing or has the wrong type. It keeps the three clickable
 * views in its own fields so unbind can later detach their listeners. unbind may run only once,
 * and afterwards the activity's bound fields are null.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.view.EdusListView;
import com.dorrevia.version.stuGjss.R;
import com.youth.banner.Banner;

public class CommodityClassActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to detect a second call.
   */
  private CommodityClassActivity target;

  /**
   * The three clickable rows are held here so unbind can remove their listeners, and it does so
   * without null checks.
   */
  private View view8f5;

  private View view1a2;

  private View view14e1;

  @UiThread
  public CommodityClassActivity_ViewBinding(CommodityClassActivity target) {
    // Searches the whole window, so the activity's content view must already be set, or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityClassActivity_ViewBinding(final CommodityClassActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerviewCategory = Utils.findRequiredViewAsType(source, R.id.recyclerview_category, "field 'recyclerviewCategory'", EdusListView.class);
    target.jfscbanner = Utils.findRequiredViewAsType(source, R.id.jfsc_sort_pager, "field 'jfscbanner'", Banner.class);
    target.recyclerviewWares = Utils.findRequiredViewAsType(source, R.id.recyclerview_wares, "field 'recyclerviewWares'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llGwc = Utils.findRequiredViewAsType(source, R.id.ll_gwc, "field 'llGwc'", LinearLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    // Looked up as a plain View first because the same view serves both as a field and as a click
    // source. The description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.ll_1, "field 'll1' and method 'onClick'");
    target.ll1 = Utils.castView(view, R.id.ll_1, "field 'll1'", LinearLayout.class);
    view8f5 = view;
    // The debouncing listener swallows rapid repeat taps, so one quick double tap calls onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three rows share one handler and pass the clicked view, so the activity must tell
        // them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_2, "field 'll2' and method 'onClick'");
    target.ll2 = Utils.castView(view, R.id.ll_2, "field 'll2'", LinearLayout.class);
    view1a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_3, "field 'll3' and method 'onClick'");
    target.ll3 = Utils.castView(view, R.id.ll_3, "field 'll3'", LinearLayout.class);
    view14e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityClassActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerviewCategory = null;
    target.jfscbanner = null;
    target.recyclerviewWares = null;
    target.mSwipeRefreshLayout = null;
    target.llGwc = null;
    target.tv1 = null;
    target.iv1 = null;
    target.ll1 = null;
    target.tv2 = null;
    target.iv2 = null;
    target.ll2 = null;
    target.tv3 = null;
    target.iv3 = null;
    target.ll3 = null;
    target.llLeft = null;

    // Clearing the listeners drops the anonymous listeners that capture target, so these views no
    // longer reference the activity.
    view8f5.setOnClickListener(null);
    view8f5 = null;
    view1a2.setOnClickListener(null);
    view1a2 = null;
    view14e1.setOnClickListener(null);
    view14e1 = null;
  }
}
