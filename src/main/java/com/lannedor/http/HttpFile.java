/*
 * Describes a file to upload: the file itself, the form field name, the file name to send and its
 * media type. Factories build it from a File, from a path, or from an entity field annotated with
 * FileField that holds either a File or a path string. They return null when the file or media
 * type is missing.
 */
package com.lannedor.http;

import android.text.TextUtils;

import com.lannedor.http.annotation.FileField;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.MediaType;

public class HttpFile {
    File file;
    String fileName;
    String name;
    MediaType mediaType;

    static HttpFile fromAnnotatedField(FileField annotation, Object object, Field field) {
        HttpFile httpFile = null;
        // Any null argument, a null field value, a value that is neither File nor String, or a
        // reflection failure all yield null, and exceptions are dropped without logging.
        if (annotation != null && object != null && field != null) {
            try {
                // Allows reading private entity fields.
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    if (value instanceof File) {
                        httpFile = fromFile((File) value, annotation.mediaType(), annotation.name(),
                                annotation.filename());
                    } else if (value instanceof String) {
                        httpFile = fromFilePath((String) value, annotation.mediaType(), annotation.name(),
                                annotation.filename());
                    }
                }
            } catch (Exception e) {
            }
        }
        return httpFile;
    }

    public static HttpFile fromFile(File file, String mediaType, String fieldName, String filename) {
        HttpFile httpFile = null;
        // A null file or an empty media type gives null.
        if (file != null && !TextUtils.isEmpty(mediaType)) {
            httpFile = new HttpFile();
            httpFile.file = file;
            httpFile.mediaType = MediaType.parse(mediaType);
            httpFile.name = fieldName;
            // With a field name, fileName is the filename passed, or else the file's own name.
            // Without one it stays null.
            if (!TextUtils.isEmpty(fieldName)) {
                httpFile.fileName = TextUtils.isEmpty(filename) ? file.getName() : filename;
            }
        }
        return httpFile;
    }

    public static HttpFile fromFilePath(String filePath, String mediaType, String fieldName, String fileName) {
        HttpFile httpFile = null;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(mediaType)) {
            // The path is not checked for existence; File only wraps it.
            File file = new File(filePath);
            httpFile = fromFile(file, mediaType, fieldName, fileName);
        }
        return httpFile;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("filepath=").append(file.getAbsolutePath()).append(" name=").append(name)
                .append(" mediatype=").append(mediaType.toString()).append("]");
        return sb.toString();
    }
}
