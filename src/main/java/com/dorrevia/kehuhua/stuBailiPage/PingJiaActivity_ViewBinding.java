/*
 * Binds the rating page's views and its submit click for ButterKnife. The two-argument constructor
 * looks up each required view under a root view and assigns it to the activity's fields, and
 * unbind clears them again. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.hampson.activity.ClickableGridView;
import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class PingJiaActivity_ViewBinding implements Unbinder {
  private PingJiaActivity target;

  private View commitBtnView;

  @UiThread
  public PingJiaActivity_ViewBinding(PingJiaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingJiaActivity_ViewBinding(final PingJiaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under the root or the view has the wrong
    // type; the quoted text names the field in that error.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", ClickableGridView.class);
    target.mMaterialRatingBar = Utils.findRequiredViewAsType(source, R.id.stu_star_sel, "field 'mMaterialRatingBar'", MaterialRatingBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.ping_jia_text, "field 'mEditText'", EditText.class);
    target.mBar01 = Utils.findRequiredViewAsType(source, R.id.bar_01, "field 'mBar01'", MaterialRatingBar.class);
    target.mBar02 = Utils.findRequiredViewAsType(source, R.id.bar_02, "field 'mBar02'", MaterialRatingBar.class);
    target.mBar03 = Utils.findRequiredViewAsType(source, R.id.bar_03, "field 'mBar03'", MaterialRatingBar.class);
    target.mBar04 = Utils.findRequiredViewAsType(source, R.id.bar_04, "field 'mBar04'", MaterialRatingBar.class);
    target.mFenshushuoming = Utils.findRequiredViewAsType(source, R.id.fenshushuoming, "field 'mFenshushuoming'", TextView.class);
    // The commit button is looked up once and kept in commitBtnView. Its debouncing listener
    // forwards to onViewClicked, and repeated taps within the same frame are collapsed into one.
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'mCommitBtn' and method 'onViewClicked'");
    target.mCommitBtn = Utils.castView(view, R.id.commit_btn, "field 'mCommitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PingJiaActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
    target.mGridView = null;
    target.mMaterialRatingBar = null;
    target.mEditText = null;
    target.mBar01 = null;
    target.mBar02 = null;
    target.mBar03 = null;
    target.mBar04 = null;
    target.mFenshushuoming = null;
    target.mCommitBtn = null;

    // Removing the listener drops the reference it holds to the activity.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
