/*
 * Shows a merchant's orders of the type in mType as a paged ListView inside a SwipeToLoadLayout.
 * Fetches go through the swipe layout: setRefreshing(true) leads to onRefresh, which restarts at
 * page 1, and reaching the bottom leads to onLoadMore; both ask OrderBusiness for page number
 * page. Replies reach mOrderListener, which merges them into mOrders, advances page and feeds the
 * adapter. Row buttons call back here to cancel an order, open shipping settings or open chat. A
 * successful cancel or an OrderEven posted on the EventBus starts a new refresh. initView
 * registers the listener and subscriber that onDestroyView removes.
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

public class CompleteFragment extends BaseFragment implements OrderItemView.OrderItemViewListener, OnLoadMoreListener,OnRefreshListener{
    /**
     * Used only to label debug log lines.
     */
    private final String TAG = CompleteFragment.class.getSimpleName();
    /**
     * Default order type for this list; sent as the type argument of getOrderList unless setType
     * replaces it.
     */
    public static final int TYPE_COMPLETE = 4;
    /**
     * Filled by ViewInjection.inject() in initView from the ids in these annotations, so these
     * fields are null until then.
     */
    @InjectView(id = R.id.swipe_target)
    private ListView mListView;

    @InjectView(id = R.id.layout_swipe)
    private SwipeToLoadLayout mSwipeToLoadLayout;

    @InjectView(id = R.id.status_layout)
    private StatusLayout statusLayout;
    /**
     * Created in initView and given mOrders after every list reply.
     */
    private ListAdapter mListAdapter;
    private OrderBusiness mOrderBusiness;

    /**
     * Read each time a request is sent, so a setType call takes effect on the next refresh or load
     * more.
     */
    private int mType = TYPE_COMPLETE;
    /**
     * Orders from all pages loaded so far; the same list object is kept for the fragment's life
     * and is cleared on a first-page reply, never replaced.
     */
    private List<Order> mOrders = new LinkedList<>();
    /**
     * Next page to request: it starts at 1, returns to 1 on each refresh and goes up by one only
     * after a reply that carries orders, so an empty page is requested again on the next load
     * more.
     */
    private int page = 1;

    /**
     * Receives the OrderBusiness replies once initView registers it; its callbacks touch views, so
     * onDestroyView unregisters it.
     */
    private OrderListener mOrderListener = new OrderListener() {
        @Override
        public void onQueryOrderListResult(QueryOrderListResult result) {
            // Runs before page changes, so page still tells whether this reply answers a refresh
            // (1) or a load more, and the matching indicator is stopped.
            cancelRefreshOrLoad();
            if (result.isSuccess()) {
                // A refresh replaces the held orders only once its reply has arrived.
                if (page == 1) {
                    mOrders.clear();
                }
                // Example: a refresh gets 10 orders, so page becomes 2 and 10 rows show; the next
                // load more asks for page 2, gets 5, page becomes 3 and 15 rows show; an empty
                // page 3 leaves page at 3.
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
                // On failure the held orders and page stay as they were, so the next load more
                // asks for the same page again.
                showFailToast(result);
            }
            // Runs after success and failure alike, so the adapter and the empty-state layout
            // match mOrders after every reply; the loading dialog opened by onRefresh or
            // onLoadMore is closed here.
            mListAdapter.setDataSource(mOrders);
            checkData();
            getLoadingDialog().dismiss();
        }

        @Override
        public void onCancelOrderResult(CancelOrderResult result) {
            // On success nothing is changed here; the refresh reloads from page 1, and its reply
            // closes the loading dialog that the cancel left open. On failure that dialog is
            // closed at once.
            if (result.isSuccess()) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                dismissLoadingDialog();
                showFailToast(result);
            }
        }

        @Override
        public void onConfirmReceiptResult(ConfirmReceiptResult result) {
            // Handled like a cancel reply: success reloads the list through a refresh, failure
            // closes the loading dialog and shows the error.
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
        // Paired with the unregister in onDestroyView, so refreshData hears OrderEven events only
        // while the view exists.
        EventBus.getDefault().register(this);
        LogUtil.d(TAG, "initView:" + getType());

        // Fills the @InjectView fields by looking each id up in this fragment's view; the list,
        // swipe layout and status layout must not be used before this call.
        new ViewInjection(this, new ViewInjection.FindViewByIdFunc() {
            @Override
            public View findViewById(int resid) {
                return CompleteFragment.this.findViewById(resid);
            }

        }).inject();

        mListAdapter = new ListAdapter();
        mListView.setAdapter(mListAdapter);

        // Registered before the refresh below starts, so mOrderListener is in place when the first
        // list request goes out.
        mOrderBusiness = loadBusiness(OrderBusiness.class);
        mOrderBusiness.registerListener(mOrderListener);

        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Starts the first load: the swipe layout's refresh leads to onRefresh, which requests
        // page 1.
        mSwipeToLoadLayout.setRefreshing(true);

        // Asks for the refresh again when the tab is visible and no later page has been loaded
        // yet.
        if (getUserVisibleHint() && page == 1) {
            LogUtil.d(TAG, "init requery");
            mSwipeToLoadLayout.setRefreshing(true);
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // start loading more once the list has settled at its last item
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // canScrollVertically(view, 1) is false only when the list cannot move further
                    // down, so a last row that is only partly on screen does not yet start a load
                    // more.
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
     * Each time the tab becomes visible the list reloads from page 1. The null check covers calls
     * made before initView has injected the views; in that case initView starts the first load
     * itself.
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
        // Stops replies from reaching mOrderListener, whose callbacks update views that are being
        // torn down.
        mOrderBusiness.unregisterListener(mOrderListener);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each row is an OrderItemView that also serves as its own holder, with this fragment as the
     * listener for its buttons.
     */
    private class ListAdapter extends BaseListAdapter<Order> {

        @Override
        protected BaseListAdapter<Order>.ConvertView newConvertView(int position, ViewGroup parent) {
            OrderItemView view = new OrderItemView(getActivity());
            view.setOrderItemViewListener(CompleteFragment.this);
            // The same view is passed as both the row and its holder, which bindData casts back to
            // OrderItemView.
            return new ConvertView(view, view);
        }

        @Override
        protected void bindData(int position, Object viewHolder, final Order item) {
            OrderItemView view = (OrderItemView) viewHolder;
            view.update(item);

            // The click listener is set again on every bind so a recycled row opens the order it
            // now shows; isAlive() is checked before starting the detail screen.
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
     * Affects later requests only; orders already in mOrders stay until the next refresh.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }


    @Override
    public void onCancelOrder(OrderItemView view, final Order orderItem) {
        // A paid order needs a reason typed into a custom dialog, which is sent as the remark; any
        // other order gets a plain confirmation and a cancel request with no remark.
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
                    // An empty reason shows a toast and leaves the dialog open so one can be
                    // entered.
                    if (TextUtils.isEmpty(refusalCause)) {

                        ToastUtil.showToast(getActivity(), "请输入拒绝原因");

                    } else {
                        // The loading dialog stays up until the cancel reply, and on success until
                        // the refresh that follows it finishes.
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
                            // Same request as the paid branch but with no remark; the reply
                            // arrives in onCancelOrderResult.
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
        // orderItem.user must be non-null, since the chat id is read from it.
        CSChatActivity.open(this, orderItem.user.imid);
    }

    @Override
    public void onRefresh() {
        getLoadingDialog().show();
        // The page is reset before the request, so the first page's reply rebuilds the list from
        // empty instead of appending to it.
        page = 1;
        mOrderBusiness.getOrderList("getOrderList", 0, mType, page);
    }

    /**
     * Requests the page after the last one that returned orders; page itself moves only when the
     * reply arrives.
     */
    @Override
    public void onLoadMore() {
        getLoadingDialog().show();
        mOrderBusiness.getOrderList("getOrderList", 0, mType, page);
    }

    /**
     * Any OrderEven reloads the list from page 1 on the main thread; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(OrderEven orderEven) {
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * A refresh reply stops both indicators, since a load more may also be running; a later page's
     * reply stops only the load-more indicator.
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
     * Called after every list reply, including failed ones, so an empty list shows the status
     * layout even when the request failed.
     */
    private void checkData() {
        if (CollectionUtil.isEmptyOrNull(mOrders)) {
            statusLayout.show();
        } else {
            statusLayout.hide();
        }
    }
}
