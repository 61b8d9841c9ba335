/*
 * Links MultiValueActivity2's annotated fields to the views with matching ids under the given root
 * and sends taps on the back and submit images to the activity's onClick. A required view that is
 * missing makes binding throw.
 */
package com.dorrevia.kehuhua.adcustom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MultiValueActivity2_ViewBinding implements Unbinder {
  private MultiValueActivity2 target;

  private View backAddView;
  private View addListCommintView;

  @UiThread
  public MultiValueActivity2_ViewBinding(MultiValueActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiValueActivity2_ViewBinding(final MultiValueActivity2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_add, "field 'backAdd' and method 'onClick'");
    target.backAdd = Utils.castView(view, R.id.back_add, "field 'backAdd'", ImageView.class);
    // The view is kept so unbind can take its listener off.
    backAddView = view;
    // Repeat taps that come too fast are dropped, so onClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_list_commint, "field 'addListCommint' and method 'onClick'");
    target.addListCommint = Utils.castView(view, R.id.add_list_commint, "field 'addListCommint'", ImageView.class);
    addListCommintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiValueActivity2 target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.backAdd = null;
    target.addListCommint = null;
    target.textViewTitle = null;

    // Removing the listeners ends the views' references to the activity.
    backAddView.setOnClickListener(null);
    backAddView = null;
    addListCommintView.setOnClickListener(null);
    addListCommintView = null;
  }
}
