package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.response.EMListResult;

/**
 * @description:群聊 界面回调接口
 */

public class EMListener  {
    /**
     * 群聊信息回调
     * @param chatListResult
     */
    public void onGetEMListResult(EMListResult chatListResult){

    }
}
