/*
 * Binds OrderTypeActivity's three view fields to views found by id and clears them again on
 * unbind. Each lookup is required, so a layout missing one of the ids fails at bind time rather
 * than leaving a null field.
 */
package com.selvato.zhaijugou.merchant.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

public class OrderTypeActivity_ViewBinding implements Unbinder {
  private OrderTypeActivity target;

  @UiThread
  public OrderTypeActivity_ViewBinding(OrderTypeActivity target) {
    // Without a given root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderTypeActivity_ViewBinding(OrderTypeActivity target, View source) {
    this.target = target;

    target.orderTypeRecylerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'orderTypeRecylerView'", RecyclerView.class);
    target.layoutSwipe = Utils.findRequiredViewAsType(source, R.id.layout_swipe, "field 'layoutSwipe'", SwipeToLoadLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTypeActivity target = this.target;
    // A second unbind throws, and clearing target right after the check is what makes any later
    // call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTypeRecylerView = null;
    target.layoutSwipe = null;
    target.statusLayout = null;
  }
}
