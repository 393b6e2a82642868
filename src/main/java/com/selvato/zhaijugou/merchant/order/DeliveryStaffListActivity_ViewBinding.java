/*
 * ButterKnife view binding for DeliveryStaffListActivity. The constructor resolves the recycler
 * view from a root view and stores it on the activity. unbind clears that field and releases the
 * target, and it can run only once.
 */
package com.selvato.zhaijugou.merchant.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.selvato.zhaijugou.merchant.R;

public class DeliveryStaffListActivity_ViewBinding implements Unbinder {
  private DeliveryStaffListActivity target;

  @UiThread
  public DeliveryStaffListActivity_ViewBinding(DeliveryStaffListActivity target) {
    // Uses the window's decor view as the root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryStaffListActivity_ViewBinding(DeliveryStaffListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.deliveryStaffListRecylerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.delivery_staff_list_recyler_view, "field 'deliveryStaffListRecylerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryStaffListActivity target = this.target;
    // A second unbind call throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryStaffListRecylerView = null;
  }
}
