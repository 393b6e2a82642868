/*
 * Callbacks for the profile-completion screen; each method is an empty default that a subclass
 * overrides for the results it needs.
 */
package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.biz.response.UploadResult;

/**
 * @description: 完善资料界面回调接口
 */

public class EditInfoListener {
    /**
     * 商家资料完善
     * @param baseResult
     */
    public void onPostEditInfoResult(BaseResult baseResult){
    }

    /**
     * 获取用户信息
     * @param loginResult
     */
    public void onGetUserInfoResult(LoginResult loginResult){}

    /**
     * Same empty default, here for an UploadResult.
     */
    public void onUploadResult(UploadResult uploadResult) {}
}
