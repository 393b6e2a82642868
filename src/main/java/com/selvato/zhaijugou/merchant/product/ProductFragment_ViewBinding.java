/*
 * Connects a goods list screen to its fragment. Seven views are looked up under the root view and
 * stored in the fragment's fields. Six more views get listeners that all pass the tapped view to
 * onViewClicked(View). The binding remembers those six so unbind can detach them. unbind is
 * allowed once and first nulls the fragment's fields, then removes the listeners.
 */
package com.selvato.zhaijugou.merchant.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.widget.GoodsCategoryTabHost;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

/**
 * Binds the fragment's views and click handlers from its root view. unbind releases them.
 */
public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected and rejected.
   */
  private ProductFragment target;

  /**
   * The six click targets have no fragment field, so these references are the only way unbind can
   * reach them.
   */
  private View closeTvClick;

  private View searchTvClick;

  private View searchBarTvClick;

  private View addTvClick;

  private View inputTvClick;

  private View reviewTvClick;

  @UiThread
  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    target.tabsCategory = Utils.findRequiredViewAsType(source, R.id.tabs_category, "field 'tabsCategory'", GoodsCategoryTabHost.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    // The field layoutSwipe is found under swipe_to_load_layout, not under layout_swipe as in the
    // home, profile and ext screens.
    target.layoutSwipe = Utils.findRequiredViewAsType(source, R.id.swipe_to_load_layout, "field 'layoutSwipe'", SwipeToLoadLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", RelativeLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    // Each lookup throws if its id is missing from the layout, so all six ids must be present even
    // when a view is hidden.
    view = Utils.findRequiredView(source, R.id.close_tv, "method 'onViewClicked'");
    closeTvClick = view;
    // The debouncing listener lets only the first of a rapid burst of taps through, then hands the
    // tapped view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, so onViewClicked must dispatch on p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tv, "method 'onViewClicked'");
    searchTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar_tv, "method 'onViewClicked'");
    searchBarTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_tv, "method 'onViewClicked'");
    addTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_tv, "method 'onViewClicked'");
    inputTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.review_tv, "method 'onViewClicked'");
    reviewTvClick = view;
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
    ProductFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsCategory = null;
    target.swipeTarget = null;
    target.layoutSwipe = null;
    target.statusLayout = null;
    target.normalLayout = null;
    target.searchLayout = null;
    target.searchEt = null;

    // Listeners are detached after the fields are cleared; these saved references, not the
    // fragment's fields, make that possible.
    closeTvClick.setOnClickListener(null);
    closeTvClick = null;
    searchTvClick.setOnClickListener(null);
    searchTvClick = null;
    searchBarTvClick.setOnClickListener(null);
    searchBarTvClick = null;
    addTvClick.setOnClickListener(null);
    addTvClick = null;
    inputTvClick.setOnClickListener(null);
    inputTvClick = null;
    reviewTvClick.setOnClickListener(null);
    reviewTvClick = null;
  }
}
