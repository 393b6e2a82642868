/*
 * The HTTP methods a request may use, each carrying its wire name.
 */
package com.lannedor.http.annotation;

public enum Method {

    GET("GET"),
    POST("POST");

    private String name;

    Method(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
