/*
 * Response wrapper for the order detail query, converting data into an OrderDetail held in the
 * result.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.selvato.zhaijugou.merchant.biz.request.QueryOrderDetailParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.QueryOrderDetailResult;
import com.selvato.zhaijugou.merchant.biz.response.ResponseUtil;

public class QueryOrderDetailResultObj extends BaseResult<QueryOrderDetailParams> {
	public OrderDetailObj data;

	/**
	 * info is null when data is null, because toOrderDetail returns null for null input.
	 */
	public QueryOrderDetailResult convert() {
		QueryOrderDetailResult result = ResponseUtil.convert(new QueryOrderDetailResult(), this);
		result.info = OrderDetailObj.toOrderDetail(data);
		return result;
	}

}
