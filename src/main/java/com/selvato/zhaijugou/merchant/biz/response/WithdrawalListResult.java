/*
 * Paged withdrawal list read from the JSON data array into withdrawList, and isSuccess checks only
 * the status.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.WithdrawalListParams;
import com.selvato.zhaijugou.merchant.entity.Withdraw;

import java.util.List;

public class WithdrawalListResult extends BaseQueryListResult<WithdrawalListParams> {

    @SerializedName("data")
    public List<Withdraw> withdrawList;
}
