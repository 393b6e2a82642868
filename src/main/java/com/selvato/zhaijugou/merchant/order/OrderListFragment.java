/*
 * Shows one tab's orders, filtered by the type in mType, in a pull-to-refresh list that never
 * loads more pages. Queries go out through RequestManager, which wraps a QueryListHelper; replies
 * come back through mOrderListener, are checked against this page's type, and are merged by the
 * helper into mOrders and the adapter, after which checkData toggles the empty-state layout. The
 * list is requeried from several places: initView when the page is visible, setUserVisibleHint, an
 * OrderEven on the event bus, and a successful cancel or receipt confirmation. initView must run
 * before any of these can query, since it creates mRequestManager.
 */
package com.selvato.zhaijugou.merchant.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.common.util.LogUtil;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.base.BaseListAdapter;
import com.selvato.zhaijugou.merchant.base.QueryListHelper;
import com.selvato.zhaijugou.merchant.biz.OrderBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.request.CancelOrderParams;
import com.selvato.zhaijugou.merchant.biz.request.QueryOrderListParams;
import com.selvato.zhaijugou.merchant.biz.response.CancelOrderResult;
import com.selvato.zhaijugou.merchant.biz.response.ConfirmReceiptResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderListResult;
import com.selvato.zhaijugou.merchant.cs.CSChatActivity;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.even.OrderEven;
import com.selvato.zhaijugou.merchant.util.InjectView;
import com.selvato.zhaijugou.merchant.util.ToastUtil;
import com.selvato.zhaijugou.merchant.util.ViewInjection;
import com.selvato.zhaijugou.merchant.widget.StatusLayout;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseFragment implements OrderItemView.OrderItemViewListener{
	private final String TAG = OrderListFragment.class.getSimpleName();

	/**
	 * Each of these values is sent as QueryOrderListParams.type, compared with Order.type in
	 * onCancelOrder, and turned into a label by Utils.getTypeDescribe.
	 */
	public static final int TYPE_UNPAID = 1;
	public static final int TYPE_PAID = 2;
	public static final int TYPE_IN_DELIVERY = 3;
	public static final int TYPE_COMPLETE = 4;

	/**
	 * Defaults to unpaid until setType is called or onCreate restores a saved value; it should be
	 * set before the first query, because onQuery and onResponse both read it.
	 */
	private int mType = TYPE_UNPAID;

	@InjectView(id = R.id.swipe_target)
	private ListView mListView;
	@InjectView(id = R.id.layout_swipe)
	private SwipeToLoadLayout mSwipeToLoadLayout;
	@InjectView(id = R.id.status_layout)
	private StatusLayout mStatusLayout;

	private ListAdapter mListAdapter;

	/**
	 * Holds the loaded orders; the helper fills it in onQuerySuccessed and checkData reads it to
	 * decide whether to show the empty state.
	 */
	private List<Order> mOrders = new LinkedList<>();
	private OrderBusiness mOrderBusiness;
	/**
	 * Stays null until initView runs, which is why setUserVisibleHint checks it before querying.
	 */
	private RequestManager mRequestManager;

	private OrderListener mOrderListener = new OrderListener() {
		
		@Override
		public void onQueryOrderListResult(QueryOrderListResult r) {
			// RequestManager drops any reply whose request type differs from this page's type, so
			// only this tab's orders reach the helper.
			mRequestManager.onResponse(r);
		}

		@Override
		public void onCancelOrderResult(CancelOrderResult r) {
			// A successful cancel reloads the list rather than editing mOrders in place; a failure
			// closes the loading dialog opened in onCancelOrder and shows the error.
			if (r.isSuccess()) {
				mRequestManager.requery();
			} else {
				dismissLoadingDialog();
				showFailToast(r);
			}
		}

		@Override
		public void onConfirmReceiptResult(ConfirmReceiptResult r) {
			// Handled the same way as a cancel: success triggers a requery, failure closes the
			// loading dialog and shows the error.
			if (r.isSuccess()) {
				mRequestManager.requery();
			} else {
				dismissLoadingDialog();
				showFailToast(r);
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
		// Registered here and unregistered in onDestroyView, so refreshData only runs while the
		// views exist.
		EventBus.getDefault().register(this);
		LogUtil.d(TAG, "initView:" + getType());
		// Fills the @InjectView fields by looking each id up through the fragment's own
		// findViewById; it must come before anything below that uses mListView or
		// mSwipeToLoadLayout.
		new ViewInjection(this, new ViewInjection.FindViewByIdFunc() {
			@Override
			public View findViewById(int resid) {
				return OrderListFragment.this.findViewById(resid);
			}
		}).inject();

		//设置支持下拉刷新, 不支持上拉加载更多
		mSwipeToLoadLayout.setRefreshEnabled(true);
		mSwipeToLoadLayout.setLoadMoreEnabled(false);

		//初始化列表
		mListAdapter = new ListAdapter();
		mListView.setAdapter(mListAdapter);

		//加载业务对象, 注册监听器
		mOrderBusiness = loadBusiness(OrderBusiness.class);
		mOrderBusiness.registerListener(mOrderListener);

		//初始化查询管理员
		mRequestManager = new RequestManager();

		//在界面可见情况下才查询
		if (getUserVisibleHint() && mRequestManager.getPages() == 0 && !mRequestManager.isInQuery()) {
			LogUtil.d(TAG, "init requery");
			mRequestManager.requery();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can be called before initView, when mRequestManager is still null. After that,
		// every time the page becomes visible it reloads, unless a query is already running.
		if (isVisibleToUser && mRequestManager != null && !mRequestManager.isInQuery()) {
			LogUtil.d(TAG, "visible requery");
			mRequestManager.requery();
		}
	}

	@Override
	public void onDestroyView() {
		// Stops order callbacks from reaching a fragment whose views are gone.
		mOrderBusiness.unregisterListener(mOrderListener);
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * ShippingSettingsActivity posts OrderEven after a delivery succeeds, so every list page that
	 * is still registered reloads.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshData(OrderEven even){
		mRequestManager.requery();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page restored by its manager is made without setType.
		if (savedInstanceState != null) {
			// Falls back to the current mType when the bundle has no "type" key.
			mType = savedInstanceState.getInt("type", mType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", mType);
	}

	/**
	 * 4种订单类型
	 * @param type
	 */
	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}
	
	@Override
	public void onCancelOrder(OrderItemView view, final Order order) {

		// Paid orders need a refusal reason typed into a custom dialog; every other type gets a
		// plain yes/no confirmation.
		if (order.type == TYPE_PAID) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View dialogRefual = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_refusal_reasons, null);
			final EditText refusalCauseEt = (EditText) dialogRefual.findViewById(R.id.refusal_cause_et);
			builder.setView(dialogRefual);
			AlertDialog dialog = builder.show();
			dialog.show();

			dialogRefual.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String refusalCause = refusalCauseEt.getText().toString();
					// An empty reason shows a toast and leaves the dialog open, so no request is
					// sent.
					if (TextUtils.isEmpty(refusalCause)){
						ToastUtil.showToast(getActivity(),"请输入拒绝原因");
					}else {
						showLoadingDialog();
						CancelOrderParams params = new CancelOrderParams();
						params.orderId = order.id;
						// remark is filled in only on this path; the confirmation branch below
						// sends only the order id.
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
							showLoadingDialog();
							CancelOrderParams params = new CancelOrderParams();
							params.orderId = order.id;
							mOrderBusiness.request(this, params);
						}
					}).show();
		}
	}
	
	@Override
	public void onOrderReceiving(OrderItemView view, Order order) {
		ShippingSettingsActivity.openSelf(getActivity(),order.id);
	}
	
	@Override
	public void onClickCustomerService(OrderItemView view, Order order) {
		// Chat opens only when the order has both a seller and a user and the user's imid is not
		// empty; otherwise the tap does nothing.
		if (order.seller != null && order.user != null && !TextUtils.isEmpty(order.user.imid)) {
			CSChatActivity.open(this, order.user.imid);
		} 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds one OrderItemView per row, with this fragment as its listener, so cancel, shipping
	 * and chat taps arrive at the methods above.
	 */
	private class ListAdapter extends BaseListAdapter<Order>{

		@Override
		protected ConvertView newConvertView(int position, ViewGroup parent) {
			OrderItemView view = new OrderItemView(getActivity());
			view.setOrderItemViewListener(OrderListFragment.this);
			// The same OrderItemView serves as both the row view and the holder tag, which is why
			// bindData can cast the tag straight back.
			return new ConvertView(view, view);
		}

		@Override
		protected void bindData(int position, Object viewHolderTag, final Order item) {
			OrderItemView viewHolder = (OrderItemView) viewHolderTag;
			viewHolder.update(item);
			// The click listener is replaced on every bind so that a recycled row opens the
			// details of the order it now shows, not the order it held before.
			viewHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the detail screen only while the fragment is still alive; a late tap
					// does nothing otherwise.
					if (OrderListFragment.this.isAlive()) {
						OrderDetailActivity.startSelf(getActivity(), item.id, true);
					} 
					
				}
			});
		}
	}
	
	/**
	 * Connects QueryListHelper to OrderBusiness: the helper decides when and which page to load,
	 * and this class builds the request and passes replies back.
	 */
	private class RequestManager implements QueryListHelper.Callback<QueryOrderListResult>{
		private QueryListHelper<QueryOrderListResult> mHelper;

		RequestManager() {
			mHelper = new QueryListHelper<>(OrderListFragment.this, this);
			mHelper.setSwipeToLoadLayout(mSwipeToLoadLayout);
			mHelper.delegateProcessScroll(mListView);
		}

		void requery() {
			mHelper.requery();
		}

		boolean isInQuery() {
			return mHelper.isInQuery();
		}

		int getPages() {
			return mHelper.getPages();
		}
		
		void onResponse(QueryOrderListResult r) {
			final QueryOrderListParams p = r.requestEntity;
			// A reply for another type is ignored and leaves the helper's state untouched.
			if (p.type == getType()) {
				LogUtil.i(TAG, "onQueryOrderListResult:" + r.code+", "+getType() + ", " + mHelper.getPages());
				mHelper.onResponse(r);
			}
		}

		@Override
		public long onQuery(int offset, int page) {
			final QueryOrderListParams p = new QueryOrderListParams();
			// The helper counts loaded pages from 0; the server reads 1-based pages.
			p.page = page + 1;
			// The page size comes from the helper, so the helper and the server agree on how many
			// rows make up one page.
			p.limit = mHelper.getCountPerPage();
			p.type = getType();
			// The long returned by OrderBusiness.request is handed back to the helper as the
			// result of onQuery.
			return mOrderBusiness.request(this, p);
		}

		@Override
		public void onQueryFailed(QueryOrderListResult r) {
			mHelper.delegateProcessQueryFailed(r);
			// Both the failure and the success path end in checkData, so the empty-state layout
			// matches mOrders after every reply.
			checkData();
		}

		@Override
		public void onQuerySuccessed(QueryOrderListResult r) {
			mHelper.delegateProcessQuerySuccessed(r, mOrders, r.orderList, mListAdapter);
			checkData();
		}
	}

	private void checkData() {
		// Shows the status layout when mOrders is null or empty, for example when the first reply
		// returns no orders, and hides it once any order is present.
		if (CollectionUtil.isEmptyOrNull(mOrders)) {
			mStatusLayout.show();
		} else {
			mStatusLayout.hide();
		}
	}
}
