/*
 * Sends withdrawal requests (an apply with an amount, or a detail list chosen by type) through the
 * inherited request method. When a response arrives, it routes it by the class of its request
 * entity to a parser and then to the matching WithdrawalListener callback. The params class chosen
 * when sending therefore decides which handler and which callback receive the reply.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.WithdrawalListener;
import com.selvato.zhaijugou.merchant.biz.request.WithdrawalApplyParams;
import com.selvato.zhaijugou.merchant.biz.request.WithdrawalListCompletionParams;
import com.selvato.zhaijugou.merchant.biz.request.WithdrawalListParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.WithdrawalListResult;

/**
 * @description: 提现相关的业务逻辑管理类
 */

public class WithdrawalBusiness extends Business<WithdrawalListener> {

    /**
     * Protected, so instances come from this package or from subclasses; all three dependencies
     * pass straight to Business.
     */
    protected WithdrawalBusiness(Context context, HttpClient httpClient, DaoFactory factory) {
        super(context, httpClient, factory);

    }

    @Override
    protected void onRequestCallback(Content content) {
        // Dispatch keys on the request entity's class, not its fields; a response whose entity is
        // none of these three classes is dropped without notifying anyone.
        if(content.requestEntity instanceof WithdrawalApplyParams){
            handleWithdrawalApplyResult(content);
        }else if(content.requestEntity instanceof WithdrawalListParams){
            handleWithdrawalListResult(content);
        }else if(content.requestEntity instanceof WithdrawalListCompletionParams){
            handleWithdrawalListCompletionResult(content);
        }
    }

    /**
     * 申请提现
     * @param content
     */
    private void handleWithdrawalApplyResult(Content content) {
        BaseResult baseResult = parseResponseString( content, BaseResult.class);
        // The string names the WithdrawalListener callback that receives the parsed result, so it
        // has to match that method's name exactly.
        notifyListeners("onPostWithdrawalApplyResult", baseResult);
    }

    /**
     * 已处理提现明细
     * @param content
     */
    private void handleWithdrawalListCompletionResult(Content content) {
        WithdrawalListResult withdrawalListResult = parseResponseString(content,WithdrawalListResult.class);
        notifyListeners("onGetWithdrawalListCompletionResult",withdrawalListResult);
    }

    /**
     * 未处理提现明细
     * @param content
     */
    private void handleWithdrawalListResult(Content content) {
        WithdrawalListResult withdrawalListResult = parseResponseString(content,WithdrawalListResult.class);
        notifyListeners("onGetWithdrawalListAuditResult",withdrawalListResult);
    }

    /**
     * 申请提现
     * @param group
     * @param amount
     */
    public void postWithdrawalApply(@NonNull Object group, String amount) {
       WithdrawalApplyParams withdrawalApplyParams = new WithdrawalApplyParams();
        withdrawalApplyParams.amount = amount;
        request(group,withdrawalApplyParams);
    }
    /**
     * 提现明细
     * @param group
     * @param type
     */
    public void getWithdrawalList(@NonNull Object  group,int type) {
        // Only type 1 builds WithdrawalListParams, whose reply ends at
        // onGetWithdrawalListAuditResult. Any other value, e.g. 2 or 0, builds
        // WithdrawalListCompletionParams and ends at onGetWithdrawalListCompletionResult. The type
        // is still copied into both, so the request carries the caller's value.
        if(type == 1) {
            WithdrawalListParams params = new WithdrawalListParams();
            params.type = type;
            request(group, params);
        }else {
            WithdrawalListCompletionParams params = new WithdrawalListCompletionParams();
            params.type = type;
            request(group, params);
        }
    }
}
