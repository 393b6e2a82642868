package com.selvato.zhaijugou.merchant.biz.request;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.RequestEntity;

/**
 * 删除系统消息
 */

@RequestEntity(
        url = "http://203.0.113.10/business/api/user/message/delete"
)
public class SystemMsgDelParams extends BaseParams {

    /**
     * 消息id
     */
    @BodyField(name = "message_id")
    public String id;

}
