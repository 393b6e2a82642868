/*
 * GET of the courier list, filtered by an int type; the annotation gives no explicit key name, and
 * the field is 0 when unset.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    method = Method.GET,
    url = "http://203.0.113.10/business/api/courier/list"
)
public class DeliveryStaffParams extends BaseParams {
	/** 派送员类型 */
	@BodyField
	public int type;
}
