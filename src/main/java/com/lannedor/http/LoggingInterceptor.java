/*
 * Passes each request on down the OkHttp chain and logs any response whose status is neither 2xx
 * nor 302, with its URL and full body text. Failures from the chain are logged and rethrown
 * unchanged. Gzip-encoded error bodies are swapped for a decompressed body, and that rebuilt
 * response is what the caller receives.
 */
package com.lannedor.http;

import android.text.TextUtils;

import com.lannedor.common.util.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

class LoggingInterceptor implements Interceptor {

    private static final String TAG = LoggingInterceptor.class.getSimpleName();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtil.e(TAG, "chain.proceed", e);
            throw e;
        }
        int code = response.code();
        // Integer division picks the status class: 404/100 is 4, so it is logged, while 201/100 is
        // 2 and is passed through silently, as is 302.
        if (code / 100 != 2 && code != 302) {
            StringBuilder sb = new StringBuilder();
            sb.append("status=").append(code);
            String url = null;
            // A URL that cannot be rendered is left out of the log line rather than failing the
            // call.
            try {
                url = request.url().url().toString();
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(url)) {
                sb.append(", url=").append(url);
            }
            boolean gzip = "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
            if (gzip && HttpHeaders.hasBody(response)) {
                // replace the body with a decompressed one so the error text is readable
                okhttp3.Response.Builder builder = response.newBuilder().request(request);
                GzipSource responseBody = new GzipSource(response.body().source());
                // Both headers are removed because they describe the compressed bytes, not the
                // decompressed body that replaces it.
                Headers strippedHeaders = response.headers().newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
                builder.headers(strippedHeaders);
                builder.body(new RealResponseBody(strippedHeaders, Okio.buffer(responseBody)));
                response = builder.build();
                BufferedSource source = response.body().source();
                // Asks for the whole body to be buffered, then reads a clone of that buffer, so
                // the body remains unread for whoever consumes the returned response.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = UTF8;
                MediaType contentType = response.body().contentType();
                if (contentType != null) {
                    // A charset declared in Content-Type wins; UTF-8 is used when none is
                    // declared.
                    charset = contentType.charset(UTF8);
                }
                String error = buffer.clone().readString(charset);
                sb.append("\n").append(error);
                LogUtil.i(TAG, sb.toString());
            } else {
                BufferedSource source = response.body().source();
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = UTF8;
                MediaType contentType = response.body().contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                String error = buffer.clone().readString(charset);
                sb.append("\n").append(error);
                LogUtil.i(TAG, sb.toString());
            }
        }
        return response;
    }

}
