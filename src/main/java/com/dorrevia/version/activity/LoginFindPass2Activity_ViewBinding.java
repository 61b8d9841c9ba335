/*
 * Binds the four views of LoginFindPass2Activity and clears them again. The one-argument
 * constructor looks them up in the activity's window decor view. The two-argument one resolves
 * each view by id from the given root, assigns it to the matching package-visible field, and fails
 * if a view is missing or has the wrong type. unbind() nulls all four fields and may run only
 * once.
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

public class LoginFindPass2Activity_ViewBinding implements Unbinder {
  private LoginFindPass2Activity target;

  @UiThread
  public LoginFindPass2Activity_ViewBinding(LoginFindPass2Activity target) {
    // Needs the content view to be set already, since the views are searched under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFindPass2Activity_ViewBinding(LoginFindPass2Activity target, View source) {
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    // The layout id btn_commit maps to the field btnCommit; the quoted name is used only in the
    // error message when the view is missing.
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFindPass2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind call throws instead of clearing the fields again.
    this.target = null;

    target.mCommonToolbar = null;
    target.num1 = null;
    target.pass = null;
    target.btnCommit = null;
  }
}
