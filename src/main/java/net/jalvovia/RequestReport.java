package net.jalvovia;

/**
 * What one attempt of a request did: where it went, how long its steps took (ms), what came back
 * and why it failed.
 */
public class RequestReport {
    public String routeKey;
    public String routeId;
    public String requestId;
    public int retryIndex;
    public int maxRetries;
    public HostAddress hostAddress;
    /** Host and x-tx-host headers were set because the attempt went to an address rather than the name. */
    public boolean hostHeaderSet;
    /** The request ran out of time and this attempt went to the route's last host. */
    public boolean lastHost;
    public boolean isHttps;
    public String appKey;
    public String url;
    public String redirectUrl;
    public boolean redirected;
    /** Time from the request's start to this attempt's start. */
    public int elapsedMs;
    public int prepareMs;
    public int connectMs;
    public int readTimeMs;
    public int totalMs;
    public int elapsedAfterCall;
    public int bufferSize;
    public long sentBytes;
    public int resultCode;
    public String contentType;
    /** 0 when the request succeeded, 1 when its final attempt failed. */
    public int success;
    /** This was the request's final attempt. */
    public boolean finished;
    public String errorClass;
    public String reason;
    public String extra;

    @Override
    public String toString() {
        return "RequestReport{requestId=" + requestId + ", retryIndex=" + retryIndex + "/" + maxRetries
                + ", routeKey=" + routeKey + ", routeId=" + routeId + ", hostAddress=" + hostAddress
                + ", hostHeaderSet=" + hostHeaderSet + ", lastHost=" + lastHost + ", isHttps=" + isHttps
                + ", appKey=" + appKey + ", url=" + url + ", redirected=" + redirected + ", redirectUrl=" + redirectUrl
                + ", elapsedMs=" + elapsedMs + ", prepareMs=" + prepareMs + ", connectMs=" + connectMs
                + ", readTimeMs=" + readTimeMs + ", totalMs=" + totalMs + ", elapsedAfterCall=" + elapsedAfterCall
                + ", bufferSize=" + bufferSize + ", sentBytes=" + sentBytes + ", resultCode=" + resultCode
                + ", contentType=" + contentType + ", success=" + success + ", finished=" + finished
                + ", errorClass=" + errorClass + ", reason=" + reason + ", extra=" + extra + "}";
    }
}
