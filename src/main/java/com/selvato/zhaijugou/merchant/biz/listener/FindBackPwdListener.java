package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.request.FindBackPwdParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

/**
 * @description: 忘记密码界面回调接口
 */

public class FindBackPwdListener {
    /**
     * 找回密码回调
     * @param result
     */
    public void onHandleFindBackPwdResult(BaseResult<FindBackPwdParams> result) {

    }
}
