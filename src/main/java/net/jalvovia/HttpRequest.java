package net.jalvovia;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP POST for RetryHttpTransport: the host with the ports it may be reached on (each port is a
 * place of the route), the path and body, extra headers, and the retry, redirect and read settings.
 */
public class HttpRequest extends BaseRequest {
    public final String host;
    public final int[] ports;
    public long startTime;
    public boolean https;
    public String path;
    public byte[] body;
    public final Map<String, String> headers = new HashMap<>();
    /** Attempts after the first one. */
    public int maxRetries = 2;
    /** After this many ms from the start, the next attempt goes to the route's last host and is the final one. */
    public int slowThresholdMs = 15000;
    public boolean reportEnabled = true;
    /** False ends the request with -7 at the first redirect instead of following it. */
    public boolean allowRedirectRetry = true;
    /** True reads the body of a 200 into NetResponse.body; false leaves it unread in NetResponse.httpResponse. */
    public boolean useBuffer = true;
    /** The largest body read is one byte less than this. */
    public int bufferSize = 512 * 1024;
    public String appKey;
    public String extra;

    public HttpRequest(String host, int[] ports) {
        this.host = host;
        this.ports = ports == null || ports.length == 0 ? new int[]{-1} : ports;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Called with the report of each finished attempt (not with redirect hops, and only when the
     * device has an id). Override it to see them.
     */
    public void onReport(RequestReport report) {
    }
}
