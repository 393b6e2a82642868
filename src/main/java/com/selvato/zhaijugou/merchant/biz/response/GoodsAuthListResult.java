/*
 * Paged goods list for the auth query, read from the JSON data array into goodses, while isSuccess
 * checks only the status.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.GoodsAuthListParams;
import com.selvato.zhaijugou.merchant.entity.Goods;

import java.util.List;

public class GoodsAuthListResult extends BaseQueryListResult<GoodsAuthListParams> {
    @SerializedName(value = "data")
    public List<Goods> goodses;
}
