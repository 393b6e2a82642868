/*
 * Runtime-retained field annotation carrying a view id and an optional click string that is empty
 * by default.
 */
package com.selvato.zhaijugou.merchant.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View 注解依赖
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int id();
    String click() default "";
}
