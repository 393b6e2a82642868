package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.CancelOrderResult;
import com.selvato.zhaijugou.merchant.biz.response.ConfirmReceiptResult;
import com.selvato.zhaijugou.merchant.biz.response.DeliveryStaffResult;
import com.selvato.zhaijugou.merchant.biz.response.OrderEvaluationResult;
import com.selvato.zhaijugou.merchant.biz.response.PlaceOrderResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderDetailResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderListResult;

/**
 * @description:订单相关的界面回调接口
 */

public class OrderListener {
    /**
     * 查询订单列表接口返回结果
     *
     * @param result
     */
    public void onQueryOrderListResult(QueryOrderListResult result) {
    }
    /**
     * 查询订单列表接口返回结果(待付款)
     *
     * @param result
     */
    public void QueryUnpaidOrderDetailResult(QueryOrderListResult result) {
    }

    /**
     * 查询订单明细接口返回结果
     *
     * @param result
     */
    public void onQueryOrderDetailResult(QueryOrderDetailResult result){

    }

    /**
     * 订单提交支付接口返回结果
     *
     * @param result
     */
    public void onPlaceOrderResult(PlaceOrderResult result) {
    }

    /**
     * 评价订单信息
     *
     * @param result
     */
    public void onEvaluationOrderResult(OrderEvaluationResult result){

    }

    /**
     * 取消订单信息
     *
     * @param result
     */
    public void onCancelOrderResult(CancelOrderResult result) {

    }

    /**
     * 确认收货信息
     *
     * @param result
     */
    public void onConfirmReceiptResult(ConfirmReceiptResult result) {

    }

    /**
     * 配送人员信息
     *
     * @param result
     */
    public void onDeliveryStaffResult(DeliveryStaffResult result) {

    }

    /**
     * 订单发货信息
     * @param result
     */
    public void onOrderDeliveryResult(BaseResult result) {
    }
}
