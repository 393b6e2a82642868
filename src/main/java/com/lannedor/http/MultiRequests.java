/*
 * Empty type; the HttpClient.execute overload taking it does nothing.
 */
package com.lannedor.http;

public class MultiRequests {
}
