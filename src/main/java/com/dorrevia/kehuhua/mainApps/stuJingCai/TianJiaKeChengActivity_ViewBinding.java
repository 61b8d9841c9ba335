/*
 * Binds the views of the TianJiaKeChengActivity screen to that activity's fields and routes clicks
 * on the commit button to its onViewClicked method. The constructor looks up each view by its
 * resource id under a root view and assigns it to the matching activity field. It keeps only the
 * commit button itself, so that unbind can later detach the click listener. unbind then clears
 * every field it set. unbind works only once: a second call throws.
 */
package com.dorrevia.kehuhua.mainApps.stuJingCai;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class TianJiaKeChengActivity_ViewBinding implements Unbinder {
  private TianJiaKeChengActivity target;

  /**
   * The commit button found in the constructor, kept so unbind can remove its click listener. It
   * is null after unbind.
   */
  private View view2131296421;

  @UiThread
  public TianJiaKeChengActivity_ViewBinding(TianJiaKeChengActivity target) {
    // The window's decor view is used as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TianJiaKeChengActivity_ViewBinding(final TianJiaKeChengActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has a different type. The
    // quoted text names the field in that error.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    target.kechengleixingxuanzetext = Utils.findRequiredViewAsType(source, R.id.kechengleixingxuanzetext, "field 'kechengleixingxuanzetext'", TextView.class);
    target.kechengleixingxuanze = Utils.findRequiredViewAsType(source, R.id.kechengleixingxuanze, "field 'kechengleixingxuanze'", RelativeLayout.class);
    target.kechengxuanzetext = Utils.findRequiredViewAsType(source, R.id.kechengxuanzetext, "field 'kechengxuanzetext'", TextView.class);
    target.xuanzekemu = Utils.findRequiredViewAsType(source, R.id.xuanzekemu, "field 'xuanzekemu'", RelativeLayout.class);
    target.xuanzekemutext = Utils.findRequiredViewAsType(source, R.id.xuanzekemutext, "field 'xuanzekemutext'", TextView.class);
    target.kechengxuanze = Utils.findRequiredViewAsType(source, R.id.kechengxuanze, "field 'kechengxuanze'", RelativeLayout.class);
    target.riqixuanzetext = Utils.findRequiredViewAsType(source, R.id.riqixuanzetext, "field 'riqixuanzetext'", TextView.class);
    target.riqixuanze = Utils.findRequiredViewAsType(source, R.id.riqixuanze, "field 'riqixuanze'", RelativeLayout.class);
    target.shijianxuanzetext = Utils.findRequiredViewAsType(source, R.id.shijianxuanzetext, "field 'shijianxuanzetext'", TextView.class);
    target.shijianxuanze = Utils.findRequiredViewAsType(source, R.id.shijianxuanze, "field 'shijianxuanze'", RelativeLayout.class);
    target.jiakebeizhu = Utils.findRequiredViewAsType(source, R.id.jiakebeizhu, "field 'jiakebeizhu'", EditText.class);
    target.shangkexiaoqugxuanzetext = Utils.findRequiredViewAsType(source, R.id.shangkexiaoqugxuanzetext, "field 'shangkexiaoqugxuanzetext'", TextView.class);
    target.xiaoquxuanze = Utils.findRequiredViewAsType(source, R.id.xiaoquxuanze, "field 'xiaoquxuanze'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view2131296421 = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls through the captured final target, not this.target, so it works independently of
        // the field that unbind nulls.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TianJiaKeChengActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so activity code must not use them
    // once unbound.
    target.commonToolbar = null;
    target.kechengleixingxuanzetext = null;
    target.kechengleixingxuanze = null;
    target.kechengxuanzetext = null;
    target.xuanzekemu = null;
    target.xuanzekemutext = null;
    target.kechengxuanze = null;
    target.riqixuanzetext = null;
    target.riqixuanze = null;
    target.shijianxuanzetext = null;
    target.shijianxuanze = null;
    target.jiakebeizhu = null;
    target.shangkexiaoqugxuanzetext = null;
    target.xiaoquxuanze = null;

    // Removing the listener stops the button from keeping the activity reachable through the
    // anonymous listener, which holds target.
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
  }
}
