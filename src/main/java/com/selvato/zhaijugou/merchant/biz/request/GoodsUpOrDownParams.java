/*
 * Up-or-down request for one goods item, identified by goods_id alone; no target state is sent
 * with it.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/goods/up-or-down"
) 
public class GoodsUpOrDownParams extends BaseParams {
    @BodyField
    public String goods_id;//商品id
}
