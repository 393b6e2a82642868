/*
 * Logout request with no body fields; unlike login, it keeps carryToken true.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/auth/loginout"
)
public class LogoutParams extends BaseParams {
	
}
