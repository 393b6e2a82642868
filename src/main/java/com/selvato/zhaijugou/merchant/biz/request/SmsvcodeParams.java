/*
 * Requests an SMS verification code for a mobile number and an int purpose type; carryToken is
 * overridden to return false.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/captcha/sms"
)
public class SmsvcodeParams extends BaseParams {
    /**
     * A named value of the same int kind as the type field.
     */
    public static final int RETRIEVE_PASSWORD = 2;
    /**
     * 手机号
     */
    @BodyField
    public String mobile;
    /**
     * 用于类型
     */
    @BodyField
    public int type;

	@Override
	public boolean carryToken() {
		return false;
	}
}
