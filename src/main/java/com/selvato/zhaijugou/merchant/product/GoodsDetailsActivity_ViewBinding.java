/*
 * Wires a goods detail screen. Nine views are looked up under the root and stored in the
 * activity's fields. The edit and delete buttons also get listeners that pass the tapped view to
 * onViewClicked. Each button is found once and used both as a typed field and as a click target.
 * unbind clears the fields, detaches both listeners and may run only once.
 */
package com.selvato.zhaijugou.merchant.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvato.zhaijugou.merchant.R;
import com.youth.banner.Banner;

/**
 * Binds the activity's views and the edit and delete clicks. unbind releases them.
 */
public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and checked there to reject a second call.
   */
  private GoodsDetailsActivity target;

  private View btnEditClick;

  private View btnDeleteClick;

  /**
   * Roots the lookup at the window's decor view, so the layout must already be set.
   */
  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief, "field 'tvBrief'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSalesCount = Utils.findRequiredViewAsType(source, R.id.tv_sales_count, "field 'tvSalesCount'", TextView.class);
    target.tvStokeCount = Utils.findRequiredViewAsType(source, R.id.tv_stoke_count, "field 'tvStokeCount'", TextView.class);
    // The field name and the layout id differ: mDetailWebView is found under webview_detail.
    target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.webview_detail, "field 'mDetailWebView'", WebView.class);
    // One lookup serves two purposes: castView checks the view is a Button for btnEdit, and the
    // same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onViewClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    btnEditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, so it must tell edit from delete by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteClick = view;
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
    GoodsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.tvName = null;
    target.tvBrief = null;
    target.tvPrice = null;
    target.tvSalesCount = null;
    target.tvStokeCount = null;
    target.mDetailWebView = null;
    target.btnEdit = null;
    target.btnDelete = null;

    // The listeners are removed through the saved views because target.btnEdit and
    // target.btnDelete were already nulled above.
    btnEditClick.setOnClickListener(null);
    btnEditClick = null;
    btnDeleteClick.setOnClickListener(null);
    btnDeleteClick = null;
  }
}
