/*
 * Paged order list read from a JSON orderList field, with hasNext inherited for paging.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.QueryOrderListParams;
import com.selvato.zhaijugou.merchant.entity.Order;

import java.util.List;

public class QueryOrderListResult extends BaseQueryListResult<QueryOrderListParams> {
    public List<Order> orderList;
}
