/*
 * Paged GET of a shop's goods, optionally narrowed to a second-level category. The type field and
 * its TYPE_HOT and TYPE_RECOMMEND values have no BodyField mark, so type is not one of the
 * annotated body fields.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
		method = Method.GET,
		url = "http://203.0.113.10/business/api/goods/list"
)
public class GoodsListParams extends BaseParams {
	
	/**
	 * 热销
	 */
	public static final String TYPE_HOT = "1";
	/**
	 * 热卖推荐
	 */
	public static final String TYPE_RECOMMEND = "2";

	/**
	 * 商品二级分类Id
	 */
	@BodyField( name = "cat_id" )
	public String categoryId;

	/**
	 * The shop id is sent under the key business_id.
	 */
	@BodyField( name = "business_id" )
	public String shopId;
	
	@BodyField
	public long page;
	
	@BodyField
	public long limit;

	/** 热销：1，热卖推荐：2 */
	public String type;
}
