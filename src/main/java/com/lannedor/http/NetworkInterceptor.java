/*
 * Fails a request with an IOException before it is sent when the given Android context reports no
 * usable network, so it takes OkHttp's normal failure path.
 */
package com.lannedor.http;

import android.content.Context;

import com.lannedor.common.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;

class NetworkInterceptor implements Interceptor {

    private Context context;

    NetworkInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            throw new IOException("Network invalid");
        }
        return chain.proceed(chain.request());
    }

}
