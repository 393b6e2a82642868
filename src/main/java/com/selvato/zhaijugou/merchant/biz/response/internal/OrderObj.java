/*
 * Converts an order record from the response into an Order entity. It maps the seller through
 * BusinessObj and each line through OrderGoods, and turns the numeric string fields into ints and
 * floats with defaults. The two-argument toOrder fills a caller-supplied Order, which lets
 * OrderDetailObj reuse it for the shared fields.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.lannedor.common.util.PrimitiveConvertUtil;
import com.selvato.zhaijugou.merchant.biz.Utils;
import com.selvato.zhaijugou.merchant.entity.Order;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

import java.util.LinkedList;
import java.util.List;

public class OrderObj {
	public String order_sn;
	public String type;
	public String created_at;
	public UserInfo user;
	public String status;
	public String status_name;
	public String goods_count;
	public String goods_amount;
	public String exp_amount;
	public String amount;
	public BusinessObj business;
	public List<OrderGoods> goods;

	public static Order toOrder(OrderObj orderObj) {
		return toOrder(new Order(), orderObj);
	}

	/**
	 * A null orderObj returns order untouched. For the single-argument form, that means an empty
	 * new Order.
	 */
	public static Order toOrder(Order order, OrderObj orderObj) {
		if (orderObj != null) {
			order.id = orderObj.order_sn;
			order.createTime = Utils.getTime(orderObj.created_at);
			// type defaults to 1, while state and goodsCount default to 0.
			order.type = PrimitiveConvertUtil.toInt(orderObj.type, 1);
			order.state = PrimitiveConvertUtil.toInt(orderObj.status, 0);
			order.stateInfo = orderObj.status_name;
			order.goodsCount = PrimitiveConvertUtil.toInt(orderObj.goods_count, 0);
			// seller is never null here, because toSeller returns a fresh Seller even without a
			// business record.
			order.seller = BusinessObj.toSeller(orderObj.business);
			// goodses is always a new list, so it is empty rather than null when goods is absent.
			// A null line adds a null entry.
			order.goodses = new LinkedList<>();
			if (orderObj.goods != null) {
				for (OrderGoods orderGoods : orderObj.goods) {
					order.goodses.add(OrderGoods.toGoods(orderGoods));
				}
			}
			// user is only overwritten when present, so a user already set on the passed order is
			// kept.
			if (orderObj.user != null) {
				order.user = orderObj.user;
			}
			order.goodsPrice = PrimitiveConvertUtil.toFloat(orderObj.goods_amount, 0);
			order.orderPrice = PrimitiveConvertUtil.toFloat(orderObj.amount, 0);
			order.logisticsPrice = PrimitiveConvertUtil.toFloat(orderObj.exp_amount, 0);
		}

		return order;
	}
}
