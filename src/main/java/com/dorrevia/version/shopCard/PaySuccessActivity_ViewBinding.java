/*
 * Connects a PaySuccessActivity to its layout. The constructor finds six views under a root view,
 * which is the window's decor view unless another is passed. It stores them in the activity's
 * fields and sends clicks on the two LinearLayouts to the activity's onClick through a debouncing
 * listener. unbind undoes this by nulling those fields and removing both click listeners, and it
 * works only once per binding.
 */
package com.dorrevia.version.shopCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.StudyGridView;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Kept here as well as in the activity field, so that unbind can still reach the view to remove
   * its listener.
   */
  private View llShangchengshouyeView;

  private View llSelJifenOrderView;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Searches from the decor view, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvText1'", TextView.class);
    target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvText2'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    // findRequiredView throws if the id is absent, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.ll_shangchengshouye, "field 'llShangchengshouye' and method 'onClick'");
    target.llShangchengshouye = Utils.castView(view, R.id.ll_shangchengshouye, "field 'llShangchengshouye'", LinearLayout.class);
    llShangchengshouyeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sel_jifen_order, "field 'llSelJifenOrder' and method 'onClick'");
    target.llSelJifenOrder = Utils.castView(view, R.id.ll_sel_jifen_order, "field 'llSelJifenOrder'", LinearLayout.class);
    llSelJifenOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.homeGrid = Utils.findRequiredViewAsType(source, R.id.home_grid, "field 'homeGrid'", StudyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // target is nulled below on the first call, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText1 = null;
    target.tvText2 = null;
    target.commonToolbar = null;
    target.llShangchengshouye = null;
    target.llSelJifenOrder = null;
    target.homeGrid = null;

    llShangchengshouyeView.setOnClickListener(null);
    llShangchengshouyeView = null;
    llSelJifenOrderView.setOnClickListener(null);
    llSelJifenOrderView = null;
  }
}
