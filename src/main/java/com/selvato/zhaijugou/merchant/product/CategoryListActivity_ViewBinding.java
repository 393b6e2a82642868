/*
 * Assigns the activity's expandable category list by looking it up by id under the root view.
 * unbind nulls the field and may be called only once.
 */
package com.selvato.zhaijugou.merchant.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvato.zhaijugou.merchant.R;

/**
 * Finds the activity's category list by id. unbind clears it again.
 */
public class CategoryListActivity_ViewBinding implements Unbinder {
  private CategoryListActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  @UiThread
  public CategoryListActivity_ViewBinding(CategoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws if category_el is missing from the layout or is not an ExpandableListView.
   */
  @UiThread
  public CategoryListActivity_ViewBinding(CategoryListActivity target, View source) {
    this.target = target;

    target.categoryEl = Utils.findRequiredViewAsType(source, R.id.category_el, "field 'categoryEl'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryEl = null;
  }
}
