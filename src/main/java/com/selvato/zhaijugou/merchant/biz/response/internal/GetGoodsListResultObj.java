/*
 * Response wrapper for a goods list query that turns the raw goods records into a GoodsListResult.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.selvato.zhaijugou.merchant.biz.request.GoodsListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseQueryListResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsListResult;
import com.selvato.zhaijugou.merchant.biz.response.ResponseUtil;

import java.util.List;

public class GetGoodsListResultObj extends BaseQueryListResult<GoodsListParams> {
	public List<GoodsObj> data;

    /**
     * ResponseUtil.convert builds the result from this response first. The goods are then added
     * through GoodsObj.toGoodses, which gives an empty list when data is null or empty.
     */
    public GoodsListResult convert() {
        GoodsListResult result = ResponseUtil.convert(new GoodsListResult(), this);
        result.goodses = GoodsObj.toGoodses(data);
        return result;
    }
}
