/*
 * Binds the searchButton view to the fragment's field and routes its clicks to the fragment's
 * onClick; unbind releases both.
 */
package com.dorrevia.kehuhua.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrevia.version.stuGjss.R;

public class ListFragment_single_child_ViewBinding implements Unbinder {
  private ListFragment_single_child target;

  private View searchButtonView;

  @UiThread
  public ListFragment_single_child_ViewBinding(final ListFragment_single_child target,
      View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onClick'");
    target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", ImageView.class);
    searchButtonView = view;
    // The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment_single_child target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;

    // Removing the listener stops the view from holding onto the fragment.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
