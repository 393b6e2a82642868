package com.lannedor.http.annotation;

/**
 * How a request body is written.
 */
public enum Format {
    URLENCODE,
    MULTIPART,
    STRING
}
