/*
 * Timeouts in seconds, read when each HttpClient is constructed.
 */
package com.lannedor.http;

public class HttpConfig {
    public final static HttpConfig DEFAULT = new HttpConfig();
    public int connectTimeout = 10;
    public int writeTimeout = 5;
    public int readTimeout = 5;

}
