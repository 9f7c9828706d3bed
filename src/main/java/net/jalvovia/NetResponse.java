package net.jalvovia;

import org.apache.http.HttpResponse;

/**
 * RetryHttpTransport's result: the code and body with the last attempt's times (ms) and the HTTP
 * response it got (its body still unread when the request did not use a buffer).
 */
public class NetResponse extends NetResult {
    public int connectTime;
    public int readTime;
    public int totalTime;
    public HttpResponse httpResponse;
}
