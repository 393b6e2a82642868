/*
 * Paged GET of orders filtered by type and cat. All four fields are ints, unlike the long paging
 * used in the goods lists, and each is 0 when unset.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/order/list"
)
public class QueryOrderListParams extends BaseParams {

    /**
     * 第几页
     */
    @BodyField
    public int page;

    /**
     * 每页显示的条数
     */
    @BodyField
    public int limit;


    /**
     * 订单类型
     */
    @BodyField
    public int type;


    /**
     * 订单显示类型
     */
    @BodyField
    public int cat;
}
