/*
 * Compact list row for one order. It inflates item_order into itself and uses ViewInjection to
 * fill the @InjectView fields and wire the three buttons to the handler methods named in their
 * click values. update copies an Order into the seller, goods and state sections. The button
 * handlers report actions on the stored order to an OrderItemViewListener, so update and
 * setOrderItemViewListener must be called before a button is tapped.
 */
package com.selvato.zhaijugou.merchant.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.common.util.CollectionUtil;
import com.lannedor.imageloader.ImageLoader;
import com.lannedor.imageloader.ImageProcessor;
import com.lannedor.imageloader.ImageView;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.entity.Goods;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.util.ImageHelper;
import com.selvato.zhaijugou.merchant.util.InjectView;
import com.selvato.zhaijugou.merchant.util.StringFormatHelper;
import com.selvato.zhaijugou.merchant.util.ViewInjection;
import com.selvato.zhaijugou.merchant.widget.LeftRightTextView;

public class OrderItemView extends LinearLayout {

    @InjectView(id = R.id.tv_order_id)
    private TextView mOrderIdView;
    @InjectView(id = R.id.tv_order_time)
    private TextView mOrderTimeView;
    @InjectView(id = R.id.tv_state_info)
    private TextView mStateInfoView;
    @InjectView(id = R.id.tv_seller_name)
    private TextView mSellerNameView;
    @InjectView(id = R.id.tv_summry1)
    private TextView mSummary1View;
    @InjectView(id = R.id.layout_goods)
    private LinearLayout mGoodsContainer;
    @InjectView(id = R.id.tv_sum_price)
    private TextView mSumPriceView;
    @InjectView(id = R.id.tv_summry2)
    private TextView mSummary2View;
    @InjectView(id = R.id.ic_state)
    private android.widget.ImageView mStateIcon;
    /**
     * Each click value names a private handler method below; the two must stay in sync when either
     * is renamed.
     */
    @InjectView(click = "onClickStateBtn", id = R.id.btn_state)
    private Button mStateBtn;
    @InjectView(click = "onClickStateBtn2", id = R.id.btn_state2)
    private Button mStateBtn2;
    @InjectView(click = "onClickSellerServiceBtn", id = R.id.btn_seller_service)
    private Button mSellerServiceBtn;
    @InjectView(id = R.id.ic_seller)
    private ImageView mSellerIcon;

    private Order mOrder;
    private OrderItemViewListener mListener;

    /**
     * Callbacks for the actions the row's buttons can trigger on its current order.
     */
    public interface OrderItemViewListener {
        void onOrderReceiving(OrderItemView v, Order order);

        void onClickCustomerService(OrderItemView v, Order order);

        void onCancelOrder(OrderItemView v, Order order);
    }

