/*
 * Shows one GoodsCategoryView per category and makes them act as a group in which only one is open
 * at a time. Each child reports to this host, and when a child opens, the host closes all the
 * others. Both opens and subcategory picks are passed on to one outside listener, with the host as
 * the source. update() rebuilds every child from a new list.
 */
package com.selvato.zhaijugou.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvato.zhaijugou.merchant.entity.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类别选择器
 */
public class GoodsCategoryTabHost extends LinearLayout implements GoodsCategoryView.OnSelectedCategoryListener {

    private OnSelectedCategoryListener mOnSelectedCategoryListener;
    /**
     * A copy of the last list given to update(); the caller's list itself is not kept.
     */
    private List<GoodsCategory> mCategories = new ArrayList<>();
    /**
     * Kept in the same order as the child views; onOpened walks it to close the siblings.
     */
    private List<GoodsCategoryView> mViews = new ArrayList<>();
    public GoodsCategoryTabHost(Context context) {
        super(context);
    }

    public GoodsCategoryTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCategoryTabHost(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectedCategoryListener(OnSelectedCategoryListener onSelectedCategoryListener){
        this.mOnSelectedCategoryListener = onSelectedCategoryListener;
    }

    public void update(List<GoodsCategory> list){
        mCategories.clear();
        mViews.clear();
        // Old children are removed first, so a null or empty list leaves the host empty.
        removeAllViews();
        if (list != null){
            mCategories.addAll(list);
            for (GoodsCategory category : mCategories){
                GoodsCategoryView v = new GoodsCategoryView(getContext());
                v.setOnSelectedCategoryListener(this);
                v.updateGoodsCategory(category);
                mViews.add(v);
                addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void onSelectedCategory(GoodsCategoryView view, GoodsCategory category, GoodsCategory subcategory) {
        if (mOnSelectedCategoryListener != null){
            mOnSelectedCategoryListener.onSelectedCategory(this, category, subcategory);
        }
    }

    @Override
    public void onOpened(GoodsCategoryView view, GoodsCategory category) {
        for(GoodsCategoryView v : mViews){
            // The child that opened is skipped; close() does nothing on children that are already
            // closed.
            if (v != view){
                v.close();
            }
        }
        if (mOnSelectedCategoryListener != null){
            // The host passes on the opened category itself, not a subcategory.
            mOnSelectedCategoryListener.onSelectedTab(this, category);
        }
    }

    public interface OnSelectedCategoryListener{
        void onSelectedCategory(GoodsCategoryTabHost tabHost, GoodsCategory category, GoodsCategory subcategory);

        void onSelectedTab(GoodsCategoryTabHost tabHost, GoodsCategory category);
    }
}
