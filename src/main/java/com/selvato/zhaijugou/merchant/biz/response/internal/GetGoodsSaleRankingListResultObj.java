/*
 * Response wrapper for the goods sales ranking query, converting its raw goods records into a
 * GoodsSaleRankingListResult.
 */
package com.selvato.zhaijugou.merchant.biz.response.internal;

import com.selvato.zhaijugou.merchant.biz.request.GoodsListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseQueryListResult;
import com.selvato.zhaijugou.merchant.biz.response.GoodsSaleRankingListResult;
import com.selvato.zhaijugou.merchant.biz.response.ResponseUtil;

import java.util.List;

public class GetGoodsSaleRankingListResultObj extends BaseQueryListResult<GoodsListParams> {
	public List<GoodsObj> data;

    /**
     * Same flow as the plain goods list. The result comes from ResponseUtil.convert, and goodses
     * is an empty list when data is null or empty.
     */
    public GoodsSaleRankingListResult convert() {
        GoodsSaleRankingListResult result = ResponseUtil.convert(new GoodsSaleRankingListResult(), this);
        result.goodses = GoodsObj.toGoodses(data);
        return result;
    }
}
