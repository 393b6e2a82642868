/*
 * Builds a multipart form upload: every plain field becomes a form-data part and one HttpFile
 * becomes the file part. The file comes either from the builder's setFile or from the first
 * @FileField-annotated entity field, and the request is sent as a multipart POST.
 */
package com.lannedor.http;

import android.text.TextUtils;

import com.lannedor.http.annotation.FileField;
import com.lannedor.http.annotation.Format;
import com.lannedor.http.annotation.Method;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadRequest extends Request {

    private HttpFile file;

    protected UploadRequest(Builder builder) {
        super(builder);
        file = builder.file;
        // Set after the super constructor so they override whatever method and format the builder
        // carried.
        mMethod = Method.POST;
        mFormat = Format.MULTIPART;
    }

    @Override
    protected RequestBody getRequestBody() {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (mHttpFields.fields != null && mHttpFields.fields.size() > 0) {
            for (Map.Entry<String, String> entry : mHttpFields.fields.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // Without a part name the file is added as a bare part with no Content-Disposition; with a
        // name it becomes a named form-data part carrying the file name.
        if (TextUtils.isEmpty(file.name)) {
            builder.addPart(RequestBody.create(file.mediaType, file.file));
        } else {
            builder.addFormDataPart(file.name, file.fileName, RequestBody.create(file.mediaType, file.file));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", file=").append(file.toString());
        return sb.toString();
    }

    public static class Builder extends Request.Builder<UploadRequest.Builder> {

        private HttpFile file;

        protected Builder(HttpParams httpFields) {
            super(httpFields);
        }

        protected Builder(Object entity, HttpParams httpFields) {
            // The super constructor runs first so the entity's fields are already collected;
            // scanning stops at the first @FileField match, and an entity without one leaves file
            // null.
            super(entity, httpFields);
            if (this.getEntityFields() != null) {
                // the first field annotated with @FileField supplies the uploaded file
                for (Field entityField : getEntityFields()) {
                    if (entityField.isAnnotationPresent(FileField.class)) {
                        FileField annotation = entityField.getAnnotation(FileField.class);
                        file = HttpFile.fromAnnotatedField(annotation, entity, entityField);
                        return;
                    }
                }
            }
        }

        public Request.Builder setFile(HttpFile file) {
            this.file = file;
            return this;
        }

        @Override
        public Request create() {
            return new UploadRequest(this);
        }

    }

}
