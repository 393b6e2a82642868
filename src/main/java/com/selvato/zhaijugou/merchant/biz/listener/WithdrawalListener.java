package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.WithdrawalListResult;

/**
 * @description: 提现界面回调接口
 */

public class WithdrawalListener {
    /**
     * 申请提现回调
     * @param baseResult
     */
    public void onPostWithdrawalApplyResult(BaseResult baseResult){
    }

    /**
     * 未处理提现明细回调
     * @param withdrawalListResult
     */
    public void onGetWithdrawalListAuditResult(WithdrawalListResult withdrawalListResult){
    }

    /**
     *已处理提现明细回调
     * @param withdrawalListResult
     */
    public void onGetWithdrawalListCompletionResult(WithdrawalListResult withdrawalListResult){
    }
}
