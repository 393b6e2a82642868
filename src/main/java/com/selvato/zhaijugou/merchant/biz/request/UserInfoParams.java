/*
 * GET of the user info endpoint, with no body fields and the default token flag.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/user/info"
)
public class UserInfoParams extends BaseParams {
}
