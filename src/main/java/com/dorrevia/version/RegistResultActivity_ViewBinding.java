/*
 * Connects RegistResultActivity's annotated fields to the views in its layout and wires the click
 * on the "more" row to the activity's onClick(). The constructor looks up each view by id and
 * assigns it to the matching field. unbind clears those fields and removes the one click listener
 * this class set. Binding runs after setContentView, and unbind may be called only once
 * afterwards.
 */
package com.dorrevia.version;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

/**
 * Holds the activity until unbind; a null target marks the bindings as cleared.
 */
public class RegistResultActivity_ViewBinding implements Unbinder {
  private RegistResultActivity target;

  /**
   * Kept only so that unbind can remove the click listener set in the constructor.
   */
  private View llHuodongMoreView;

  @UiThread
  public RegistResultActivity_ViewBinding(RegistResultActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs, as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistResultActivity_ViewBinding(final RegistResultActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type, so a renamed layout id breaks binding at startup rather than later.
    View view;
    target.llBackFirst = Utils.findRequiredViewAsType(source, R.id.ll_back_first, "field 'llBackFirst'", LinearLayout.class);
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", TextView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tv_date1, "field 'tvDate1'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tv_date2, "field 'tvDate2'", TextView.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tv_date3, "field 'tvDate3'", TextView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content3, "field 'tvContent3'", TextView.class);
    // This id serves both a field and a click method, so the view is fetched once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.ll_huodong_more, "field 'llHuodongMore' and method 'onClick'");
    target.llHuodongMore = Utils.castView(view, R.id.ll_huodong_more, "field 'llHuodongMore'", LinearLayout.class);
    llHuodongMoreView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one tap opens the list screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistResultActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released along with the activity.
    target.llBackFirst = null;
    target.mCommonToolbar = null;
    target.img1 = null;
    target.tvName1 = null;
    target.tvDate1 = null;
    target.ll1 = null;
    target.img2 = null;
    target.tvName2 = null;
    target.tvDate2 = null;
    target.ll2 = null;
    target.img3 = null;
    target.tvName3 = null;
    target.tvDate3 = null;
    target.ll3 = null;
    target.tvContent = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.llHuodongMore = null;
    target.llMore = null;

    // Removes the only listener this class added; listeners set in initView and setContent are
    // left as they are.
    llHuodongMoreView.setOnClickListener(null);
    llHuodongMoreView = null;
  }
}