    public OrderItemView(Context context) {
        super(context);
        init();
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here. The layout is inflated with attachToRoot set to true, so the
     * injected views become children of this LinearLayout.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.colorWhite));

        LayoutInflater.from(getContext()).inflate(R.layout.item_order, this, true);

        // Finds views by id within this view.
        new ViewInjection(this, new ViewInjection.FindViewByIdFunc() {
            @Override
            public View findViewById(int id) {
                return OrderItemView.this.findViewById(id);
            }
        }).inject();
    }

    public void setOrderItemViewListener(OrderItemViewListener listener) {
        mListener = listener;
    }

    /**
     * A null order is ignored, and the row keeps showing the previous order.
     */
    public void update(Order order) {
        if (order != null) {
            mOrder = order;
            mOrderIdView.setText(getContext().getString(R.string.order_id) + order.id);
            mOrderTimeView.setText(StringFormatHelper.formatYear_Minute(order.createTime));

            showSellerInfos(order);
            showGoodsInfos(order);
            showStateInfos(order);
        }
    }

    /**
     * With no user, the icon resets to the placeholder and both texts are cleared. If the user
     * exists but has no avatar, the icon is left as it was.
     */
    private void showSellerInfos(Order order) {
        if (order.user != null) {
            if (order.user.avatar != null) {
                ImageLoader.get().create(getContext())
                        .loadUrl(order.user.avatar.url)
                        .view(mSellerIcon)
                        .circle()
                        .scaleType(ImageProcessor.SCALE_CENTER_CROP)
                        .placeholder(ImageHelper.getSellerPlaceHolderResid())
                        .process();
            }
            mSellerNameView.setText(order.user.nickname);
            mSellerServiceBtn.setText(R.string.customer_service);
        } else {
            ImageLoader.get().create(getContext())
                    .view(mSellerIcon)
                    .loadRes(ImageHelper.getSellerPlaceHolderResid())
                    .process();
            mSellerNameView.setText(null);
            mSellerServiceBtn.setText(null);
        }
    }

    private void showGoodsInfos(Order order) {
        // The container is cleared first, so a reused row does not keep goods from an earlier
        // order.
        mGoodsContainer.removeAllViews();
        if (order.goodses != null) {
            int i = 0;
            for (Goods goods : order.goodses) {
                // The counter is incremented before the check, so only the first four goods are
                // shown. With 6 goods, items 1 to 4 get rows and 5 to 6 are skipped.
                i++;
                if (i < 5) {
                    LeftRightTextView goodsView = new LeftRightTextView(getContext());
                    goodsView.getLeftTextView().setText(goods.name);
                    goodsView.getRightTextView().setText("x " + goods.count);

                    mGoodsContainer.addView(goodsView, new LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) getContext().getResources().getDimension(R.dimen.order_item_goods_height)));
                }
            }
        }

        // An ellipsis marks that goods were left out, that is, more than four items. Otherwise the
        // text is cleared.
        mSummary1View.setText(CollectionUtil.getSize(order.goodses) > 4 ? "......" : null);
        mSummary2View.setText(getContext().getString(R.string.goods_summary, order.goodsCount));
        mSumPriceView.setText(StringFormatHelper.formatPriceString(order.orderPrice));
    }

    private void showStateInfos(Order order) {
        // The phone icon is hidden by default; only the in-delivery case with a courier phone
        // shows it.
        mStateIcon.setVisibility(GONE);
        switch (order.state) {
            // Only the cancel button is shown. The pay text is set on a hidden button.
            case Order.STATE_UNPAID://等待付款
                mStateInfoView.setText(order.stateInfo);
                mStateBtn2.setVisibility(VISIBLE);
                mStateBtn.setVisibility(GONE);
                mStateBtn2.setText(R.string.cancel);
                mStateBtn.setText(R.string.pay);
                break;
            // Only the accept button is shown; the reject text is set on a hidden button.
            case Order.STATE_SHIPPING://等待接单
                mStateInfoView.setText(order.stateInfo);
                mStateBtn2.setVisibility(GONE);
                mStateBtn2.setText("拒绝");
                mStateBtn.setVisibility(VISIBLE);
                mStateBtn.setText("接单");
                break;
            case Order.STATE_IN_DELIVERY://配送中
                // Builds the info line from the courier data when a name or phone is present.
                // Otherwise it falls back to stateInfo.
                if (order.logistics != null && (!TextUtils.isEmpty(order.logistics.courierName) || !TextUtils.isEmpty(order.logistics.courierPhone))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getContext().getString(R.string.order_in_delivery_def_info));
                    if (!TextUtils.isEmpty(order.logistics.courierName)) {
                        // Names longer than four characters are cut to their first four, so a
                        // six-character name shows only the first four.
                        if (order.logistics.courierName.length() > 4) {
                            sb.append(order.logistics.courierName.substring(0, 4));
                        } else {
                            sb.append(order.logistics.courierName);
                        }
                        sb.append(" ");
                    }

                    if (!TextUtils.isEmpty(order.logistics.courierPhone)) {
                        sb.append(order.logistics.courierPhone);
                        mStateIcon.setVisibility(VISIBLE);
                        mStateIcon.setImageResource(R.drawable.icon_phone);

                    }
                    mStateInfoView.setText(sb.toString());
                } else {
                    mStateInfoView.setText(order.stateInfo);
                }
                // Both buttons end up hidden in this state.
                mStateBtn2.setVisibility(VISIBLE);
                mStateBtn.setVisibility(GONE);
                mStateBtn2.setVisibility(GONE);
                break;
            default:
                mStateInfoView.setText(order.stateInfo);
                mStateBtn2.setVisibility(GONE);
                mStateBtn.setVisibility(GONE);
                break;
        }
    }

    private void onClickSellerServiceBtn() {
        mListener.onClickCustomerService(this, mOrder);
    }

    /**
     * Only orders in STATE_SHIPPING report the tap, as an order accept. Taps in other states do
     * nothing.
     */
    private void onClickStateBtn() {
        switch (mOrder.state) {
            case Order.STATE_SHIPPING:
                mListener.onOrderReceiving(this, mOrder);
                break;
        }
    }

    /**
     * Switches on type, not state. Cancel is reported only for unpaid or paid types, and only when
     * a listener is set.
     */
    private void onClickStateBtn2() {
        switch (mOrder.type) {
            case Order.TYPE_UNPAID:
            case Order.TYPE_PAID:
                if (mListener != null) {
                    mListener.onCancelOrder(this, mOrder);
                }
                break;
        }

    }
}
