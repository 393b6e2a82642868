/*
 * Shows the merchant's orders of one status in a paged pull-to-refresh list, and lets the merchant
 * cancel or refuse an order, open shipping setup, chat with the buyer or open the order's details.
 * Every reload goes through mSwipeToLoadLayout.setRefreshing(true), whose refresh listener is
 * onRefresh. onRefresh and onLoadMore call OrderBusiness.getOrderList, and the reply comes back to
 * mOrderListener, which merges it into mOrders according to the shared page counter and passes the
 * list to ListAdapter. Successful cancel replies and EventBus OrderEven events also end in a
 * refresh. initView must run first, because it injects the views and creates the business object
 * and the adapter.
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

public class PaidFragment extends BaseFragment implements OrderItemView.OrderItemViewListener, OnLoadMoreListener, OnRefreshListener {


    private final String TAG = PaidFragment.class.getSimpleName();
    /**
     * Order status code and the default mType sent with each list query. An order whose type
     * equals it is refused with a typed reason instead of a plain yes/no confirm.
     */
    public static final int TYPE_PAID = 2; // 已付款

    /**
     * Status passed to getOrderList on every refresh and load-more. setType changes it, and the
     * new value applies from the next request on.
     */
    private int mType = TYPE_PAID;

    /**
     * Orders shown so far across all loaded pages. It is cleared only when a successful reply
     * arrives while page is 1, and it is handed whole to the adapter after each reply.
     */
    private List<Order> mOrders = new LinkedList<>();

    /**
     * ViewInjection fills this and the two annotated fields below in initView, so they are null
     * until then.
     */
    @InjectView(id = R.id.swipe_target)
    private ListView mListView;

    @InjectView(id = R.id.status_layout)
    private StatusLayout statusLayout;


    @InjectView(id = R.id.layout_swipe)
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListAdapter mListAdapter;

    private OrderBusiness mOrderBusiness;

    /**
     * Next page to request, starting at 1. It grows by one only after a successful non-empty
     * reply, so a value of 1 also tells the reply handler and cancelRefreshOrLoad that a refresh
     * is being answered.
     */
    private int page = 1;

    @Nullable
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so refreshData receives OrderEven
        // only while the view exists.
        EventBus.getDefault().register(this);
        LogUtil.d(TAG, "initView:" + getType());
        // findViewById
        new ViewInjection(this, new ViewInjection.FindViewByIdFunc() {
            @Override
            public View findViewById(int resid) {
                return PaidFragment.this.findViewById(resid);
            }
        }).inject();
        // Injection has to come first, because the adapter, listeners and refresh below all use
        // the injected views.
        mListAdapter = new ListAdapter();
        mListView.setAdapter(mListAdapter);
        mOrderBusiness = loadBusiness(OrderBusiness.class);
        // This listener receives the list and cancel replies. Without it, the refresh started
        // below would never stop its spinner.
        mOrderBusiness.registerListener(mOrderListener);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Turning the refresh state on starts the first load through onRefresh.
        mSwipeToLoadLayout.setRefreshing(true);
        if (getUserVisibleHint() && page == 1) {
            LogUtil.d(TAG, "init requery");
            mSwipeToLoadLayout.setRefreshing(true);
        }
        // Starts load-more when the list settles on its last row and cannot scroll further down.
        // For example, with 10 orders and row 9 fully visible at the bottom, it calls
        // setLoadingMore(true), which leads to onLoadMore.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A pager can call setUserVisibleHint before initView has run, so the null check skips the
        // refresh until the views are injected. After that, the page reloads from page 1 each time
        // it becomes visible.
        if (isVisibleToUser && mSwipeToLoadLayout != null) {
            LogUtil.d(TAG, "visible requery");
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering the business listener first keeps late replies from touching views that
        // are being torn down.
        mOrderBusiness.unregisterListener(mOrderListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Affects only later requests; the orders already held are not reloaded.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    private OrderListener mOrderListener = new OrderListener() {

        @Override
        public void onQueryOrderListResult(QueryOrderListResult result) {
            // Runs before page is bumped, so it still sees whether the reply answers a refresh
            // (page 1) or a load-more.
            cancelRefreshOrLoad();
            if (result.isSuccess()) {
                // A refresh replaces the held orders only once its reply has arrived.
                if (page == 1) {
                    mOrders.clear();
                }
                // An empty or null list leaves page unchanged, so the next load-more asks for the
                // same page again. For example, page 1 returns 10 orders and page becomes 2; page
                // 2 then returns none and page stays 2.
                if (!CollectionUtil.isEmptyOrNull(result.orderList)) {
                    page += 1;
                    mOrders.addAll(result.orderList);
                }
                if (CollectionUtil.isEmptyOrNull(mOrders)) {
                    statusLayout.show();
                } else {
                    statusLayout.hide();
                }
            } else {
                // On failure mOrders is left as it was, so a failed refresh keeps showing the old
                // orders.
                showFailToast(result);
            }
            // Runs after success and failure alike: the adapter gets the list, the status layout
            // is updated, and the loading dialog opened by onRefresh or onLoadMore is closed.
            mListAdapter.setDataSource(mOrders);
            checkData();
            getLoadingDialog().dismiss();
        }

        @Override
        public void onCancelOrderResult(CancelOrderResult result) {
            // A successful cancel reloads from page 1. The loading dialog opened before the
            // request stays up until the list reply closes it.
            if (result.isSuccess()) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                // No list request follows a failure, so the loading dialog must be closed here.
                dismissLoadingDialog();
                showFailToast(result);
            }
        }

        @Override
        public void onConfirmReceiptResult(ConfirmReceiptResult result) {
            // Same flow as a cancel: success reloads the list, and failure closes the loading
            // dialog and shows the error.
            if (result.isSuccess()) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                dismissLoadingDialog();
                showFailToast(result);
            }
        }
    };


    @Override
    public void onCancelOrder(OrderItemView view, final Order order) {
        if (order.type == TYPE_PAID) {//已付款  填写拒单原因
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogRefual = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_refusal_reasons, null);

            final EditText refusalCauseEt = (EditText) dialogRefual.findViewById(R.id.refusal_cause_et);
            builder.setView(dialogRefual);
            final AlertDialog dialog = builder.show();
            dialog.show();
            dialogRefual.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String refusalCause = refusalCauseEt.getText().toString();
                    // An empty reason shows a toast and returns without closing the dialog, so the
                    // merchant can type one.
                    if (TextUtils.isEmpty(refusalCause)) {
                        ToastUtil.showToast(getActivity(), "请输入拒绝原因");
                        return;
                    } else {
                        showLoadingDialog();
                        CancelOrderParams params = new CancelOrderParams();
                        params.orderId = order.id;
                        params.remark = refusalCause;
                        // The dialog closes only once the request has been sent. The loading
                        // dialog stays up until the reply.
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
                            showLoadingDialog();
                            CancelOrderParams params = new CancelOrderParams();
                            params.orderId = order.id;
                            // Unlike the refusal path, no remark is set here.
                            mOrderBusiness.request(this, params);
                        }
                    }).show();
        }
    }

    @Override
    public void onOrderReceiving(OrderItemView view, Order order) {
        // Only opens shipping setup for the order id. The list picks up any change through a later
        // refresh or an OrderEven.
        ShippingSettingsActivity.openSelf(getActivity(), order.id);
    }

    @Override
    public void onClickCustomerService(OrderItemView view, Order order) {
        // Reads order.user, so the order must carry a user. Its imid is the chat target.
        CSChatActivity.open(this, order.user.imid);
    }

    /**
     * Resets the page, so the reply replaces mOrders instead of being appended to it.
     */
    @Override
    public void onRefresh() {
        getLoadingDialog().show();
        page = 1;
        // The loading dialog shown above is closed in onQueryOrderListResult.
        mOrderBusiness.getOrderList("getOrderList", 0, mType, page);
    }

    @Override
    public void onLoadMore() {
        // Uses page as the reply handler left it, that is, one past the last non-empty page. The
        // reply is then appended to mOrders.
        getLoadingDialog().show();
        mOrderBusiness.getOrderList("getOrderList", 0, mType, page);
    }

    /**
     * Delivered on the main thread because it touches the layout. Any posted OrderEven reloads
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(OrderEven orderEven) {
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Each row is an OrderItemView that also serves as its own holder and reports its button taps
     * back to this fragment.
     */
    private class ListAdapter extends BaseListAdapter<Order> {

        @Override
        protected ConvertView newConvertView(int position, ViewGroup parent) {
            OrderItemView view = new OrderItemView(PaidFragment.this.getActivity());
            view.setOrderItemViewListener(PaidFragment.this);
            return new ConvertView(view, view);
        }

        @Override
        protected void bindData(final int position, Object viewHolder, final Order item) {
            OrderItemView view = (OrderItemView) viewHolder;
            view.update(item);

            // Rows are recycled, so the click listener is set again on every bind to open the
            // current item rather than the one the view first showed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isAlive keeps the detail screen from being started once the fragment is
                    // gone.
                    if (isAlive()) {
                        OrderDetailActivity.startSelf(PaidFragment.this.getActivity(), item.id, false);
                    }
                }
            });
        }
    }

    /**
     * On page 1 both indicators are stopped, since a refresh reply may end either state. On later
     * pages only load-more is running.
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
     * Shows statusLayout when mOrders is empty or null and hides it otherwise. It runs after every
     * reply, failures included.
     */
    private void checkData() {
        if (CollectionUtil.isEmptyOrNull(mOrders)) {
            statusLayout.show();
        } else {
            statusLayout.hide();
        }
    }


}
