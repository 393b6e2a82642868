/*
 * Paged goods sales ranking list, read by Gson from a JSON field named goodses.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.selvato.zhaijugou.merchant.biz.request.GoodsSaleRankingListParams;
import com.selvato.zhaijugou.merchant.entity.Goods;

import java.util.List;

public class GoodsSaleRankingListResult extends BaseQueryListResult<GoodsSaleRankingListParams> {
    public List<Goods> goodses;
}
