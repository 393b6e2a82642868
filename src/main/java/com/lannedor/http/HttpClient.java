/*
 * Turns library Request objects into OkHttp calls and runs them asynchronously, with each Request
 * acting as its own OkHttp callback. Builders made here start from the client's default headers
 * and body fields, which updateDefaultHeaders and updateDefaultBodys set. Each enqueued call is
 * registered by request id so cancel can reach it, and the request's end notification through
 * onRequestEnd removes it again. One OkHttp client per instance is built with the configured
 * timeouts and the network and logging interceptors.
 */
package com.lannedor.http;

import android.content.Context;
import android.net.Uri;

import com.lannedor.common.util.LogUtil;
import com.lannedor.http.annotation.Method;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class HttpClient implements Request.RequestEndListener {
    /**
     * Uses Request's name, so client and request logs share one tag.
     */
    private static final String TAG = Request.class.getSimpleName();

    private HttpParams fields = new HttpParams();
    private Context context;
    private OkHttpClient okHttpClient;
    private HttpConfig config;
    private CallRegistry callRegistry;

    public HttpClient(Context context) {
        this(context, HttpConfig.DEFAULT);
    }

    public HttpClient(Context context, HttpConfig config) {
        // Keeps only the application context, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
        // A null config falls back to DEFAULT, giving timeouts of 10 s connect, 5 s write and 5 s
        // read.
        if(config == null) {
            this.config = HttpConfig.DEFAULT;
        } else {
            this.config = config;
        }
        this.callRegistry = new CallRegistry();
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(this.config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(this.config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(this.config.readTimeout, TimeUnit.SECONDS)
                .addInterceptor(new NetworkInterceptor(this.context))
                .addNetworkInterceptor(new LoggingInterceptor())
                .build();
    }

    public void cancel(long requestId) {
        // An id with no registered call does nothing; OkHttp reports a cancelled call through the
        // request's onFailure, which maps it to CANCELED.
        Call call = callRegistry.getCall(requestId);
        if (call != null) {
            call.cancel();
        }
    }

    @Deprecated
    public void execute(MultiRequests multiRequests) {
    }

    public void execute(Request request) {
        if (request != null) {
            LogUtil.d(TAG, "execute:" + request.toString());
            // Set before enqueue so the request can report its end and be removed from the
            // registry.
            request.setInternalCallback(this);
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            Map<String, String> headers = request.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> pair : headers.entrySet()) {
                    builder.addHeader(pair.getKey(), pair.getValue());
                }
            }
            RequestBody body = request.getRequestBody();
            if (request.getMethod() == Method.GET || body == null) {
                Map<String, String> bodys = request.getBodys();
                if (bodys == null || bodys.isEmpty()) {
                    builder.url(request.getUrl());
                } else {
                    Uri.Builder uriBuilder = Uri.parse(request.getUrl()).buildUpon();
                    for (Map.Entry<String, String> pair : bodys.entrySet()) {
                        uriBuilder.appendQueryParameter(pair.getKey(), pair.getValue());
                    }
                    builder.url(uriBuilder.build().toString());
                }
                builder.get();
            } else {
                // Any non-GET method with a body is sent as POST.
                builder.url(request.getUrl());
                builder.post(body);
            }
            Call call = okHttpClient.newCall(builder.build());
            // Registering before enqueue matters: otherwise a fast response could remove the entry
            // before it exists, leaving a stale registration.
            callRegistry.register(request, call);
            call.enqueue(request);
        }
    }

    public DownloadRequest.Builder newDownloadRequestBuilder() {
        return new DownloadRequest.Builder(fields);
    }

    public DownloadRequest.Builder newDownloadRequestBuilder(Object entity) {
        return new DownloadRequest.Builder(entity, fields);
    }

    public Request.Builder newRequestBuilder() {
        return new Request.Builder(fields);
    }

    public Request.Builder newRequestBuilder(Object entity) {
        return new Request.Builder(entity, fields);
    }

    public UploadRequest.Builder newUploadRequestBuilder() {
        return new UploadRequest.Builder(fields);
    }

    public UploadRequest.Builder newUploadRequestBuilder(Object entity) {
        return new UploadRequest.Builder(entity, fields);
    }

    @Override
    public void onRequestEnd(Request request) {
        // Runs on OkHttp's callback thread when the request finishes or fails.
        this.callRegistry.remove(request.getId());
    }

    public void updateDefaultBodys(Map<String, String> bodys) {
        fields.setFields(bodys);
    }

    public void updateDefaultHeaders(Map<String, String> headers) {
        fields.setHeaders(headers);
    }
}
