/*
 * ButterKnife binding for AddGoodsActivity. The constructor looks up each annotated view in the
 * given root, assigns it to the activity's fields and attaches click listeners that forward to
 * onViewClicked. unbind later clears those fields and listeners. The one-argument constructor uses
 * the window's decor view as the root, so the content view must already be set.
 */
package com.selvato.zhaijugou.merchant.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.widget.SimpleItemView;
import com.selvato.zhaijugou.merchant.widget.UnscrollGridView;

public class AddGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private AddGoodsActivity target;

  /**
   * Clickable views are kept in fields so unbind can detach their listeners.
   */
  private View categoryViewClick;

  private View barCodeViewClick;

  private View barCodeIvClick;

  private View saveBtnClick;

  @UiThread
  public AddGoodsActivity_ViewBinding(AddGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGoodsActivity_ViewBinding(final AddGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.imageGv = Utils.findRequiredViewAsType(source, R.id.image_gv, "field 'imageGv'", UnscrollGridView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", SimpleItemView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price_view, "field 'priceView'", SimpleItemView.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.stock_view, "field 'stockView'", SimpleItemView.class);
    view = Utils.findRequiredView(source, R.id.category_view, "field 'categoryView' and method 'onViewClicked'");
    target.categoryView = Utils.castView(view, R.id.category_view, "field 'categoryView'", SimpleItemView.class);
    categoryViewClick = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_code_view, "field 'barCodeView' and method 'onViewClicked'");
    target.barCodeView = Utils.castView(view, R.id.bar_code_view, "field 'barCodeView'", SimpleItemView.class);
    barCodeViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.brandView = Utils.findRequiredViewAsType(source, R.id.brand_view, "field 'brandView'", SimpleItemView.class);
    target.standardView = Utils.findRequiredViewAsType(source, R.id.standard_view, "field 'standardView'", SimpleItemView.class);
    // The scanner icon has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.bar_code_iv, "method 'onViewClicked'");
    barCodeIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    saveBtnClick = view;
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
    AddGoodsActivity target = this.target;
    // A second unbind fails at once instead of working on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageGv = null;
    target.nameView = null;
    target.priceView = null;
    target.stockView = null;
    target.categoryView = null;
    target.barCodeView = null;
    target.brandView = null;
    target.standardView = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    categoryViewClick.setOnClickListener(null);
    categoryViewClick = null;
    barCodeViewClick.setOnClickListener(null);
    barCodeViewClick = null;
    barCodeIvClick.setOnClickListener(null);
    barCodeIvClick = null;
    saveBtnClick.setOnClickListener(null);
    saveBtnClick = null;
  }
}
