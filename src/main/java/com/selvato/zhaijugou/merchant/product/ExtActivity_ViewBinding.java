/*
 * Connects a list screen's views to the activity. The decor-view constructor delegates to the
 * root-view one, which looks up a RecyclerView, a SwipeToLoadLayout and a StatusLayout by id and
 * stores them in the activity's fields. unbind nulls those fields and throws if called a second
 * time.
 */
package com.selvato.zhaijugou.merchant.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

/**
 * Finds the activity's three views by id and assigns them to its fields. unbind clears them again.
 */
public class ExtActivity_ViewBinding implements Unbinder {
  private ExtActivity target;

  /**
   * Needs setContentView to have run first, since the views are searched under the window's decor
   * view.
   */
  @UiThread
  public ExtActivity_ViewBinding(ExtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtActivity_ViewBinding(ExtActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent or the view has another type.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.layoutSwipe = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'layoutSwipe'", SwipeToLoadLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeTarget = null;
    target.layoutSwipe = null;
    target.statusLayout = null;
  }
}
