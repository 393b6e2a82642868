/*
 * Response to placing an order, holding the pay info that Gson reads from the data object, and
 * success requires status 0 and a non-empty order_sn.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.PlaceOrderParams;

public class PlaceOrderResult extends BaseResult<PlaceOrderParams> {
    @SerializedName(value = "data")
    public OrderPayInfo orderPayInfo;

    /**
     * Amounts are floats mapped from order_amount, goods_amount and privilege_price, and
     * logisticsPrice takes the privilege_price value.
     */
    public static class OrderPayInfo {
        @SerializedName(value = "order_sn")
        public String orderId;
        @SerializedName(value = "order_amount")
        public float orderPrice;
        @SerializedName(value = "goods_amount")
        public float goodsPrice;
        @SerializedName(value = "privilege_price")
        public float logisticsPrice;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && orderPayInfo != null && !TextUtils.isEmpty(orderPayInfo.orderId);
    }
}
