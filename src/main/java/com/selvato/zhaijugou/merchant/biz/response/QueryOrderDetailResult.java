/*
 * Order detail response read from a JSON info field, and isSuccess checks only the status.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.QueryOrderDetailParams;
import com.selvato.zhaijugou.merchant.entity.OrderDetail;

public class QueryOrderDetailResult extends BaseResult<QueryOrderDetailParams> {
    public OrderDetail info;
}
