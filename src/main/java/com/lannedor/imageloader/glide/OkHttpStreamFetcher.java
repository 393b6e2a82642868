/*
 * Fetches one Glide URL with a synchronous OkHttp call and returns the body as a stream; Glide
 * later calls cleanup to close it, and cancel may arrive from another thread while the call runs.
 */
package com.lannedor.imageloader.glide;

import com.lannedor.common.util.LogUtil;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;

    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile because cancel can read it from a thread other than the one running fetchStream.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public String getId() {
        // Glide's cache key for the URL, so equal URLs share cache entries.
        return glideUrl.getCacheKey();
    }

    @Override
    public InputStream loadData(Priority priority) throws IOException {
        return fetchStream(priority);
    }

    public InputStream fetchStream(Priority priority) throws IOException {
        LogUtil.d("OkHttpStreamFetcher", this.glideUrl.toStringUrl());
        String url = this.glideUrl.toStringUrl();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        // Headers attached to the GlideUrl are copied onto the OkHttp request.
        for (Map.Entry<String, String> headerEntry : this.glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        call = callFactory.newCall(request);
        Response response = call.execute();
        // The body is kept before the status check so cleanup still closes it when a non-success
        // status throws.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }
        long contentLength = responseBody.contentLength();
        // Wraps the body stream with its declared length, which is -1 when the server sends none.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Copied to a local so a concurrent write cannot change it between the null check and
        // cancel.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

}
