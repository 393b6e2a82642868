/*
 * Thin wrapper over an OkHttp response that exposes the body as bytes, a string or a stream. The
 * bytes and string readers consume the whole body and close it in a finally block, even on
 * failure, so a body can be read only once. The stream reader leaves closing to the caller through
 * close.
 */
package com.lannedor.http;

import com.lannedor.common.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class Response {
    private okhttp3.Response internalResponse;

    Response(okhttp3.Response response) {
        this.internalResponse = response;
    }

    public void close() {
        try {
            // Failures such as a null body are logged instead of thrown.
            this.internalResponse.body().close();
        } catch (Exception e) {
            LogUtil.e(getClass().getSimpleName(), "close", e);
        }
    }

    public byte[] getBytesResult() {
        try {
            return this.internalResponse.body().bytes();
        } catch (IOException e) {
            LogUtil.e(getClass().getSimpleName(), "getBytesResult", e);
            return null;
        } finally {
            close();
        }
    }

    public InputStream getInputStreamResult() {
        return this.internalResponse.body().byteStream();
    }

    protected okhttp3.Response getInternalResponse() {
        return this.internalResponse;
    }

    public String getStringResult() {
        try {
            return this.internalResponse.body().string();
        } catch (IOException e) {
            LogUtil.e(getClass().getSimpleName(), "getStringResult", e);
            return null;
        } finally {
            close();
        }
    }

}
