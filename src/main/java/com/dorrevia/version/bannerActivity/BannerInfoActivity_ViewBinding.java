/*
 * Connects BannerInfoActivity's @BindView fields to their views and later releases them. The
 * constructors look up each id under a source view, by default the window's decor view, and assign
 * the cast result; a missing view or a wrong type makes findRequiredViewAsType throw, with the
 * quoted field name in the message. unbind nulls every field and the held target, so a second call
 * throws.
 */
package com.dorrevia.version.bannerActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class BannerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private BannerInfoActivity target;

  @UiThread
  public BannerInfoActivity_ViewBinding(BannerInfoActivity target) {
    // Searches the whole window, so any id inside the content view set by setContentView can be
    // found; ButterKnife.bind in onCreate reaches this constructor after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerInfoActivity_ViewBinding(BannerInfoActivity target, View source) {
    this.target = target;

    // Every id must be present in the layout at bind time, or construction fails at this point
    // instead of later in showData.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.mTopBanerCopy = Utils.findRequiredViewAsType(source, R.id.topBanerCopy, "field 'mTopBanerCopy'", ImageView.class);
    target.mHuodongzhuti = Utils.findRequiredViewAsType(source, R.id.huodongzhuti, "field 'mHuodongzhuti'", TextView.class);
    target.mHuodongneirong = Utils.findRequiredViewAsType(source, R.id.huodongneirong, "field 'mHuodongneirong'", TextView.class);
    target.mBaomingzhuangtai = Utils.findRequiredViewAsType(source, R.id.baomingzhuangtai, "field 'mBaomingzhuangtai'", TextView.class);
    target.mYibaorenshu = Utils.findRequiredViewAsType(source, R.id.yibaorenshu, "field 'mYibaorenshu'", TextView.class);
    target.mZuidarenshu = Utils.findRequiredViewAsType(source, R.id.zuidarenshu, "field 'mZuidarenshu'", TextView.class);
    target.mHuodongxiaoqu = Utils.findRequiredViewAsType(source, R.id.huodongxiaoqu, "field 'mHuodongxiaoqu'", TextView.class);
    target.mHuodongleixing = Utils.findRequiredViewAsType(source, R.id.huodongleixing, "field 'mHuodongleixing'", TextView.class);
    target.mBaomingjiezhishijian = Utils.findRequiredViewAsType(source, R.id.baomingjiezhishijian, "field 'mBaomingjiezhishijian'", TextView.class);
    target.mBaomingkaishishijian = Utils.findRequiredViewAsType(source, R.id.baomingkaishishijian, "field 'mBaomingkaishishijian'", TextView.class);
    target.mBaomingjieshushijian = Utils.findRequiredViewAsType(source, R.id.baomingjieshushijian, "field 'mBaomingjieshushijian'", TextView.class);
    target.mTongleixinghuodongke = Utils.findRequiredViewAsType(source, R.id.tongleixinghuodongke, "field 'mTongleixinghuodongke'", TextView.class);
    target.mBtnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    target.mNotBeOk = Utils.findRequiredViewAsType(source, R.id.not_be_ok, "field 'mNotBeOk'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerInfoActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; any code reading them
    // after unbind gets null.
    target.mCommonToolbar = null;
    target.mTopBanerCopy = null;
    target.mHuodongzhuti = null;
    target.mHuodongneirong = null;
    target.mBaomingzhuangtai = null;
    target.mYibaorenshu = null;
    target.mZuidarenshu = null;
    target.mHuodongxiaoqu = null;
    target.mHuodongleixing = null;
    target.mBaomingjiezhishijian = null;
    target.mBaomingkaishishijian = null;
    target.mBaomingjieshushijian = null;
    target.mTongleixinghuodongke = null;
    target.mBtnCommit = null;
    target.mNotBeOk = null;
  }
}
