/*
 * Response wrapper for the order list query, converting each raw order into an Order entity.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.selvato.zhaijugou.merchant.biz.request.QueryOrderListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderListResult;
import com.selvato.zhaijugou.merchant.biz.response.ResponseUtil;

import java.util.LinkedList;
import java.util.List;

public class QueryOrderListResultObj extends BaseResult<QueryOrderListParams> {
	public List<OrderObj> data;

	/**
	 * orderList is only assigned when data is non-null. A null element becomes an empty Order, not
	 * null, because toOrder fills a fresh Order only when its input is present.
	 */
	public QueryOrderListResult convert() {
		QueryOrderListResult result = ResponseUtil.convert(new QueryOrderListResult(), this);
		if (data != null) {
			result.orderList = new LinkedList<>();
			for (OrderObj orderObj : data) {
				result.orderList.add(OrderObj.toOrder(orderObj));
			}
		}
		return result;
	}
}
