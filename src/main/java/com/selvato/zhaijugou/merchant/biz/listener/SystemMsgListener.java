package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.request.SystemMsgDelParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;
import com.selvato.zhaijugou.merchant.biz.response.SystemMsgListResult;

/**
 * @description: 系统通知界面回调接口
 */

public class SystemMsgListener {

    /**
     * 获取系统通知列表回调
     * @param systemMsgListResult
     */
    public void onGetSystemMsgList(SystemMsgListResult systemMsgListResult){
    }

    /**
     * 删除系统消息
     */
    public void onDelSystemMsg(BaseResult<SystemMsgDelParams> baseResult){
    }
}
