/*
 * Paged GET of the user's system messages; page and limit are longs that stay 0 when unset.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

/**
 * 消息列表(获取用户系统消息)
 */
@RequestEntity(
        method = Method.GET,
        url = "http://203.0.113.10/business/api/user/message"
)
public class SystemMsgListParams extends BaseParams {

    @BodyField
    public long page;

    @BodyField
    public long limit;

}
