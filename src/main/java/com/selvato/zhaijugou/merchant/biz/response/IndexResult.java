/*
 * Response for the index query, where Gson maps the JSON data object into index.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.IndexParams;
import com.selvato.zhaijugou.merchant.entity.Index;

public class IndexResult extends BaseResult<IndexParams> {
    @SerializedName(value = "data")
    public Index index;
}
