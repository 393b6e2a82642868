/*
 * GET that fetches several user profiles in one call; the identifiers travel together in the
 * single string im_ids.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

/**
 * 根据环信ID获取多个用户资料
 */

@RequestEntity(method = Method.GET, url = "http://203.0.113.10/business/api/user/im/user-info")
public class EMListParms extends BaseParams {
    @BodyField (name = "im_ids")
    public String im_ids;
}
