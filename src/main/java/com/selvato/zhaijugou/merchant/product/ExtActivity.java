/*
 * Shows a paged, pull-to-refresh list of goods fetched through
 * PlatformGoodsBusiness.goodsAuthList, where each row can be deleted after a confirmation dialog.
 * Refresh and load-more requests both go to the same listener, which appends results to goodsList
 * and hands that list to ExtGoodsAdapter. The page counter does two jobs: it is the next page to
 * request, and it tells which spinner to stop. A successful delete triggers a fresh reload from
 * page 1 rather than removing the row locally.
 */
package com.selvato.zhaijugou.merchant.product;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lannedor.common.util.CollectionUtil;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.PlatformGoodsBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.PlatformGoodsListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsAuthListResult;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public class ExtActivity extends BaseActivity implements ExtGoodsAdapter.ItemViewListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.layout_swipe)
    SwipeToLoadLayout layoutSwipe;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;

    private ExtGoodsAdapter extGoodsAdapter;

    private PlatformGoodsBusiness mPlatformGoodsBusiness;

    /**
     * Next page to request. It is 1 after a refresh and grows by one after each non-empty result,
     * so cancelRefreshOrLoad can tell a refresh reply from a load-more reply by whether it still
     * equals 1.
     */
    private int page = 1;
    /**
     * Holds every page received since the last refresh; onRefresh clears it, and each successful
     * result appends to it before it is passed to the adapter.
     */
    List<Goods> goodsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ext;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("未审核商品管理");

        mPlatformGoodsBusiness = loadBusiness(PlatformGoodsBusiness.class);
        mPlatformGoodsBusiness.registerListener(mPlatformGoodsListener);

        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        extGoodsAdapter = new ExtGoodsAdapter(this);
        swipeTarget.setAdapter(extGoodsAdapter);

        extGoodsAdapter.setmListener(this);
        swipeTarget.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the next page once scrolling stops at the bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        layoutSwipe.setLoadingMore(true);
                    }
                }
            }
        });
        layoutSwipe.setOnRefreshListener(this);
        layoutSwipe.setOnLoadMoreListener(this);

        // Turning refreshing on here is what triggers onRefresh and so the first request; init
        // sends no request itself.
        layoutSwipe.setLoadingMore(false);
        layoutSwipe.setRefreshing(true);

    }

    @Override
    public void onGoodsDelete(final Goods goods) {
        new AlertDialog.Builder(this)
                .setMessage("确定是否删除？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLoadingDialog().show();
                        mPlatformGoodsBusiness.deleteGoodsDetail(this, goods.id);
                    }
                }).show();
    }

    private PlatformGoodsListener mPlatformGoodsListener = new PlatformGoodsListener() {

        @Override
        public void onGetGoodsAuthList(GoodsAuthListResult result) {
            super.onGetGoodsAuthList(result);

            // Runs before page is advanced, so it sees the page that was requested. After a
            // refresh page is still 1 and the refresh spinner stops; a load-more for page 2 stops
            // the load-more spinner instead.
            cancelRefreshOrLoad();
            if (result != null && result.code == 0) {
                if (!CollectionUtil.isEmptyOrNull(result.goodses)) {
                    goodsList.addAll(result.goodses);
                    page++;
                }

                extGoodsAdapter.setNewData(goodsList);

                if (CollectionUtil.isEmptyOrNull(goodsList)) {
                    statusLayout.show();
                } else {
                    statusLayout.hide();
                }
                // A full page means more may follow, while a short or empty one turns load-more
                // off. For example, if fewer than Constant.LIMIT items come back, scrolling to the
                // bottom no longer asks for another page.
                if (CollectionUtil.getSize(result.goodses) >= Constant.LIMIT) {
                    layoutSwipe.setLoadMoreEnabled(true);
                } else {
                    layoutSwipe.setLoadMoreEnabled(false);
                }
            } else {
                showFailToast(result);
            }

            // Also runs on failure, so the empty-state view reflects whatever goodsList still
            // holds.
            checkData();
            getLoadingDialog().dismiss();
        }

        @Override
        public void onPostGoodsDelete(BaseResult result) {
            super.onPostGoodsDelete(result);

            if (result.isSuccess()) {
                // Reloads from page 1 so the deleted row drops out of the list.
                layoutSwipe.setRefreshing(true);
            }
            getLoadingDialog().dismiss();
        }
    };

    @Override
    public void onRefresh() {
        // Load-more stays off until a full first page arrives, so a bottom scroll cannot request
        // page 2 while page 1 is still in flight.
        layoutSwipe.setLoadMoreEnabled(false);
        getLoadingDialog().show();
        goodsList.clear();
        page = 1;
        mPlatformGoodsBusiness.goodsAuthList(this, page, Constant.LIMIT);
    }

    @Override
    public void onLoadMore() {
        // Requests the current page without clearing; its result is appended to goodsList.
        mPlatformGoodsBusiness.goodsAuthList(this, page, Constant.LIMIT);
    }

    private void checkData() {
        if (CollectionUtil.isEmptyOrNull(goodsList)) {
            statusLayout.show();
        } else {
            statusLayout.hide();
        }
    }

    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Pairs with the registration in init, so results arriving after the screen closes are not
        // delivered to it.
        mPlatformGoodsBusiness.unregisterListener(mPlatformGoodsListener);

    }

    private void cancelRefreshOrLoad() {
        if (page == 1) {
            layoutSwipe.setRefreshing(false);
        } else {
            layoutSwipe.setLoadingMore(false);
        }
    }
}
