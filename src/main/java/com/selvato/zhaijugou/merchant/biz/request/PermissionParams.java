/*
 * GET of a version permission check, sent to a host and port that differ from every other request
 * here.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
		method = Method.GET,
        url = "http://203.0.113.20:8080/qifu-api/v1/customer/version/permission"
)
public class PermissionParams extends BaseParams {
	
}
