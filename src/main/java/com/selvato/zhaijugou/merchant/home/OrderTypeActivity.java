/*
 * Lists the merchant's orders for one period, chosen by the caller through openSelf, in pages with
 * pull-to-refresh and load-more. A refresh resets page to 1, and obtainData requests that page for
 * the stored period. The order listener replaces or appends to orderList, advances page, and shows
 * the empty-state layout when no orders are held. Scrolling to the bottom while idle starts a
 * load-more, and load-more stays enabled only while the last page came back full. Tapping an order
 * opens its detail screen.
 */
package com.selvato.zhaijugou.merchant.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.lannedor.common.util.CollectionUtil;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.OrderBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderListResult;
import com.selvato.zhaijugou.merchant.common.Constant;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.order.OrderDetailActivity;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.swipe_target)
    RecyclerView orderTypeRecylerView;
    @BindView(R.id.layout_swipe)
    SwipeToLoadLayout layoutSwipe;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    private OrderTypeAdapter orderTypeAdapter;

    private OrderBusiness mOrderBusiness;
    private List<Order> orderList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1, goes back to 1 on refresh, and grows only when a reply
     * brings at least one order.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_type;
    }

    /**
     * Period codes passed to openSelf and sent with the order list request; the value also picks
     * the screen title.
     */
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_SEVEN = 2;
    private int ordreCatType;
    public static final int TYPE_MOUTH = 3;
    public static final String EXTRA_ORDER_CAT_TYPE = "extra:order_cat_type";

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        // A missing extra falls back to TYPE_TODAY. A value outside the three codes leaves the
        // title unset but is still sent with the request.
        ordreCatType = getIntent().getIntExtra(EXTRA_ORDER_CAT_TYPE, TYPE_TODAY);
        switch (ordreCatType) {
            case TYPE_TODAY:
                setMainTitle("今日订单");
                break;
            case TYPE_SEVEN:
                setMainTitle("最近七天订单");
                break;
            case TYPE_MOUTH:
                setMainTitle("本月成交订单");
                break;
        }
        orderTypeRecylerView.setLayoutManager(new LinearLayoutManager(this));
        orderTypeAdapter = new OrderTypeAdapter(this);
        orderTypeRecylerView.setAdapter(orderTypeAdapter);
        orderTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Order order = (Order) adapter.getItem(position);
                OrderDetailActivity.startSelf(OrderTypeActivity.this, order.id, false);
            }
        });

        mOrderBusiness = loadBusiness(OrderBusiness.class);
        mOrderBusiness.registerListener(mOrderListener);
        layoutSwipe.setOnRefreshListener(this);
        layoutSwipe.setOnLoadMoreListener(this);
        // 设置一个滚动的监听器
        orderTypeRecylerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 不在滑动并且滚动到最后
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    layoutSwipe.setLoadingMore(true);
                }
            }
        });
        // Nothing else in init requests data, so the first page comes from the refresh started
        // here, through onRefresh.
        layoutSwipe.setRefreshing(true);
    }

    private void obtainData() {
        getLoadingDialog().show();
        mOrderBusiness.getOrderList(this, ordreCatType, 0, page);
    }

    private OrderListener mOrderListener = new OrderListener() {
        @Override
        public void onQueryOrderListResult(QueryOrderListResult queryOrderListResult) {
            super.onQueryOrderListResult(queryOrderListResult);
            // Stops the spinner before page changes below, so page still tells whether this reply
            // answers a refresh or a load-more.
            cancelRefreshOrLoad();
            if (queryOrderListResult.isSuccess()) {
                // A refresh replaces the shown list only once its reply has arrived.
                if (page == 1) {
                    orderList.clear();
                }
                // An empty page leaves page unchanged, so the next load-more asks for the same
                // page again.
                if (!CollectionUtil.isEmptyOrNull(queryOrderListResult.orderList)) {
                    page++;
                    orderList.addAll(queryOrderListResult.orderList);
                }
                orderTypeAdapter.setNewData(orderList);
                if (CollectionUtil.isEmptyOrNull(orderList)) {
                    statusLayout.show();
                } else {
                    statusLayout.hide();
                }
                // A reply of at least Constant.LIMIT orders keeps load-more on, and a shorter one
                // turns it off. For example, a refresh returning a full page moves page to 2 and
                // enables load-more; a later short page disables it.
                if (CollectionUtil.getSize(queryOrderListResult.orderList) >= Constant.LIMIT) {
                    layoutSwipe.setLoadMoreEnabled(true);
                } else {
                    layoutSwipe.setLoadMoreEnabled(false);
                }
            } else {
                showFailToast(queryOrderListResult);
            }
            // Runs on failure too, so the empty view reflects the orders still shown.
            checkData();
            getLoadingDialog().dismiss();
        }
    };

    /**
     * Callers pass one of the TYPE_ codes, and HomeFragment uses all three.
     */
    public static void openSelf(Context context, int ordreCatType) {
        Intent intent = new Intent(context, OrderTypeActivity.class);
        intent.putExtra(EXTRA_ORDER_CAT_TYPE, ordreCatType);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until a reply shows a full page.
        layoutSwipe.setLoadMoreEnabled(false);
        // Reset before the request so cancelRefreshOrLoad treats the reply as a refresh, and its
        // reply replaces the list.
        page = 1;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        obtainData();
    }

    /**
     * Chooses which spinner to stop from page, so it must run before page is advanced for the
     * current reply.
     */
    private void cancelRefreshOrLoad() {
        if (page == 1) {
            layoutSwipe.setRefreshing(false);
        } else {
            layoutSwipe.setLoadingMore(false);
        }
    }

    /**
     * Shows the empty-state layout whenever orderList holds no orders.
     */
    private void checkData() {
        if (CollectionUtil.isEmptyOrNull(orderList)) {
            statusLayout.show();
        } else {
            statusLayout.hide();
        }
    }
}
