/*
 * Extends the order conversion with detail-only data: consignee, payment code, courier and review.
 * The shared fields are filled by OrderObj.toOrder before the detail-only fields are added.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.lannedor.common.util.PrimitiveConvertUtil;
import com.selvato.zhaijugou.merchant.entity.Customer;
import com.selvato.zhaijugou.merchant.entity.Logistics;
import com.selvato.zhaijugou.merchant.entity.OrderDetail;

public class OrderDetailObj extends OrderObj {
	public String cnee_name;
	public String cnee_mobile;
	public String cnee_address;
	public String pay_code;
	public String courier_name;
	public String courier_mobile;
	public EvaluateObj comment;

	/**
	 * Returns null for null input. Customer and Logistics are always created, even when their
	 * source strings are null. evaluate stays null when the response has no comment, and payment
	 * falls back to 0.
	 */
	public static OrderDetail toOrderDetail(OrderDetailObj orderDetailObj) {
		if (orderDetailObj == null) {
			return null;
		}

		// The cast holds because toOrder fills and returns the same OrderDetail instance it was
		// given.
		OrderDetail orderDetail = (OrderDetail) toOrder(new OrderDetail(), orderDetailObj);
		orderDetail.customer = new Customer();
		orderDetail.customer.name = orderDetailObj.cnee_name;
		orderDetail.customer.phone = orderDetailObj.cnee_mobile;
		orderDetail.address = orderDetailObj.cnee_address;
		orderDetail.payment = PrimitiveConvertUtil.toInt(orderDetailObj.pay_code, 0);
		orderDetail.logistics = new Logistics();
		orderDetail.logistics.courierName = orderDetailObj.courier_name;
		orderDetail.logistics.courierPhone = orderDetailObj.courier_mobile;
		orderDetail.evaluate = EvaluateObj.toEvaluate(orderDetailObj.comment);

		return orderDetail;
	}
}
