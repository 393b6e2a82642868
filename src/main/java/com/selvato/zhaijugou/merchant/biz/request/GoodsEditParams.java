/*
 * Edit request for one goods item chosen by goods_id. Every field is a String, price and number
 * included, so any numeric formatting is left to the caller.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/goods/edit"
)
public class GoodsEditParams extends BaseParams {
    @BodyField
    public String goods_id;//商品id
    @BodyField
    public String cat_id; // 商品分类，子分类id
    @BodyField
    public String img;//商品图片
    @BodyField
    public String name;
    @BodyField
    public String price;//商品单价
    @BodyField
    public String brand;
    @BodyField
    public String specs;//规格（例如：箱，袋，包）
    @BodyField
    public String number;
    @BodyField
    public String barcode;
}
