/*
 * Connects ListFragmentHps to its view. The constructor finds the required searchButton view,
 * casts it to ImageView, stores it in the fragment and routes its clicks through a debouncing
 * listener to onClick. unbind clears the field and the listener, and it may run only once.
 */
package com.dorrevia.kehuhua.hampson.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class ListFragmentHps_ViewBinding implements Unbinder {
  private ListFragmentHps target;

  private View searchButtonClickView;

  @UiThread
  public ListFragmentHps_ViewBinding(final ListFragmentHps target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onClick'");
    target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", ImageView.class);
    searchButtonClickView = view;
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
    ListFragmentHps target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;

    searchButtonClickView.setOnClickListener(null);
    searchButtonClickView = null;
  }
}
