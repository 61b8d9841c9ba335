/*
 * Links MultiValueActivity's pull-to-refresh list, title and three image buttons to the views with
 * matching ids under the given root. Back and submit taps go to the activity's onClick(View), and
 * the search tap goes to its no-argument onClick. A required view that is missing makes binding
 * throw.
 */
package com.dorrevia.kehuhua.adcustom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MultiValueActivity_ViewBinding implements Unbinder {
  private MultiValueActivity target;

  private View backAddView;
  private View addListCommintView;
  /**
   * Kept, as the other two views are, so unbind can take its listener off.
   */
  private View searchButtonView;

  @UiThread
  public MultiValueActivity_ViewBinding(MultiValueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiValueActivity_ViewBinding(final MultiValueActivity target, View source) {
    this.target = target;

    target.lvMultiValue = Utils.findRequiredViewAsType(source, R.id.lv_multi_value, "field 'lvMultiValue'", PullToRefreshListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_add, "field 'backAdd' and method 'onClick'");
    target.backAdd = Utils.castView(view, R.id.back_add, "field 'backAdd'", ImageView.class);
    backAddView = view;
    // Repeat taps that come too fast are dropped, so the handler runs once.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two buttons, the tapped view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiValueActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMultiValue = null;
    target.backAdd = null;
    target.addListCommint = null;
    target.textViewTitle = null;
    target.searchButton = null;

    // Removing the listeners ends the views' references to the activity.
    backAddView.setOnClickListener(null);
    backAddView = null;
    addListCommintView.setOnClickListener(null);
    addListCommintView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
