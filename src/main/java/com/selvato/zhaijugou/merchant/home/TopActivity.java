/*
 * Shows a sales ranking of goods in a list and opens a goods detail screen when a row is tapped.
 * init shows the loading dialog and requests page 1 with Constant.LIMIT items. The listener
 * appends the returned goods to goodsList, advances page and hands goodsList to the adapter.
 * actionFinish removes the listener registered in init.
 */
package com.selvato.zhaijugou.merchant.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.util.CollectionUtil;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.PlatformGoodsBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.PlatformGoodsListener;
import com.selvato.zhaijugou.merchant.biz.response.GoodsSaleRankingListResult;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.product.GoodsAdapter;
import com.selvato.zhaijugou.merchant.product.GoodsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends BaseActivity {
    @BindView(R.id.top_rv)
    RecyclerView topRv;
    private GoodsAdapter goodsAdapter;
    private PlatformGoodsBusiness platformGoodsBusiness;
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Page for the ranking request; init sends 1, and each non-empty reply adds one.
     */
    int page = 1;
    /**
     * On success, a non-empty reply is appended to goodsList and page advances, then the whole
     * goodsList is passed to the adapter. On failure nothing is added, but the dialog is still
     * dismissed.
     */
    private PlatformGoodsListener latformGoodsListener = new PlatformGoodsListener() {
        @Override
        public void onGetGoodsSaleRankingListResult(GoodsSaleRankingListResult querySaleRankingResult) {
            super.onGetGoodsSaleRankingListResult(querySaleRankingResult);
            if (querySaleRankingResult.isSuccess()) {
                if (!CollectionUtil.isEmptyOrNull(querySaleRankingResult.goodses)) {
                    goodsList.addAll(querySaleRankingResult.goodses);
                    page++;
                }
                goodsAdapter.addData(goodsList);
            }
            getLoadingDialog().dismiss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("TOP10排行");
        topRv.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new GoodsAdapter(this);
        // Sets the adapter's top-ten flag before the adapter is attached to the list.
        goodsAdapter.setTop10(true);
        topRv.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Goods goods = (Goods) adapter.getItem(position);
                GoodsDetailsActivity.open(TopActivity.this, goods.id);
            }
        });
        platformGoodsBusiness = loadBusiness(PlatformGoodsBusiness.class);
        platformGoodsBusiness.registerListener(latformGoodsListener);
        getLoadingDialog().show();
        platformGoodsBusiness.getGoodsSaleRankingList(this, page, Constant.LIMIT);
    }

    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Pairs with the registration in init, so the listener is removed when the screen
        // finishes.
        platformGoodsBusiness.unregisterListener(latformGoodsListener);
    }
}
