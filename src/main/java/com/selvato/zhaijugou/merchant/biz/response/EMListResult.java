/*
 * Paged list query response whose JSON data array becomes userInfoList, with hasNext inherited for
 * paging.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.EMListParms;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

import java.util.List;

public class EMListResult extends BaseQueryListResult<EMListParms> {
    @SerializedName("data")
    public List<UserInfo> userInfoList;
}
