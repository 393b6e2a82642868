/*
 * Describes one HTTP request and is also its own OkHttp callback, translating OkHttp outcomes into
 * the library's Callback with ResponseCode values. The generic Builder gathers URL, method,
 * format, headers and body fields, set by hand or read by reflection from an entity class
 * annotated with RequestEntity, and the constructor copies them into the request. HttpClient reads
 * the getters to build the call, installs itself as the RequestEndListener and enqueues; on
 * completion the listener is told first, then the user callback. Subclasses change the body
 * through getRequestBody and response handling through the protected onResponse hook.
 */
package com.lannedor.http;

import android.text.TextUtils;
import android.util.Log;

import com.lannedor.common.util.LogUtil;
import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.Format;
import com.lannedor.http.annotation.HeaderFiled;
import com.lannedor.http.annotation.Method;
import com.lannedor.http.annotation.RequestEntity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request implements okhttp3.Callback {

    public interface Callback {
        public void onFailure(Request request, int responseCode, String desc);

        public void onSuccess(Request request, Response response);
    }

    /**
     * Self is the concrete builder type, so setters return the subclass builder and chaining keeps
     * its methods; the unchecked casts rely on each subclass naming itself as Self.
     */
    public static class Builder<Self extends Builder<Self>> {
        private long id;
        private String url;
        private Method method;
        private Format format;
        private HttpParams httpFields;
        private String bodyString;
        private String bodyStringMediaType;
        private Object extData;

        private Callback callback;
        private Field[] entityFields;

        protected Builder(HttpParams httpFields) {
            if (httpFields != null) {
                // Wraps the shared defaults in a new HttpParams for this builder; null starts with
                // empty headers and fields.
                this.httpFields = new HttpParams(httpFields);
            } else {
                this.httpFields = new HttpParams();
            }
        }

        protected Builder(Object requestEntity, HttpParams httpFields) {
            this(httpFields);
            // Entities without RequestEntity leave url, method and format unset, so the request
            // falls back to POST and URLENCODE.
            if (requestEntity != null && requestEntity.getClass().isAnnotationPresent(RequestEntity.class)) {
                RequestEntity requestAnnotation = requestEntity.getClass().getAnnotation(RequestEntity.class);
                this.url = requestAnnotation.url();
                this.method = requestAnnotation.method();
                this.format = requestAnnotation.format();

                // Only fields declared on the entity class itself are scanned; a field carrying
                // both annotations is treated only as a header. The array is kept for subclasses
                // via getEntityFields.
                this.entityFields = requestEntity.getClass().getDeclaredFields();
                if (entityFields != null) {
                    for (Field field : entityFields) {
                        if (field.isAnnotationPresent(HeaderFiled.class)) {
                            this.httpFields.addHeaderField(field.getAnnotation(HeaderFiled.class), requestEntity,
                                    field);
                        } else if (field.isAnnotationPresent(BodyField.class)) {
                            this.httpFields.addBodyField(field.getAnnotation(BodyField.class), requestEntity, field);
                        }
                    }
                }
            }
        }

        public Self addBody(String name, String value) {
            this.httpFields.putField(name, value);
            return (Self) this;
        }

        public Self addHeader(String name, String value) {
            this.httpFields.putHeader(name, value);
            return (Self) this;
        }

        public Request create() {
            return new Request(this);
        }

        protected Field[] getEntityFields() {
            return this.entityFields;
        }

        public Self setBodyString(String string, String mediaType) {
            this.bodyString = string;
            this.bodyStringMediaType = mediaType;
            return (Self) this;
        }

        public Self setCallback(Callback callback) {
            this.callback = callback;
            return (Self) this;
        }

        public Self setExtData(Object extData) {
            this.extData = extData;
            return (Self) this;
        }

        /**
         * Null is ignored here and in setMethod, and setUrl ignores empty text, so a value from
         * the entity annotation cannot be cleared through these setters.
         */
        public Self setFormt(Format format) {
            if (format != null) {
                this.format = format;
            }
            return (Self) this;
        }

        /**
         * Values of 0 or below are replaced by a generated id in the constructor.
         */
        public Self setId(long id) {
            this.id = id;
            return (Self) this;
        }

        public Self setMethod(Method method) {
            if (method != null) {
                this.method = method;
            }
            return (Self) this;
        }

        public Self setUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            return (Self) this;
        }
    }

    interface RequestEndListener {
        public void onRequestEnd(Request request);
    }

    /**
     * shouldClose true means Request closes the response and calls no onSuccess, so the subclass
     * must already have reported the failure; false passes response to onSuccess.
     */
    protected static class ResponseResult {
        Response response;
        boolean shouldClose;

        ResponseResult(Response response, boolean shouldClose) {
            this.response = response;
            this.shouldClose = shouldClose;
        }
    }

    private static final String TAG = Request.class.getSimpleName();
    /**
     * Starts at 1 and is shared by all requests in the process; an id given through setId may
     * equal a generated one.
     */
    private static AtomicInteger idGenerator = new AtomicInteger(1);
    protected long mId;
    protected String mUrl;
    protected Method mMethod;
    protected Format mFormat;
    protected HttpParams mHttpFields;
    protected String mBodyString;
    protected String mBodyStringMediaType;
    protected Callback mCallback;
    protected Object mExtData;

    protected RequestEndListener mInternalCallback;

    protected Request(Builder<?> builder) {
        // For example, setId(42) keeps 42, while the default 0 takes the next counter value, such
        // as 1, then 2.
        if (builder.id > 0) {
            this.mId = builder.id;
        } else {
            this.mId = idGenerator.getAndIncrement();
        }
        this.mUrl = rebase(builder.url);
        // Defaults are POST and URLENCODE; MULTIPART forces POST even when GET was chosen.
        this.mMethod = builder.method == null ? Method.POST : builder.method;
        this.mFormat = builder.format == null ? Format.URLENCODE : builder.format;
        if (this.mFormat == Format.MULTIPART) {
            this.mMethod = Method.POST;
        }
        // The builder's HttpParams is shared, not copied, so two requests created from one builder
        // use the same header and field maps.
        this.mHttpFields = builder.httpFields;
        this.mBodyString = builder.bodyString;
        this.mBodyStringMediaType = builder.bodyStringMediaType;
        this.mCallback = builder.callback;
        this.mExtData = builder.extData;
    }

    /**
     * The system property lannedor.http.base (e.g. http://127.0.0.1:8090), when set, replaces the
     * scheme, host and port of every request URL; unset, the URL stays as written.
     */
    static String rebase(String url) {
        String base = System.getProperty("lannedor.http.base");
        return TextUtils.isEmpty(base) || url == null ? url : base + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    void setInternalCallback(RequestEndListener internalCallback) {
        this.mInternalCallback = internalCallback;
    }

    public String getBodyString() {
        return this.mBodyString;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getBodys() {
        return this.mHttpFields.fields;
    }

    public Object getExtData() {
        return this.mExtData;
    }

    public Format getFormat() {
        return this.mFormat;
    }

    public Map<String, String> getHeaders() {
        return this.mHttpFields.headers;
    }

    public long getId() {
        return mId;
    }

    public Method getMethod() {
        return this.mMethod;
    }

    protected RequestBody getRequestBody() {
        RequestBody body = null;
        // STRING sends mBodyString and ignores body fields; with no media type, text/plain is
        // used.
        if (this.mFormat == Format.STRING) {
            if (!TextUtils.isEmpty(this.mBodyStringMediaType)) {
                body = okhttp3.RequestBody.create(MediaType.parse(this.mBodyStringMediaType), this.mBodyString);
            } else {
                body = okhttp3.RequestBody.create(MediaType.parse("text/plain"), this.mBodyString);
            }
        } else if (this.mFormat == Format.MULTIPART) {
            okhttp3.MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            if (this.mHttpFields.fields != null && this.mHttpFields.fields.size() > 0) {
                for (Map.Entry<String, String> pair : this.mHttpFields.fields.entrySet()) {
                    multipartBuilder.addFormDataPart(pair.getKey(), pair.getValue());
                }
            }
            body = multipartBuilder.build();
        } else {
            // Any other format, including URLENCODE, becomes a form-encoded body; with no fields
            // it is an empty form, which is still non-null and so makes HttpClient send a POST.
            okhttp3.FormBody.Builder formBuilder = new FormBody.Builder();
            if (this.mHttpFields.fields != null && this.mHttpFields.fields.size() > 0) {
                for (Map.Entry<String, String> pair : this.mHttpFields.fields.entrySet()) {
                    formBuilder.add(pair.getKey(), pair.getValue());
                }
            }
            body = formBuilder.build();
        }
        return body;
    }

    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.e(TAG, "onFailure:" + mId + ", " + Log.getStackTraceString(e));
        // The end listener runs before the user callback, so the call is already out of the
        // registry when the caller hears of the failure.
        if (mInternalCallback != null) {
            mInternalCallback.onRequestEnd(this);
        }
        if (mCallback != null) {
            if (e != null) {
                // Substring match: any message containing "Canceled", which OkHttp uses for
                // cancelled calls, maps to CANCELED.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Canceled")) {
                    mCallback.onFailure(this, ResponseCode.CANCELED, null);
                } else {
                    mCallback.onFailure(this, ResponseCode.UNKNOWN, null);
                }
            } else {
                mCallback.onFailure(this, ResponseCode.UNKNOWN, null);
            }
        }
    }

    /**
     * Hook for subclasses; returning null passes the response unchanged to onSuccess.
     */
    protected ResponseResult onResponse(Response response) {
        return null;
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        if (mInternalCallback != null) {
            mInternalCallback.onRequestEnd(this);
        }
        // With no callback, the response is closed at once to release the connection.
        if (mCallback == null) {
            if (response != null) {
                response.close();
            }
        } else {
            if (response == null) {
                LogUtil.e(TAG, "response is null");
                mCallback.onFailure(this, ResponseCode.UNKNOWN, null);
            } else if (!response.isSuccessful()) {
                LogUtil.e(TAG, "http return fail code=" + response.code());
                response.close();
                mCallback.onFailure(this, ResponseCode.HTTP_ERROR, null);
            } else {
                // On success the callback receives the body; getBytesResult and getStringResult
                // close it themselves, while a caller who uses the stream must call close.
                Response process = new Response(response);
                ResponseResult result = onResponse(process);
                if (result != null && result.shouldClose) {
                    process.close();
                } else {
                    mCallback.onSuccess(this, result != null ? result.response : process);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(mId).append(", ");
        sb.append("url=").append(mUrl).append(", ");
        sb.append("method=").append(mMethod).append(", ");
        sb.append("format=").append(mFormat).append(", ");
        sb.append("headers=").append(mHttpFields.headers).append(", ");
        sb.append("bodys=").append(mHttpFields.fields);
        return sb.toString();
    }

}
