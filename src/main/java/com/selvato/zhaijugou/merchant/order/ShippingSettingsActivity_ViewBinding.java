/*
 * Binds ShippingSettingsActivity to its layout: it looks up three TextViews into the activity's
 * fields and wires three clickable views to onViewClicked. unbind reverses all of this and can
 * only run once.
 */
package com.selvato.zhaijugou.merchant.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.selvato.zhaijugou.merchant.R;

public class ShippingSettingsActivity_ViewBinding implements Unbinder {
  private ShippingSettingsActivity target;

  private View deliveryDistanceItemViewClick;

  private View deliveryStaffItemViewClick;

  private View applyBtnClick;

  @UiThread
  public ShippingSettingsActivity_ViewBinding(ShippingSettingsActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShippingSettingsActivity_ViewBinding(final ShippingSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name goes into that error message.
    target.tvDeliveryDistance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_delivery_distance, "field 'tvDeliveryDistance'", TextView.class);
    target.tvRange = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.deliveryStaffTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.delivery_staff_tv, "field 'deliveryStaffTv'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.delivery_distance_item_view, "method 'onViewClicked'");
    // Each clickable view is kept in a field so that unbind can remove its listener later.
    deliveryDistanceItemViewClick = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two dialogs
    // or submit the order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.delivery_staff_item_view, "method 'onViewClicked'");
    deliveryStaffItemViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.apply_btn, "method 'onViewClicked'");
    applyBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingSettingsActivity target = this.target;
    // The target is cleared first, so a second unbind call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeliveryDistance = null;
    target.tvRange = null;
    target.deliveryStaffTv = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    deliveryDistanceItemViewClick.setOnClickListener(null);
    deliveryDistanceItemViewClick = null;
    deliveryStaffItemViewClick.setOnClickListener(null);
    deliveryStaffItemViewClick = null;
    applyBtnClick.setOnClickListener(null);
    applyBtnClick = null;
  }
}
