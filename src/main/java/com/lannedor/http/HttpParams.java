/*
 * Collects request headers and body fields as string maps, filled either directly or by reading
 * annotated fields of an entity through reflection. Every value is stored through String.valueOf,
 * so an Integer 5 becomes "5", and empty keys or null values are dropped.
 */
package com.lannedor.http;

import android.text.TextUtils;

import com.lannedor.http.annotation.BodyField;
import com.lannedor.http.annotation.HeaderFiled;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

class HttpParams {
    Map<String, String> headers = new HashMap<>();
    Map<String, String> fields = new HashMap<>();

    HttpParams() {
    }

    /**
     * Copies both maps of another instance; a null source leaves both maps empty.
     */
    HttpParams(HttpParams o) {
        if (o != null) {
            headers.putAll(o.headers);
            fields.putAll(o.fields);
        }
    }

    void addBodyField(BodyField annotation, Object entity, Field entityField) {
        if (annotation != null && entity != null && entityField != null) {
            // Reflection failures are swallowed, so an unreadable field is simply left out.
            try {
                entityField.setAccessible(true);
                String name = annotation.name();
                // An empty annotation name falls back to the Java field name, unlike headers,
                // where an empty name makes putHeader skip the value.
                if (TextUtils.isEmpty(name)) {
                    name = entityField.getName();
                }
                putField(name, entityField.get(entity));
            } catch (Exception e) {
            }
        }
    }

    void addHeaderField(HeaderFiled annotation, Object entity, Field entityField) {
        if (annotation != null && entity != null && entityField != null) {
            try {
                entityField.setAccessible(true);
                putHeader(annotation.name(), entityField.get(entity));
            } catch (Exception e) {
            }
        }
    }

    void putHeader(String name, Object value) {
        if (!TextUtils.isEmpty(name) && value != null) {
            headers.put(name, String.valueOf(value));
        }
    }

    /**
     * Replaces all headers at once; passing null just clears them.
     */
    void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    void putField(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            fields.put(key, String.valueOf(value));
        }
    }

    void setFields(Map<String, String> fields) {
        this.fields.clear();
        if (fields != null) {
            this.fields.putAll(fields);
        }
    }

}
