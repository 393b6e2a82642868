/*
 * Paged system message list, with the JSON data array read by Gson into systemMsgList.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.SystemMsgListParams;
import com.selvato.zhaijugou.merchant.entity.SystemMsg;

import java.util.List;

public class SystemMsgListResult extends BaseQueryListResult<SystemMsgListParams> {
    @SerializedName(value = "data")
    public List<SystemMsg> systemMsgList;
}
