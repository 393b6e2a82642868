/*
 * Handles responses whose request entity is SmsvcodeParams: each is parsed into a BaseResult and
 * passed to listeners as "onHandleGetSmsvcodeResult".
 */
package com.selvato.zhaijugou.merchant.biz;

import android.content.Context;

import com.lannedor.http.HttpClient;
import com.selvato.zhaijugou.merchant.biz.dao.DaoFactory;
import com.selvato.zhaijugou.merchant.biz.listener.GetSmsvcodeListener;
import com.selvato.zhaijugou.merchant.biz.request.SmsvcodeParams;
import com.selvato.zhaijugou.merchant.biz.response.BaseResult;

public class GetSmsvcodeBusiness extends Business<GetSmsvcodeListener> {

    protected GetSmsvcodeBusiness(Context context, HttpClient httpClient, DaoFactory daoFactory) {
        super(context, httpClient, daoFactory);
    }

    @Override
    protected void onRequestCallback(Content content) {
        // Base handling runs first, and this subclass adds only the SmsvcodeParams case.
        super.onRequestCallback(content);
        if (content.requestEntity instanceof SmsvcodeParams) {
            handleGetSmsvcodeResult(content);
        }
    }

    private void handleGetSmsvcodeResult(Content content) {
        // Serves only to provide BaseResult's runtime class for parsing, and is replaced by the
        // parsed instance.
        BaseResult<SmsvcodeParams> result = new BaseResult<>();
        result = parseResponseString(content, result.getClass());
        notifyListeners("onHandleGetSmsvcodeResult", result);
    }

}
