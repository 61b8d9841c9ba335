/*
 * Binds the three views that LoginFindPass1Activity uses, and clears them again. The one-argument
 * constructor searches the activity's window decor view. The two-argument one resolves each view
 * by id from the given root and stores it in the activity's package-visible field. unbind() nulls
 * those fields and may succeed only once.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;

public class LoginFindPass1Activity_ViewBinding implements Unbinder {
  private LoginFindPass1Activity target;

  @UiThread
  public LoginFindPass1Activity_ViewBinding(LoginFindPass1Activity target) {
    // Searching the decor view requires the activity's content to be set already, which is why
    // setContentView precedes ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFindPass1Activity_ViewBinding(LoginFindPass1Activity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name ends up in
    // that error message.
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", EditText.class);
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFindPass1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above.
    this.target = null;

    target.mCommonToolbar = null;
    target.phone_num = null;
    target.btn_commit = null;
  }
}
