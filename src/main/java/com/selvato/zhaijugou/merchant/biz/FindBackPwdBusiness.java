/*
 * Handles responses whose request entity is FindBackPwdParams: each is parsed into a BaseResult
 * and passed to listeners as "onHandleFindBackPwdResult".
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.FindBackPwdListener;
import com.selvato.zhaijugou.merchant.biz.request.FindBackPwdParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

public class FindBackPwdBusiness extends Business<FindBackPwdListener> {

    public FindBackPwdBusiness(Context context, HttpClient httpClient,
            DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    @Override
    protected void onRequestCallback(Content content) {
        // The base callback runs before the type check, so every response still gets the inherited
        // handling.
        super.onRequestCallback(content);
        if (content.requestEntity instanceof FindBackPwdParams) {
            handleFindBackPwdResult(content);
        }
    }

    private void handleFindBackPwdResult(Content content) {
        // Used only for its runtime class. Generic type arguments are erased, so the parsed result
        // is a raw BaseResult.
        BaseResult<FindBackPwdParams> result = new BaseResult<>();
        result = parseResponseString(content, result.getClass());
        notifyListeners("onHandleFindBackPwdResult", result);
    }
}
