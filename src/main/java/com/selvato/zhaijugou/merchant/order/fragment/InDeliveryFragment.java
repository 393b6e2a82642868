/*
 * Lists a merchant's orders of the type in mType as a paged ListView in a SwipeToLoadLayout. Every
 * fetch starts from the swipe layout: setRefreshing(true) leads to onRefresh, which goes back to
 * page 1, and reaching the bottom of the list leads to onLoadMore; both request page number page
 * from OrderBusiness. mOrderListener receives the replies, appends them to mOrders, moves page
 * forward and refreshes the adapter. Row buttons call back into this fragment to cancel, open
 * shipping settings or open chat. A successful cancel, or any OrderEven on the EventBus, triggers
 * a reload. Registrations made in initView are undone in onDestroyView.
 */
package com.selvato.zhaijugou.merchant.order.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.LogUtil;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.base.BaseListAdapter;
import com.selvato.zhaijugou.merchant.biz.OrderBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.request.CancelOrderParams;
import com.selvato.zhaijugou.merchant.biz.response.CancelOrderResult;
import com.selvato.zhaijugou.merchant.biz.response.ConfirmReceiptResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderListResult;
import com.selvato.zhaijugou.merchant.cs.CSChatActivity;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.even.OrderEven;
import com.selvato.zhaijugou.merchant.order.OrderDetailActivity;
import com.selvato.zhaijugou.merchant.order.OrderItemView;
import com.selvato.zhaijugou.merchant.order.ShippingSettingsActivity;
import com.selvato.zhaijugou.merchant.util.InjectView;
import com.selvato.zhaijugou.merchant.util.ToastUtil;
import com.selvato.zhaijugou.merchant.util.ViewInjection;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InDeliveryFragment extends BaseFragment implements OrderItemView.OrderItemViewListener, OnLoadMoreListener,OnRefreshListener {
    /**
     * Labels this fragment's debug log lines.
     */
    private final String TAG = InDeliveryFragment.class.getSimpleName();

    /**
     * Default order type for this tab, passed as the type argument to getOrderList unless setType
     * changes mType.
     */
    public static final int TYPE_IN_DELIVERY = 3;

    /**
     * Null until initView runs ViewInjection, which sets these fields from the annotated ids.
     */
    @InjectView(id = R.id.swipe_target)
    private ListView mListView;

    @InjectView(id = R.id.layout_swipe)
    private SwipeToLoadLayout mSwipeToLoadLayout;

    @InjectView(id = R.id.status_layout)
    private StatusLayout statusLayout;

    /**
     * Built in initView; receives mOrders after every list reply.
     */
    private ListAdapter mListAdapter;
    private OrderBusiness mOrderBusiness;

    /**
     * Read when each request is sent, so setType affects the next refresh or load more only.
     */
    private int mType = TYPE_IN_DELIVERY;
    /**
     * Accumulates the orders from every loaded page; a first-page reply clears this same list
     * instead of replacing it.
     */
    private List<Order> mOrders = new LinkedList<>();
    /**
     * Page to request next: 1 at start and after each refresh, increased only by a reply that
     * brings orders, so an empty or failed page is requested again on the next load more.
     */
    private int page = 1;
    /**
     * Gets the OrderBusiness replies after initView registers it; since its callbacks update
     * views, onDestroyView removes it.
     */
    private OrderListener mOrderListener = new OrderListener() {
        @Override
        public void onQueryOrderListResult(QueryOrderListResult result) {

            // Called while page still holds the requested value, so a refresh reply (page 1) stops
            // both indicators and a later page stops only loading more.
            cancelRefreshOrLoad();
            if (result.isSuccess()) {
                // A refresh replaces the held orders only once its reply has arrived.
                if (page == 1) {
                    mOrders.clear();
                }
                // Example: a refresh returns 8 orders, making page 2 with 8 rows; load more asks
                // for page 2, returns 8 more, making page 3 with 16 rows; an empty page 3 leaves
                // page at 3 and the rows unchanged.
                if (!CollectionUtil.isEmptyOrNull(result.orderList)) {
                    page++;
                    mOrders.addAll(result.orderList);
                }
                if (CollectionUtil.isEmptyOrNull(mOrders)) {
                    statusLayout.show();
                } else {
                    statusLayout.hide();
                }
            } else {
                // A failed request leaves mOrders and page untouched.
                showFailToast(result);
            }
            // Reached after success or failure, so the adapter and empty-state view always reflect
            // mOrders; the loading dialog opened by onRefresh or onLoadMore is closed here.
            mListAdapter.setDataSource(mOrders);
            checkData();
            getLoadingDialog().dismiss();
        }

        @Override
        public void onCancelOrderResult(CancelOrderResult result) {
            // On success the reload from page 1 updates the list, and its reply closes the loading
            // dialog the cancel opened; on failure that dialog is closed here.
            if (result.isSuccess()) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                dismissLoadingDialog();
                showFailToast(result);
            }
        }

        @Override
        public void onConfirmReceiptResult(ConfirmReceiptResult result) {
            // Same pattern as the cancel reply: success reloads through a refresh, failure closes
            // the loading dialog and reports the error.
            if (result.isSuccess()) {
                mSwipeToLoadLayout.setRefreshing(true);

            } else {
                dismissLoadingDialog();
                showFailToast(result);
            }
        }
    };

    @Nullable
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so refreshData receives events only while
        // the view exists.
        EventBus.getDefault().register(this);
        LogUtil.d(TAG, "initView:" + getType());

        // Injects the @InjectView fields from this fragment's view; the list, swipe layout and
        // status layout must not be used before this.
        new ViewInjection(this, new ViewInjection.FindViewByIdFunc() {
            @Override
            public View findViewById(int resid) {
                return InDeliveryFragment.this.findViewById(resid);
            }

        }).inject();

        mListAdapter = new ListAdapter();
        mListView.setAdapter(mListAdapter);
        mOrderBusiness = loadBusiness(OrderBusiness.class);
        // Registered before any refresh is started, so mOrderListener is in place when the first
        // list request goes out.
        mOrderBusiness.registerListener(mOrderListener);

        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Triggers the first load through onRefresh, which asks for page 1.
        mSwipeToLoadLayout.setRefreshing(true);

        // Repeats the refresh request when the tab is visible and only the first page is due.
        if (getUserVisibleHint() && page == 1) {
            LogUtil.d(TAG, "init requery");
            mSwipeToLoadLayout.setRefreshing(true);
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // start loading more once the list has settled at its last item
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Load more starts only when the list truly cannot scroll further down, not
                    // when the last row is merely partly visible.
                    if (!ViewCompat.canScrollVertically(view, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Reloads from page 1 each time the tab is shown. Before initView the swipe layout is still
     * null, so such early calls do nothing and initView starts the first load itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mSwipeToLoadLayout != null) {
            LogUtil.d(TAG, "visible requery");
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches mOrderListener before the views its callbacks update are destroyed.
        mOrderBusiness.unregisterListener(mOrderListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows are OrderItemView instances that double as their own holders and report button taps to
     * this fragment.
     */
    private class ListAdapter extends BaseListAdapter<Order> {

        @Override
        protected BaseListAdapter<Order>.ConvertView newConvertView(int position, ViewGroup parent) {
            OrderItemView view = new OrderItemView(getActivity());
            view.setOrderItemViewListener(InDeliveryFragment.this);
            // The row view is also passed as its holder, which bindData casts back.
            return new ConvertView(view, view);
        }

        @Override
        protected void bindData(int position, Object viewHolder, final Order item) {
            OrderItemView view = (OrderItemView) viewHolder;
            view.update(item);

            // Rebinding the click listener each time makes a recycled row open the order it now
            // shows; isAlive() is checked before starting the detail screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAlive()) {
                        OrderDetailActivity.startSelf(getActivity(), item.id, false);
                    }
                }
            });

        }
    }

    /**
     * Changes the type for later requests only; rows already shown stay until the next refresh.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }


    @Override
    public void onCancelOrder(OrderItemView view, final Order orderItem) {

        // Cancelling a paid order requires a reason, sent as the remark; other orders are
        // cancelled after a simple confirmation with no remark.
        if (orderItem.type == Order.TYPE_PAID) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogRefual = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_refusal_reasons, null);
            final EditText refusalCauseEt = (EditText) dialogRefual.findViewById(R.id.refusal_cause_et);
            builder.setView(dialogRefual);

            final AlertDialog dialog = builder.show();
            dialog.show();
            dialogRefual.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String refusalCause = refusalCauseEt.getText().toString();
                    // Without a reason a toast is shown and the dialog stays open.
                    if (TextUtils.isEmpty(refusalCause)) {
                        ToastUtil.showToast(getActivity(), "请输入拒绝原因");

                    } else {
                        // The loading dialog remains until the cancel reply, and on success until
                        // the following refresh's reply.
                        showLoadingDialog();
                        final CancelOrderParams params = new CancelOrderParams();
                        params.orderId = orderItem.id;
                        params.remark = refusalCause;
                        mOrderBusiness.request(this, params);
                        dialog.dismiss();
                    }
                }
            });
            dialogRefual.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage("确定是否取消订单")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Sends the cancel without a remark; the outcome arrives in
                            // onCancelOrderResult.
                            showLoadingDialog();
                            final CancelOrderParams params = new CancelOrderParams();
                            params.orderId = orderItem.id;
                            mOrderBusiness.request(this, params);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onOrderReceiving(OrderItemView view, final Order orderItem) {
        ShippingSettingsActivity.openSelf(getActivity(), orderItem.id);
    }

    @Override
    public void onClickCustomerService(OrderItemView view, Order orderItem) {
        // Reads the chat id from orderItem.user, which must therefore be present.
        CSChatActivity.open(this, orderItem.user.imid);
    }

    @Override
    public void onRefresh() {
        getLoadingDialog().show();
        // Reset before requesting, so page 1's reply replaces the list instead of being appended
        // to it.
        page = 1;
        mOrderBusiness.getOrderList("getOrderList", 0, mType, page);
    }

    /**
     * Asks for the page after the last non-empty one; page advances only when that reply arrives.
     */
    @Override
    public void onLoadMore() {
        getLoadingDialog().show();
        mOrderBusiness.getOrderList("getOrderList", 0, mType, page);
    }

    /**
     * Any OrderEven reloads from page 1 on the main thread; the event object itself is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(OrderEven orderEven) {
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Stops both indicators after a refresh, as a load more may also be running, and only the
     * load-more indicator after a later page.
     */
    private void cancelRefreshOrLoad() {
        if (page == 1) {
            mSwipeToLoadLayout.setRefreshing(false);
            mSwipeToLoadLayout.setLoadingMore(false);
        } else {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Runs after every list reply, including failures, so an empty mOrders always shows the status
     * layout.
     */
    private void checkData() {
        if (CollectionUtil.isEmptyOrNull(mOrders)) {
            statusLayout.show();
        } else {
            statusLayout.hide();
        }
    }
}
