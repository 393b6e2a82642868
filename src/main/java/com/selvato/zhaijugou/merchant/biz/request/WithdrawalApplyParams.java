/*
 * Withdrawal application carrying the amount as a String, so its formatting is up to the caller.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/user/withdrawal/apply"
)
public class WithdrawalApplyParams extends BaseParams {
    /** 提现金额  */
    @BodyField
    public String amount;

}
