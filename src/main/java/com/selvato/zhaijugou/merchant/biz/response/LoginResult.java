/*
 * Login response whose success needs status 0 plus a user object from the JSON data field, so a
 * bare status of 0 still fails.
 */
package com.selvato.zhaijugou.merchant.biz.response;

import com.google.gson.annotations.SerializedName;
import com.selvato.zhaijugou.merchant.biz.request.LoginParams;
import com.selvato.zhaijugou.merchant.entity.UserInfo;

public class LoginResult extends BaseResult<LoginParams> {

    @SerializedName(value = "data")
    public UserInfo userInfo;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && userInfo != null;
    }
}
