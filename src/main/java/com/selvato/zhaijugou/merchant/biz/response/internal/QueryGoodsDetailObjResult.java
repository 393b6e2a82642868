/*
 * Response wrapper for a single goods detail query, converting its data record into a
 * GoodsDetailsResult.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.selvato.zhaijugou.merchant.biz.request.GoodsDetailsParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsDetailsResult;
import com.selvato.zhaijugou.merchant.biz.response.ResponseUtil;

public class QueryGoodsDetailObjResult extends BaseResult<GoodsDetailsParams> {
	public GoodsObj data;

    /**
     * goods is null when data is null, because GoodsObj.toGoods returns null for null input.
     */
    public GoodsDetailsResult convert() {
        GoodsDetailsResult result = ResponseUtil.convert(new GoodsDetailsResult(), this);
        result.goods = GoodsObj.toGoods(data);
        return result;
    }
}
