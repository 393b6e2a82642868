/*
 * Password recovery request carrying a mobile number, the new password and an SMS code.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/auth/find-pwd"
)
public class FindBackPwdParams extends BaseParams {
    /** 手机号  */
    @BodyField
    public String mobile;
    /** 密码  */
    @BodyField
    public String password;
    /** 验证码  */
    @BodyField
    public String smsvcode;

	/**
	 * Returns false, so this request does not take the base class default of true.
	 */
	@Override
	public boolean carryToken() {
		return false;
	}

}
