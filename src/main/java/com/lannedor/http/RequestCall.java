/*
 * Pairs a library request with the OkHttp call executing it.
 */
package com.lannedor.http;

import okhttp3.Call;

class RequestCall {
    Request request;
    Call call;

    RequestCall(Request request, Call call) {
        this.request = request;
        this.call = call;
    }
}
