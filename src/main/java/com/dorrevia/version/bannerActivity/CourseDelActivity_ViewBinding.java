/*
 * Connects the annotated view fields of CourseDelActivity to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * Every lookup is required, so a missing id or a view of the wrong type fails as soon as the
 * binding is constructed. unbind works only once, because it nulls target first and any later call
 * then throws IllegalStateException.
 */
package com.dorrevia.version.bannerActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrevia.kehuhua.widget.CommonToolbar;
import com.dorrevia.version.stuGjss.R;
import com.dorrevia.version.view.ExpandListView;

public class CourseDelActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get set; null after unbind, which marks the binding as cleared.
   */
  private CourseDelActivity target;

  @UiThread
  public CourseDelActivity_ViewBinding(CourseDelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDelActivity_ViewBinding(CourseDelActivity target, View source) {
    this.target = target;

    // Each quoted field name is used only to describe the failure if the view is missing or has
    // the wrong type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvsDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvsDate'", TextView.class);
    target.tveDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tveDate'", TextView.class);
    target.tvHdContent = Utils.findRequiredViewAsType(source, R.id.tv_hd_content, "field 'tvHdContent'", TextView.class);
    target.tvHdSchool = Utils.findRequiredViewAsType(source, R.id.tv_hd_school, "field 'tvHdSchool'", TextView.class);
    target.tvHdType = Utils.findRequiredViewAsType(source, R.id.tv_hd_type, "field 'tvHdType'", TextView.class);
    target.tvzongjie = Utils.findRequiredViewAsType(source, R.id.tv_zongjie, "field 'tvzongjie'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ExpandListView.class);
    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mCommonToolbar'", CommonToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the guard above instead of
    // clearing the fields twice.
    this.target = null;

    target.tvName = null;
    target.tvsDate = null;
    target.tveDate = null;
    target.tvHdContent = null;
    target.tvHdSchool = null;
    target.tvHdType = null;
    target.tvzongjie = null;
    target.listview = null;
    target.mCommonToolbar = null;
  }
}
