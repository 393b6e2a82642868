/*
 * Parameters for the confirm-goods call on an order; the only body field is the order id, sent
 * under the key order_sn.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/order/confirm-goods"
)
public class ConfirmReceiptParams extends BaseParams {
    /** 订单id  */
    @BodyField( name = "order_sn" )
    public String orderId;

}
