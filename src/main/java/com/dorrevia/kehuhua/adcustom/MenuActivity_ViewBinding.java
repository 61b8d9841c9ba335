/*
 * Binds the menu screen's back-arrow image and tree list view onto a MenuActivity and routes taps
 * on the arrow to its onClick(). The constructor looks up both views under a root view, which
 * defaults to the window's decor view. unbind() must run once: it clears the views and detaches
 * the click listener.
 */
package com.dorrevia.kehuhua.adcustom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  /**
   * Kept only so that unbind() can remove the click listener it set on this view.
   */
  private View treeBackMenuView;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tree_back_menu, "field 'treeBackMenu' and method 'onClick'");
    target.treeBackMenu = Utils.castView(view, R.id.tree_back_menu, "field 'treeBackMenu'", ImageView.class);
    treeBackMenuView = view;
    // DebouncingOnClickListener drops further taps that arrive before the current click finishes,
    // so a rapid double tap calls onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTree = Utils.findRequiredViewAsType(source, R.id.list_tree_menu, "field 'mTree'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind() throws here, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.treeBackMenu = null;
    target.mTree = null;

    // Detaching the listener stops the anonymous click handler from keeping a reference to the
    // released activity.
    treeBackMenuView.setOnClickListener(null);
    treeBackMenuView = null;
  }
}
