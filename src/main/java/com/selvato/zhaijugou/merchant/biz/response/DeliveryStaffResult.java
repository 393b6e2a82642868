/*
 * Response listing delivery staff, where Gson fills userInfos from the JSON data array.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.DeliveryStaffParams;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

import java.util.List;

public class DeliveryStaffResult extends BaseResult<DeliveryStaffParams> {
    /**
     * Left null when the response has no data field.
     */
    @SerializedName("data")
    public List<UserInfo> userInfos;
}
