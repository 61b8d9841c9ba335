/*
 * Connects SelMoreClassActivity's annotated fields and click handlers to the views of its layout.
 * The constructor finds each view by id under the source view and assigns it to the activity's
 * field. It also attaches debouncing click listeners that send back_add and add_list_commint
 * clicks to onClick(View) and searchButton clicks to the no-argument onClick(). unbind reverses
 * this once: it nulls the fields, detaches the listeners and throws if called again.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrevia.version.stuGjss.R;

public class SelMoreClassActivity_ViewBinding implements Unbinder {
  private SelMoreClassActivity target;

  private View backAddView;

  private View addListCommintView;

  private View searchButtonView;

  @UiThread
  public SelMoreClassActivity_ViewBinding(SelMoreClassActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelMoreClassActivity_ViewBinding(final SelMoreClassActivity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions name the field and method in the error thrown when a required view
    // is missing or has another type.
    target.lvMultiValue = Utils.findRequiredViewAsType(source, R.id.lv_multi_value, "field 'lvMultiValue'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.back_add, "field 'backAdd' and method 'onClick'");
    target.backAdd = Utils.castView(view, R.id.back_add, "field 'backAdd'", ImageView.class);
    backAddView = view;
    // The debouncing listener ignores a further click that comes in quick succession, so a double
    // tap on confirm does not run jump2Activity twice.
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
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onClick'");
    target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", ImageView.class);
    searchButtonView = view;
    // Search clicks go to the no-argument onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelMoreClassActivity target = this.target;
    // target is cleared just below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMultiValue = null;
    target.backAdd = null;
    target.addListCommint = null;
    target.textViewTitle = null;
    target.searchButton = null;

    // Removing the listeners drops the views' references back to the activity.
    backAddView.setOnClickListener(null);
    backAddView = null;
    addListCommintView.setOnClickListener(null);
    addListCommintView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
