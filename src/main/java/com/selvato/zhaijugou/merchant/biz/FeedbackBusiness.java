/*
 * Submits a feedback text as a FeedbackParams request. When a response for that request type comes
 * back, it is parsed into a BaseResult and passed to listeners as "onHandleFeedbackResult". The
 * base class callback runs first, then this subclass handles only feedback responses.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.FeedbackListener;
import com.selvato.zhaijugou.merchant.biz.request.FeedbackParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

/**
 * 意见反馈
 */

public class FeedbackBusiness extends Business<FeedbackListener> {

    public FeedbackBusiness(Context context, HttpClient httpClient,
            DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    @Override
    protected void onRequestCallback(Content content) {
        super.onRequestCallback(content);
        if (content.requestEntity instanceof FeedbackParams) {
            handleFeedbackResult(content);
        }
    }

    /**
     * 意见反馈
     *
     * @param content 信息包
     */
    private void handleFeedbackResult(Content content) {
        // The new instance exists only to supply its runtime class to parseResponseString, and the
        // parsed object replaces it.
        BaseResult<FeedbackParams> result = new BaseResult<>();
        result = parseResponseString(content, result.getClass());
        notifyListeners("onHandleFeedbackResult", result);
    }

    /**
     * 意见反馈
     *
     * @param group   组别
     * @param content 反馈的内容
     */
    public void submitFeedback(@NonNull Object group, @NonNull String content) {
        // content is copied as given, with no emptiness check here.
        FeedbackParams params = new FeedbackParams();
        params.content = content;
        request(group, params);
    }
}
