/*
 * Order review carrying the order number, three int star ratings and a text comment.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/order/evaluation"
)
public class OrderEvaluationParams extends BaseParams{
//	order_sn：订单号
//	goods_star：商品评分
//	business_star：商家评分
//	courier_star：物流评分
//	content：评论内容
	
	@BodyField( name = "order_sn" )
	public String orderId;

	/**
	 * The star ratings are ints and are not range-checked here, so a rating the caller never sets
	 * stays 0.
	 */
	@BodyField( name = "goods_star" )
	public int goodsStar;

	@BodyField( name = "business_star" )
	public int sellerStar;

	@BodyField( name = "courier_star" )
	public int courierStar;

	/**
	 * Unlike the other fields here, this annotation gives no key name.
	 */
	@BodyField( )
	public String content;
}
