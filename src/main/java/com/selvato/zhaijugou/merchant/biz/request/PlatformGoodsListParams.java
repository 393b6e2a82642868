/*
 * Paged GET of platform goods by category with a search key. It targets the same URL as
 * GoodsListParams but has no shop id or type.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/goods/list"
)
public class PlatformGoodsListParams extends BaseParams {

    @BodyField( name = "cat_id" )
    public String categoryId;

	@BodyField
	public long limit;

	@BodyField
	public long page;

	@BodyField (name = "key")
	public String key;

}
