/*
 * GET of one goods item's details, chosen by the goods id, which the annotation sends under the
 * key goods_id.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/goods/detail"
)
public class GoodsDetailsParams extends BaseParams {
    /** 商品id  */
    @BodyField( name = "goods_id" )
    public String goodsId;
}
