/*
 * A GET request that, when a target file is set, writes the response body to that file instead of
 * handing the body to the callback. onResponse reads all bytes, saves them with FileUtil and, on
 * success, passes the caller a response whose body accessors return null. Failures are reported
 * through the callback with a ResponseCode and the response is marked for closing. Without a file
 * it behaves like the base Request.
 */
package com.lannedor.http;

import android.text.TextUtils;

import com.lannedor.common.util.FileUtil;
import com.lannedor.http.annotation.Format;
import com.lannedor.http.annotation.Method;

import java.io.File;
import java.io.InputStream;

import okhttp3.RequestBody;

public class DownloadRequest extends Request {

    private File file;

    protected DownloadRequest(DownloadRequest.Builder builder) {
        super(builder);
        this.file = builder.file;
        // Set after the base constructor, so these override any method or format from the builder
        // or an entity annotation.
        mMethod = Method.GET;
        mFormat = Format.URLENCODE;
    }

    @Override
    protected RequestBody getRequestBody() {
        // A null body makes HttpClient send the fields as query parameters on a GET.
        return null;
    }

    @Override
    protected ResponseResult onResponse(Response response) {
        ResponseResult result = null;
        if (file != null) {
            // Reads the whole body into memory and closes it; null means the read failed.
            byte[] bytes = response.getBytesResult();
            if (bytes == null) {
                mCallback.onFailure(this, ResponseCode.UNKNOWN, null);
                // shouldClose true makes Request close the response and skip onSuccess, so
                // onFailure above is the only callback the caller gets.
                result = new ResponseResult(response, true);
            } else {
                if (FileUtil.saveFile(bytes, file.getAbsolutePath())) {
                    // The body is already consumed, so the wrapper returns null from its body
                    // accessors; false lets Request pass it to onSuccess.
                    result = new ResponseResult(new NullBodyResponse(response, true), false);
                } else {
                    mCallback.onFailure(this, ResponseCode.WRITE_FILE_FAIL, null);
                    result = new ResponseResult(response, true);
                }
            }
        } else {
            // The base hook returns null, so Request hands the original response to onSuccess.
            result = super.onResponse(response);
        }
        return result;
    }

    public static class Builder extends Request.Builder<DownloadRequest.Builder> {

        private File file;

        protected Builder(HttpParams fields) {
            super(fields);
        }
        
        protected Builder(Object entity, HttpParams fields) {
            super(entity, fields);
        }
        
        @Override
        public Request create() {
            return new DownloadRequest(this);
        }

        /**
         * Returns the raw base builder type, but create() still dispatches to this class and
         * builds a DownloadRequest.
         */
        public Request.Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Request.Builder setFile(String path) {
            // An empty or null path clears the file, so onResponse falls back to base handling.
            if (TextUtils.isEmpty(path)) {
                this.file = null;
            } else {
                this.file = new File(path);
            }
            return this;
        }
    }

    /**
     * Keeps the same underlying OkHttp response while hiding its already consumed body.
     */
    private static class NullBodyResponse extends Response {

        private boolean suppressBody;

        NullBodyResponse(Response response, boolean suppressBody) {
            super(response.getInternalResponse());
            this.suppressBody = suppressBody;
        }

        @Override
        public byte[] getBytesResult() {
            return suppressBody ? null : super.getBytesResult();
        }

        @Override
        public InputStream getInputStreamResult() {
            return suppressBody ? null : super.getInputStreamResult();
        }

        @Override
        public String getStringResult() {
            return suppressBody ? null : super.getStringResult();
        }
    }

}
