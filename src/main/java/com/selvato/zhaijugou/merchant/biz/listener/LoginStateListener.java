package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.request.LogoutParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;

/**
 * @description: 登录/注销 界面回调接口
 */

public class LoginStateListener {
    /**
     * 处理登陆结果
     *
     * @param result
     */
    public void onHandleLoginResult(LoginResult result) {
    }

    /**
     * 处理注销结果
     */
    public void onHandleLogoutResult(BaseResult<LogoutParams> baseResult){}
}
