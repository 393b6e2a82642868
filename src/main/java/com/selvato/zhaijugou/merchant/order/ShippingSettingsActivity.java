/*
 * Collects delivery settings for one order and submits them. The user picks a delivery range
 * first, which unlocks the staff list; a chosen staff member arrives as a UserInfo on the event
 * bus. Apply sends the order id and staff id through postOrderDelivery. On success it posts
 * OrderEven, so open order lists reload, and finishes the activity.
 */
package com.selvato.zhaijugou.merchant.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.OrderBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.entity.UserInfo;
import com.selvato.zhaijugou.merchant.even.OrderEven;
import com.selvato.zhaijugou.merchant.widget.ChooseDeliveryDistanceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShippingSettingsActivity
		extends BaseActivity
		implements ChooseDeliveryDistanceDialog.OnChooseDeliveryDistanceListener {

	public static final String EXTRA_ORDER_ID = "extra:order_id";

	@BindView(R.id.tv_delivery_distance)
	TextView tvDeliveryDistance;
	@BindView(R.id.tv_range)
	TextView tvRange;
	@BindView(R.id.delivery_staff_tv)
	TextView deliveryStaffTv;
	/**
	 * 0 means no range has been chosen yet; otherwise it holds the chosen dialog index plus one,
	 * so 1 means "2公里" and 2 means "3公里".
	 */
	private int distance = 0;
	private OrderBusiness orderBusiness;
	private String orderId;
	private UserInfo userInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shipping_settings;
	}

	@Override
	protected void init(Bundle savedInstanceState, View container) {
		EventBus.getDefault().register(this);
		setMainTitle("配送设置");
		orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		orderBusiness = loadBusiness(OrderBusiness.class);
		orderBusiness.registerListener(orderListener);
	}

	@OnClick({R.id.delivery_distance_item_view, R.id.delivery_staff_item_view, R.id.apply_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.delivery_distance_item_view:
				//选择配送范围
				ChooseDeliveryDistanceDialog dialog = new ChooseDeliveryDistanceDialog(this, this);
				dialog.show();
				break;
			case R.id.delivery_staff_item_view:
				// The staff list is opened with the chosen distance, so it stays closed until a
				// range has been picked.
				if (distance==0) {
					showToast("请选择配送范围");
				}else {
					DeliveryStaffListActivity.openSelf(this,distance);
				}
				break;
			case R.id.apply_btn:
				//提交
				if (userInfo==null) {
					userInfo = new UserInfo();
					userInfo.id = "0";
				}
				getLoadingDialog().show();
				orderBusiness.postOrderDelivery(this,orderId,userInfo.id);
				break;
		}
	}

	@Override
	public void onChooseDeliveryDistance(int deliveryDistance) {
		switch (deliveryDistance) {
			case 0:
				tvRange.setText("2公里");
				break;
			case 1:
				tvRange.setText("3公里");
				break;
			default:
				break;
		}
		// For example, index 1 gives distance 2. An index other than 0 or 1 leaves the label
		// unchanged but still sets distance.
		distance = deliveryDistance+1;
	}

	public static void openSelf(Context context, String orderId) {
		Intent intent = new Intent(context,ShippingSettingsActivity.class);
		intent.putExtra(EXTRA_ORDER_ID,orderId);
		context.startActivity(intent);
	}

	OrderListener orderListener = new OrderListener() {
		@Override
		public void onOrderDeliveryResult(BaseResult r) {
			super.onOrderDeliveryResult(r);
			// On success it notifies the list pages and closes this screen; the loading dialog is
			// dismissed whether or not the request succeeded.
			if (r.isSuccess()) {
				EventBus.getDefault().post(new OrderEven());
				finish();
			}
			getLoadingDialog().dismiss();
		}
	};

	@Override
	protected void actionFinish() {
		super.actionFinish();
		// Unregisters from the bus when the screen finishes, matching the register call in init.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any UserInfo posted while this screen is registered becomes the chosen staff member, and its
	 * nickname is shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		deliveryStaffTv.setText(userInfo.nickname);
	}
}
