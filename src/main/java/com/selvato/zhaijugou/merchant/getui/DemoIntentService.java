package com.selvato.zhaijugou.merchant.getui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.lannedor.common.util.LogUtil;
import com.selvato.zhaijugou.merchant.biz.Hpdao;

/**
 * Receives the push SDK's callbacks. The client id is stored so that login can send it as
 * device_token.
 */
public class DemoIntentService extends GTIntentService {

    private static final String TAG = "DemoIntentService";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.d(TAG, "onReceiveClientId -> clientid = ", clientid);
        Hpdao.getInstance().saveCID(clientid);
    }
}
