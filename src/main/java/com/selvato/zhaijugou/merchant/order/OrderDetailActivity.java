/*
 * Read-only order detail screen. It receives an order id and a courier flag through startSelf,
 * then requests the detail through OrderBusiness while a loading dialog is shown and the content
 * is hidden. The registered listener forwards the QueryOrderDetailResult to
 * onQueryOrderDetailResult. When the code is 0, that method reveals the content and fills the
 * views through the show* helpers, which expects the injected views to be set up in init
 * beforehand. The listener is unregistered in actionFinish.
 */
package com.selvato.zhaijugou.merchant.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.OrderBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.OrderListener;
import com.selvato.zhaijugou.merchant.biz.request.QueryOrderDetailParams;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderDetailResult;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.entity.OrderDetail;
import com.selvato.zhaijugou.merchant.util.InjectView;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;
import com.selvato.zhaijugou.merchant.widget.GoodsView;
import com.selvato.zhaijugou.merchant.widget.StarLayout;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Intent extra keys written by startSelf and read back in init.
     */
    private static final String EXTRA_IS_COURIER = "extra:is_courier";
    private static final String BUNDLE_ORDER_ID = "order_id";

    @InjectView(id = R.id.layout_content)
    private LinearLayout mContentLayout;
    @InjectView(id = R.id.tv_order_id)
    private TextView mOrderIdView;
    @InjectView(id = R.id.tv_order_time)
    private TextView mOrderTimeView;
    @InjectView(id = R.id.btn_state)
    private TextView mStateView;
    @InjectView(id = R.id.tv_seller_name)
    private TextView mSellerNameView;
    @InjectView(id = R.id.layout_goods)
    private LinearLayout mGoodsContainer;
    @InjectView(id = R.id.tv_sum_price)
    private TextView mSumPriceView;
    @InjectView(id = R.id.tv_summry)
    private TextView mSummaryView;
    @InjectView(id = R.id.tv_state_info)
    private TextView mStateInfoView;
    @InjectView(id = R.id.tv_delivery_clerk)
    private TextView mDeliveryClerkView;
    @InjectView(id = R.id.tv_delivery_fee)
    private TextView mDeliveryFeeView;
    @InjectView(id = R.id.tv_comment_content)
    private TextView mCommentContentView;
    @InjectView(id = R.id.layout_goods_star)
    private StarLayout mGoodsStarLayout;
    @InjectView(id = R.id.layout_seller_star)
    private StarLayout mSellerStarLayout;
    @InjectView(id = R.id.layout_delivery_star)
    private StarLayout mDeliveryStarLayout;
    @InjectView(id = R.id.tv_delivery_customer)
    private TextView mDeliveryCustomerView;
    @InjectView(id = R.id.tv_delivery_address)
    private TextView mDeliveryAddressView;
    @InjectView(id = R.id.tv_payment)
    private TextView mPaymentView;
    @InjectView(id = R.id.order_more_detail_layout)
    private View mOrderMoreDetailView;

    private OrderBusiness mOrderBusiness;
    private boolean mIsCourier;
    private String mOrderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState, View container) {
        setMainTitle(getString(R.string.order_detail_title));

        // May be null when the screen is not started through startSelf. It is sent to the server
        // as-is.
        mOrderId = getIntent().getStringExtra(BUNDLE_ORDER_ID);

        // Fills the @InjectView fields. It must run before any field, such as mContentLayout, is
        // used below.
        injectViews();

        mIsCourier = getIntent().getBooleanExtra(EXTRA_IS_COURIER, false);
        mOrderBusiness = loadBusiness(OrderBusiness.class);
        mOrderBusiness.registerListener(mOrderListener);

        // Kept hidden until a successful result arrives, so a failed query leaves the screen
        // blank.
        mContentLayout.setVisibility(View.GONE);

        // The dialog is shown before the request and is dismissed first thing in
        // onQueryOrderDetailResult.
        showLoadingDialog();
        QueryOrderDetailParams params = new QueryOrderDetailParams();
        params.orderId = mOrderId;
        mOrderBusiness.request(this, params);
    }

    /**
     * Unregisters the listener so a late result does not update a finished screen.
     */
    @Override
    protected void actionFinish() {
        super.actionFinish();

        mOrderBusiness.unregisterListener(mOrderListener);
    }

    /**
     * The dialog is dismissed before the code check, so it closes on both success and failure. A
     * nonzero code leaves the content hidden.
     */
    private void onQueryOrderDetailResult(QueryOrderDetailResult result) {
        dismissLoadingDialog();

        if (result.code == 0) {
            mContentLayout.setVisibility(View.VISIBLE);

            OrderDetail order = result.info;

            // Prefixes the id with the order_id string, then appends order.id as-is.
            mOrderIdView.setText(getString(R.string.order_id) + order.id);
            mOrderTimeView.setText(StringFormatHelper.formatYear_Minute(order.createTime));
            // The state text is set here and set again in showStateInfos with the same value.
            mStateView.setText(Utils.getTypeDescribe(this, order.type));

            // The extra detail section is hidden for unpaid, paid and in-delivery orders. Any
            // other type, such as a completed order, shows it.
            switch (result.info.type) {
                case Order.TYPE_UNPAID:
                case Order.TYPE_PAID:
                case Order.TYPE_IN_DELIVERY:
                    mOrderMoreDetailView.setVisibility(View.GONE);
                    break;
                default:
                    mOrderMoreDetailView.setVisibility(View.VISIBLE);
                    break;
            }

            showSellerInfos(order);
            showGoodsInfos(order);
            showCustomerInfos(order);
            showEvaluateInfos(order);
            showLogisticsInfos(order);
            showStateInfos(order);
        }
    }

    /**
     * The seller name is set only when user is present; otherwise the view keeps its layout text.
     */
    private void showSellerInfos(OrderDetail order) {
        if (order.user != null) {
            mSellerNameView.setText(order.user.nickname);
        }
    }

    /**
     * Adds one GoodsView per goods to the container, then fills it with updateGoods. A null list
     * adds no rows, but the summary and price are still set.
     */
    private void showGoodsInfos(OrderDetail order) {
        if (order.goodses != null) {
            for (Goods goods : order.goodses) {
                GoodsView goodsView = new GoodsView(this);
                mGoodsContainer.addView(goodsView);
                goodsView.updateGoods(goods);
            }
        }

        // goodsCount fills the goods_summary format argument; it is not recounted from goodses.
        mSummaryView.setText(getString(R.string.goods_summary, order.goodsCount));
        mSumPriceView.setText(StringFormatHelper.formatPriceString(order.orderPrice));
    }

    private void showStateInfos(OrderDetail order) {
        mStateView.setText(Utils.getTypeDescribe(this, order.type));
        // Falls back to the type description when stateInfo is null or empty.
        mStateInfoView.setText(TextUtils.isEmpty(order.stateInfo) ? Utils.getTypeDescribe(this, order.type) : order.stateInfo);
    }

    private void showLogisticsInfos(OrderDetail order) {
        // Without logistics, the clerk line is left unchanged and the fee shows a formatted 0.0.
        if (order.logistics != null) {
            mDeliveryClerkView.setText(order.logistics.courierName + " " + order.logistics.courierPhone);
            mDeliveryFeeView.setText(StringFormatHelper.formatPriceString(order.logisticsPrice));
        } else {
            mDeliveryFeeView.setText(StringFormatHelper.formatPriceString(0.0F));
        }
    }

    /**
     * With no evaluation, the star layouts and comment keep their default state.
     */
    private void showEvaluateInfos(OrderDetail order) {
        if (order.evaluate != null) {
            mGoodsStarLayout.updateStar(order.evaluate.goodsStars);
            mSellerStarLayout.updateStar(order.evaluate.sellerStars);
            mDeliveryStarLayout.updateStar(order.evaluate.logisticsStars);
            mCommentContentView.setText(order.evaluate.comment);
        }
    }

    /**
     * The address is set even when customer is null.
     */
    private void showCustomerInfos(OrderDetail order) {
        if (order.customer != null) {
            mDeliveryCustomerView.setText(order.customer.name + " " + order.customer.phone);

        }
        mDeliveryAddressView.setText(order.address);

        // Only WeChat and Alipay get a label; any other payment value leaves the view's text as it
        // is.
        switch (order.payment) {
            case OrderDetail.PAYMENT_WECHAT:
                mPaymentView.setText("微信");
                break;
            case OrderDetail.PAYMENT_ALIPAY:
                mPaymentView.setText("支付宝");
                break;
        }
    }

    /**
     * The only shown entry point that fills both extras read in init.
     */
    public static void startSelf(Context context, @NonNull String orderId, boolean isCourier) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(BUNDLE_ORDER_ID, orderId);
        intent.putExtra(EXTRA_IS_COURIER, isCourier);
        context.startActivity(intent);

    }

    /**
     * Delegates to the activity method of the same name, so the result handling lives in one
     * place.
     */
    private OrderListener mOrderListener = new OrderListener() {
        @Override
        public void onQueryOrderDetailResult(QueryOrderDetailResult result) {
            OrderDetailActivity.this.onQueryOrderDetailResult(result);
        }
    };
}
