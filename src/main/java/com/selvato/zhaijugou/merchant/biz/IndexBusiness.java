/*
 * Requests home-page data and notifies listeners as "onGetIndex" with an IndexResult parsed from
 * the response. The callback has no request-type check, so every response reaching this business
 * is treated as index data.
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.IndexListener;
import com.selvato.zhaijugou.merchant.biz.request.IndexParams;
import com.selvato.zhaijugou.merchant.biz.response.IndexResult;

/**
 * 首页
 */

public class IndexBusiness extends Business<IndexListener> {
    protected IndexBusiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    @Override
    protected void onRequestCallback(Content content) {
        super.onRequestCallback(content);
        handleIndexResult(content);
    }

    private void handleIndexResult(Content content) {
        // The first parse only supplies the runtime class for the second parse, and the second
        // result is what listeners receive.
        IndexResult result = parseResponseString(content, IndexResult.class);
        IndexResult indexResult = parseResponseString(content, result.getClass());
        notifyListeners("onGetIndex", indexResult);
    }
    /**
     * 获取首页信息
     *
     */
    public void getIndex(@NonNull Object group) {
        // IndexParams is sent with no fields set.
        IndexParams params = new IndexParams();
        request(group,params);
    }
}
