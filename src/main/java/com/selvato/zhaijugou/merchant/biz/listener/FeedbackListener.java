package com.selvato.zhaijugou.merchant.biz.listener;

import com.selvato.zhaijugou.merchant.biz.request.FeedbackParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

/**
 * @description: 问题反馈界面回调接口
 */

public class FeedbackListener {
    /**
     * 意见反馈回调
     * @param result
     */
    public void onHandleFeedbackResult(BaseResult<FeedbackParams> result) {

    }



}
