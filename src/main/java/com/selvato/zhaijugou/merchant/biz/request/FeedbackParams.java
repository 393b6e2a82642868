/*
 * Sends one free-text feedback field, content, to the advice endpoint, keeping the default token
 * flag.
 */
package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

@RequestEntity(
    url = "http://203.0.113.10/business/api/user/advice"
)
public class FeedbackParams extends BaseParams {
    /** 内容  */
    @BodyField
    public String content;
}
