/*
 * Hooks up a withdrawal screen. The two SimpleItemView rows are looked up under the root and
 * stored in the activity's fields, and the submit button forwards taps to the no-argument
 * onViewClicked. unbind, allowed only once, clears the fields and detaches the button's listener.
 */
package com.selvato.zhaijugou.merchant.mine.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;

/**
 * Binds the activity's two amount rows and the submit click. unbind releases them.
 */
public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View submitBtnClick;

  /**
   * Binds against the window's decor view, so it can only work after setContentView has placed the
   * layout there.
   */
  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.courierWidthdrawAmountItemView = Utils.findRequiredViewAsType(source, R.id.courier_widthdraw_amount_item_view, "field 'courierWidthdrawAmountItemView'", SimpleItemView.class);
    target.courierWidthdrawAvailableAmountItemView = Utils.findRequiredViewAsType(source, R.id.courier_widthdraw_available_amount_item_view, "field 'courierWidthdrawAvailableAmountItemView'", SimpleItemView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
    submitBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument because the submit button is the only click target
        // here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawActivity target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courierWidthdrawAmountItemView = null;
    target.courierWidthdrawAvailableAmountItemView = null;

    submitBtnClick.setOnClickListener(null);
    submitBtnClick = null;
  }
}
