/*
 * Delivery request that pairs a courier id with an order number, plus the text of the push
 * message.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/order/delivery"
)
public class OrderDeliveryParams extends BaseParams {
    @BodyField
    public String courier_id;//配送员id
    @BodyField
    public String order_sn;//订单id
    @BodyField
    public String content;//推送消息内容
}
