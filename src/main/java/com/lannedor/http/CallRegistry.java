/*
 * Keeps a thread-safe map from request id to the pair of library request and OkHttp call, so a
 * running call can be looked up or dropped later by that id.
 */
package com.lannedor.http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

class CallRegistry {

    private Map<Long, RequestCall> calls = Collections.synchronizedMap(new HashMap<Long, RequestCall>());

    RequestCall remove(long id) {
        return calls.remove(Long.valueOf(id));
    }

    void register(Request request, Call call) {
        // Null arguments are ignored; registering a second call under an existing id replaces the
        // earlier pair.
        if (request != null && call != null) {
            calls.put(request.getId(), new RequestCall(request, call));
        }
    }

    RequestCall find(long requestId) {
        return calls.get(Long.valueOf(requestId));
    }

    Call getCall(long requestId) {
        RequestCall requestCall = this.find(requestId);
        return requestCall == null ? null : requestCall.call;
    }

}
