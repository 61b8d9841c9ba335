/*
 * Wires a ListFragment's search button when constructed: it finds the required view, stores it on
 * the fragment as an ImageView, and sends debounced clicks to the fragment's onClick. unbind
 * undoes this once by clearing the field and the listener; a second call throws.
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

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  private View searchButtonView;

  @UiThread
  public ListFragment_ViewBinding(final ListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onClick'");
    target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", ImageView.class);
    // Kept here so unbind can still remove the listener after it clears the fragment's field.
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
