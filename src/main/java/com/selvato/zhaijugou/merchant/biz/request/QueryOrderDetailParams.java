/*
 * GET of one order's detail, chosen by the order number that the annotation sends under the key
 * order_sn.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/order/detail"
)
public class QueryOrderDetailParams extends BaseParams {

    /**
     * 订单id
     */
    @BodyField( name = "order_sn" )
    public String orderId;
}
