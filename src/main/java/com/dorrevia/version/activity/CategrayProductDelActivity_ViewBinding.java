/*
 * Fills the twelve annotated view fields of CategrayProductDelActivity by resource id, and clears
 * them again on unbind. The one-argument constructor searches the activity's whole decor view.
 * Each lookup throws an exception naming the field if its id is not found in the layout or has the
 * wrong type.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class CategrayProductDelActivity_ViewBinding implements Unbinder {
  private CategrayProductDelActivity target;

  @UiThread
  public CategrayProductDelActivity_ViewBinding(CategrayProductDelActivity target) {
    // Delegates with the decor view so every view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategrayProductDelActivity_ViewBinding(CategrayProductDelActivity target, View source) {
    this.target = target;

    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This id comes from com.example.weixindemo.R, unlike the others, so it must exist in that
    // resource class.
    target.llRight = Utils.findRequiredViewAsType(source, com.example.weixindemo.R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitleSub = Utils.findRequiredViewAsType(source, R.id.tv_title_sub, "field 'tvTitleSub'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.tvGongsi = Utils.findRequiredViewAsType(source, R.id.tv_gongsi, "field 'tvGongsi'", TextView.class);
    target.tvJianjie = Utils.findRequiredViewAsType(source, R.id.tv_jianjie, "field 'tvJianjie'", TextView.class);
    target.tvSyxz = Utils.findRequiredViewAsType(source, R.id.tv_syxz, "field 'tvSyxz'", TextView.class);
    target.tvLjdh = Utils.findRequiredViewAsType(source, R.id.tv_ljdh, "field 'tvLjdh'", TextView.class);
    target.tvAddGwc = Utils.findRequiredViewAsType(source, R.id.tv_add_gwc, "field 'tvAddGwc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategrayProductDelActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to views from the old layout.
    target.llLeft = null;
    target.tvTitle = null;
    target.llRight = null;
    target.llTitle = null;
    target.ivImg = null;
    target.tvTitleSub = null;
    target.tvCountry = null;
    target.tvGongsi = null;
    target.tvJianjie = null;
    target.tvSyxz = null;
    target.tvLjdh = null;
    target.tvAddGwc = null;
  }
}
