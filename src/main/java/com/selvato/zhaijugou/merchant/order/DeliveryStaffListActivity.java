/*
 * Screen that lists delivery staff and lets the user pick one. The caller chooses a distance type,
 * and that type is passed to OrderBusiness.getDeliveryStaffList. The staff list comes back through
 * the registered OrderListener, which fills the adapter and closes the loading dialog. Tapping a
 * row posts the chosen UserInfo on the default EventBus and closes the screen, so the caller must
 * subscribe to UserInfo events to receive the choice.
 */
package com.selvato.zhaijugou.merchant.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.lannedor.common.adapter.recyclerview.BaseQuickAdapter;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.OrderBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.response.DeliveryStaffResult;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 配送员列表
 */
public class DeliveryStaffListActivity extends BaseActivity {

    @BindView(R.id.delivery_staff_list_recyler_view)
    RecyclerView deliveryStaffListRecylerView;

    private DeliveryStaffAdapter deliveryStaffAdapter;
    private OrderBusiness orderBusiness;
    /**
     * Intent extra key that carries the distance type from openSelf to init.
     */
    public static final String DISTANCE_TYPE = "extra:distance_type";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_staff_list;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle("配送员列表");
        // Defaults to 1 when the extra is absent, for example when the screen is started without
        // openSelf.
        int distanceType = getIntent().getIntExtra(DISTANCE_TYPE, 1);
        // The field is assigned here by a direct lookup, so it is set before the layout manager
        // and adapter are attached on the next lines.
        deliveryStaffListRecylerView = (RecyclerView) findViewById(R.id.delivery_staff_list_recyler_view);
        deliveryStaffListRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        deliveryStaffAdapter = new DeliveryStaffAdapter(getApplicationContext());
        deliveryStaffListRecylerView.setAdapter(deliveryStaffAdapter);

        // The selected row is handed back only through EventBus; no activity result is set.
        deliveryStaffAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo item = (UserInfo) adapter.getItem(position);
                EventBus.getDefault().post(item);
                finish();
            }
        });

        // The listener must be registered before the request is sent, or the result callback could
        // be missed.
        orderBusiness = loadBusiness(OrderBusiness.class);
        orderBusiness.registerListener(orderListener);

        // The dialog is shown before the request. The listener dismisses it whether the result
        // succeeds or fails.
        getLoadingDialog().show();
        orderBusiness.getDeliveryStaffList(this, distanceType);
    }

    /**
     * Receives the staff list result. On failure the adapter keeps its current data, which is
     * empty on first load.
     */
    OrderListener orderListener = new OrderListener() {

        @Override
        public void onDeliveryStaffResult(DeliveryStaffResult result) {
            super.onDeliveryStaffResult(result);
            if (result.isSuccess()) {
                deliveryStaffAdapter.setNewData(result.userInfos);
            }
            getLoadingDialog().dismiss();
        }
    };

    /**
     * Starts this screen with the given distance type stored under DISTANCE_TYPE.
     */
    public static void openSelf(Context context, int type) {
        Intent intent = new Intent(context, DeliveryStaffListActivity.class);
        intent.putExtra(DISTANCE_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Unregisters the listener when the screen finishes, so later results no longer touch this
     * adapter or dialog.
     */
    @Override
    protected void actionFinish() {
        super.actionFinish();
        orderBusiness.unregisterListener(orderListener);
    }
}
