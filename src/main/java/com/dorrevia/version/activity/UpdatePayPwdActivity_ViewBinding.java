/*
 * Connects UpdatePayPwdActivity's annotated fields to views found in a source view, and sends save
 * clicks to the activity's onClick. The constructor fills the fields and keeps the save view so
 * unbind can detach its listener. unbind clears every reference and throws if it is called a
 * second time.
 */
package com.dorrevia.version.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class UpdatePayPwdActivity_ViewBinding implements Unbinder {
  private UpdatePayPwdActivity target;

  private View tvSaveView;

  @UiThread
  public UpdatePayPwdActivity_ViewBinding(UpdatePayPwdActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePayPwdActivity_ViewBinding(final UpdatePayPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etText1 = Utils.findRequiredViewAsType(source, R.id.et_text1, "field 'etText1'", EditText.class);
    target.etText2 = Utils.findRequiredViewAsType(source, R.id.et_text2, "field 'etText2'", EditText.class);
    // The required lookups fail with an exception naming the field if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // repeated save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePayPwdActivity target = this.target;
    // target is nulled below, so a second call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText1 = null;
    target.etText2 = null;
    target.tvSave = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
