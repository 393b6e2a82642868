package com.lannedor.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a params class: the URL, the HTTP method and the body format of its request.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestEntity {
    String url();

    Method method() default Method.POST;

    Format format() default Format.URLENCODE;
}
