/*
 * Category picker that AddGoodsActivity opens for a result. It requests the category list with a
 * null category id through PlatformGoodsBusiness and fills the expandable list when the reply
 * arrives. It returns the tapped group's GoodsCategory under EXTRA_CATEGORY with RESULT_OK, then
 * finishes. Only one group stays expanded at a time.
 */
package com.selvato.zhaijugou.merchant.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.PlatformGoodsBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.PlatformGoodsListener;
import com.selvato.zhaijugou.merchant.biz.response.PlatformGoodsCategoryListResult;
import com.selvato.zhaijugou.merchant.entity.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
    @BindView(R.id.category_el)
    ExpandableListView categoryEl;
    private CategorySelectAdapter categorySelectAdapter;
    private PlatformGoodsBusiness mPlatformGoodsBusiness;
    /**
     * Backing list for the adapter; successful replies are appended to it, and group positions are
     * looked up in it.
     */
    private List<GoodsCategory> goodsCategories = new ArrayList<>();
    public static final String EXTRA_CATEGORY = "extra:category";
    private PlatformGoodsListener mPlatformGoodsListener = new PlatformGoodsListener() {
        @Override
        public void onGetPlatformGoodsCategoryListResult(PlatformGoodsCategoryListResult result) {
            if (result.isSuccess()) {
                goodsCategories.addAll(result.goodsCategories);
            }
            // The adapter is refreshed and the dialog dismissed even on failure, which leaves an
            // empty list after a first failed load.
            categorySelectAdapter.setDataSource(goodsCategories);
            getLoadingDialog().dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("请选择分类");
        categorySelectAdapter = new CategorySelectAdapter(this);
        categoryEl.setAdapter(categorySelectAdapter);
        categoryEl.setOnGroupExpandListener(this);
        categoryEl.setOnGroupClickListener(this);
        categoryEl.setOnChildClickListener(this);
        categoryEl.setGroupIndicator(null);

        mPlatformGoodsBusiness = loadBusiness(PlatformGoodsBusiness.class);
        mPlatformGoodsBusiness.registerListener(mPlatformGoodsListener);
        getLoadingDialog().show();
        query(null);
    }

    /**
     * Shows the loading dialog and asks for the categories under categoryId; the reply arrives in
     * mPlatformGoodsListener.
     */
    private void query(String categoryId) {
        getLoadingDialog().show();
        mPlatformGoodsBusiness.getGoodsCategoryList(this, categoryId);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks to the default handling, and no result is set for a
        // child.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Relies on the group order matching goodsCategories, the list handed to the adapter.
        GoodsCategory goodsCategory = goodsCategories.get(groupPosition);
        Intent intent = new Intent();
        // AddGoodsActivity reads this back with getSerializableExtra.
        intent.putExtra(EXTRA_CATEGORY, goodsCategory);
        setResult(RESULT_OK, intent);
        finish();
        // Returning true consumes the click, so the group does not expand before the screen
        // closes.
        return true;
    }


    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps at most one group open at a time.
        for (int i = 0; i < goodsCategories.size(); i++) {
            if (groupPosition != i) {
                categoryEl.collapseGroup(i);// 关闭其他分组
            }
        }
    }
}
