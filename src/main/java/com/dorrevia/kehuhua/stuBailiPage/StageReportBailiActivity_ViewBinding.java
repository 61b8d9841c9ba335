/*
 * Binds the toolbar and eighteen TextView fields of StageReportBailiActivity to their ids, and
 * clears them again on unbind. The activity binds right after setContentView, and initView and
 * setData read these fields. So every lookup must succeed before those methods run. target keeps
 * the activity from binding until unbind.
 */
package com.dorrevia.kehuhua.stuBailiPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class StageReportBailiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, which makes any later unbind throw.
   */
  private StageReportBailiActivity target;

  /**
   * Searches from the decor view, so the content view must already be set; onCreate does that
   * before binding.
   */
  @UiThread
  public StageReportBailiActivity_ViewBinding(StageReportBailiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, naming the field, if its id is missing under source or the view
   * has another type. The toolbar is cast to CommonToolbar and every other view to TextView.
   */
  @UiThread
  public StageReportBailiActivity_ViewBinding(StageReportBailiActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mToolbar'", CommonToolbar.class);
    target.tvJiedianName = Utils.findRequiredViewAsType(source, R.id.tv_jiedian_name, "field 'tvJiedianName'", TextView.class);
    // This id is taken from a different R class than the others; the lookup itself works the same
    // way.
    target.tvUsername = Utils.findRequiredViewAsType(source, com.example.weixindemo.R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPhone1 = Utils.findRequiredViewAsType(source, R.id.tv_phone1, "field 'tvPhone1'", TextView.class);
    target.tvCpkm = Utils.findRequiredViewAsType(source, R.id.tv_cpkm, "field 'tvCpkm'", TextView.class);
    target.tvCpls = Utils.findRequiredViewAsType(source, R.id.tv_cpls, "field 'tvCpls'", TextView.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tvPhone2'", TextView.class);
    target.tvStageTestTag = Utils.findRequiredViewAsType(source, R.id.tv_stage_test_tag, "field 'tvStageTestTag'", TextView.class);
    target.tvTestQuestion = Utils.findRequiredViewAsType(source, R.id.tv_test_question, "field 'tvTestQuestion'", TextView.class);
    target.tvStageNow = Utils.findRequiredViewAsType(source, R.id.tv_stage_now, "field 'tvStageNow'", TextView.class);
    target.tvShangjiaoTime = Utils.findRequiredViewAsType(source, R.id.tv_shangjiao_time, "field 'tvShangjiaoTime'", TextView.class);
    target.tvShangjiaoShijiTime = Utils.findRequiredViewAsType(source, R.id.tv_shangjiao_shiji_time, "field 'tvShangjiaoShijiTime'", TextView.class);
    target.cepingfenshu = Utils.findRequiredViewAsType(source, R.id.cepingfenshu, "field 'cepingfenshu'", TextView.class);
    target.gxdf = Utils.findRequiredViewAsType(source, R.id.gxdf, "field 'gxdf'", TextView.class);
    target.shifoudadao = Utils.findRequiredViewAsType(source, R.id.shifoudadao, "field 'shifoudadao'", TextView.class);
    target.youshiFenxi = Utils.findRequiredViewAsType(source, R.id.youshi_fenxi, "field 'youshiFenxi'", TextView.class);
    target.wentiiFenxi = Utils.findRequiredViewAsType(source, R.id.wentii_fenxi, "field 'wentiiFenxi'", TextView.class);
    target.tvJiejuefangan = Utils.findRequiredViewAsType(source, R.id.tv_jiejuefangan, "field 'tvJiejuefangan'", TextView.class);
  }

  /**
   * Clears target first so a repeat call throws, then nulls every bound field. After this, code
   * such as setData would meet null views, so it must not run after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    StageReportBailiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvJiedianName = null;
    target.tvUsername = null;
    target.tvSex = null;
    target.tvPhone1 = null;
    target.tvCpkm = null;
    target.tvCpls = null;
    target.tvPhone2 = null;
    target.tvStageTestTag = null;
    target.tvTestQuestion = null;
    target.tvStageNow = null;
    target.tvShangjiaoTime = null;
    target.tvShangjiaoShijiTime = null;
    target.cepingfenshu = null;
    target.gxdf = null;
    target.shifoudadao = null;
    target.youshiFenxi = null;
    target.wentiiFenxi = null;
    target.tvJiejuefangan = null;
  }
}
