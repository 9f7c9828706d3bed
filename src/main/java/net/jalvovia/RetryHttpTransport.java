/*
 * Sends a request as an HTTP POST over a list of candidate hosts, retrying on failure, following
 * redirects by hand and reporting each attempt. buildRequest turns a url and body into the request
 * object. sendRequest stamps its start time and hands it to executeWithRetries, which loops over
 * attempts and calls createClient each time to get the shared client with timeouts suited to the
 * current network. An attempt ends with a result code in NetResponse: 0 for a 200 whose body was
 * handled, the HTTP status for other answers, and negative codes for redirects, read problems and
 * exceptions. The one DefaultHttpClient field is built lazily and reused, so its scheme setup
 * follows the first request it sees.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public final class RetryHttpTransport {
    /**
     * Built on the first createClient call and kept for the life of this object; null until then.
     */
    private DefaultHttpClient httpClient;

    public RetryHttpTransport() {
        this.httpClient = null;
    }

    /**
     * Returns the result of the retry loop. Any Throwable, including the cast failing for a
     * request that is not an HttpRequest, yields a fresh NetResponse with code -19.
     */
    public final NetResult sendRequest(BaseRequest request) {
        NetResponse r;
        try {
            HttpRequest httpRequest = (HttpRequest) request;
            // The start time is the base for the slow threshold and for the elapsed and total
            // times in reports, so it must be set before the loop runs.
            httpRequest.startTime = System.currentTimeMillis();
            NetLogger.traceEnd();
            r = executeWithRetries(httpRequest);
            NetLogger.traceEnd();
        } catch (Throwable ex) {
            r = new NetResponse();
            r.code = -19;
        }
        return r;
    }

    /**
     * Parses the normalized url into host, port and path. java.net.URL gives -1 for a url with no
     * explicit port, and the host list treats -1 as no port. A malformed url becomes a
     * NetworkException carrying the url.
     */
    public static BaseRequest buildRequest(String url, byte[] body) throws NetworkException {
        HttpRequest httpRequest;
        try {
            URL urlObject = new URL(UrlUtils.normalize(url));
            int[] portArrays = new int[]{urlObject.getPort()};
            httpRequest = new HttpRequest(urlObject.getHost(), portArrays);
            // The https flag comes from the url as passed in, compared case-insensitively, not
            // from the normalized form.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https://")) {
                httpRequest.https = true;
            }

            // getFile keeps the query string, so a url ending in /a/b?x=1 is sent with its query.
            httpRequest.path = urlObject.getFile();
            httpRequest.body = body;
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            throw new NetworkException("url format error:" + url);
        }
        return httpRequest;
    }

    /**
     * Returns the shared client, creating it on the first call. Every call reapplies timeouts for
     * the current network type and turns off the client's own retries, so only executeWithRetries
     * decides when to try again.
     */
    private DefaultHttpClient createClient(HttpRequest request) {
        int timeout, connectTimeout;
        if (this.httpClient == null) {
            BasicHttpParams params = new BasicHttpParams();
            // Redirects are turned off here because executeWithRetries reads the Location header
            // itself and counts hops.
            HttpClientParams.setRedirecting(params, false);
            this.httpClient = new DefaultHttpClient(params);
            // Only the first request decides the scheme setup. An https request installs a
            // thread-safe connection manager with an https scheme on 443 using SslSocketFactory
            // and an http scheme on 80; otherwise a plain client is used.
            if (request.https) {
                try {
                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    // Loading with a null stream gives an empty key store of the default type.
                    keyStore.load(null, null);
                    SSLSocketFactory sslSocketFactory = new SslSocketFactory(keyStore, request.host);
                    sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
                    this.httpClient = new DefaultHttpClient(cm, params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.httpClient = null;
                }
            } else {
                this.httpClient = new DefaultHttpClient(params);
            }
        }
        NetworkState.configure(this.httpClient);
        HttpClient client = this.httpClient;
        // Timeouts in seconds by network: wifi gets 5 for connect and 5 for read. Otherwise
        // connect starts at 15 and read at 20; 3G lowers read to 15, 4G lowers read to 10, and any
        // other type keeps read at 20 and lowers connect to 10.
        if (NetworkState.isWifi()) {
            timeout = 5;
            connectTimeout = 5;
        } else {
            timeout = 20;
            connectTimeout = 15;
            if (NetworkState.is3G()) {
                timeout = 15;
            } else if (NetworkState.is4G()) {
                timeout = 10;
            } else {
                connectTimeout = 10;
            }
        }
        // Both values are turned into milliseconds, so on 4G connect is 15000 and read is 10000.
        client.getParams().setParameter("http.connection.timeout", connectTimeout * 1000);
        client.getParams().setParameter("http.socket.timeout", timeout * 1000);
        // With zero retries in the handler, a failed execute reaches the loop as an exception,
        // which then maps it to a code.
        this.httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        try {
            // Any failure setting the keep-alive strategy is ignored, and the client is returned
            // without it.
            this.httpClient.setKeepAliveStrategy(new KeepAliveStrategy());
        } catch (Throwable th) {
        }
        return this.httpClient;
    }

    /**
     * Runs attempts until one succeeds, the request passes its slow threshold, the index passes
     * maxRetries, or the finally block stops early. The retry index advances only when no redirect
     * is pending, so maxRetries 2 allows three attempts plus any redirect hops between them.
     */
    private NetResponse executeWithRetries(HttpRequest request) {
        NetResponse response = new NetResponse();
        RequestRoute route = new RequestRoute(request);
        List<HostAddress> hosts = route.hosts;
        String routeKey = route.routeKey;
        // Attempts cycle through the hosts: with three hosts and maxRetries 4, attempts 0 to 4 use
        // positions 0, 1, 2, 0, 1.
        int maxPosition = hosts.size() - 1;
        int retryTimes = hosts.size();
        // Measured once before the loop, so every report carries the same time from the request's
        // start to the first attempt.
        int costTime = (int) (System.currentTimeMillis() - request.startTime);
        String jumpUrl = "";
        // Declared outside the loop, so a report may carry the Content-Type of an earlier
        // attempt's response when a later attempt gets none.
        String contentType = "";
        boolean lastChance = false;
        // Once a redirect sets isJump, it stays true for the rest of the loop, so later attempts
        // copy headers through the redirect branch below.
        boolean isJump = false;
        int jumpCount = 0;
        int retry = 0;
        while (retry <= request.maxRetries && !lastChance) {
            long beginTime = System.currentTimeMillis();
            response = new NetResponse();
            RequestReport report = new RequestReport();
            report.routeKey = routeKey;
            report.elapsedMs = costTime;
            report.routeId = route.routeId;
            // Only the attempt whose index equals maxRetries is the final one unless a 200 arrives
            // first. It feeds report.finished and success.
            boolean finish = retry == request.maxRetries;
            DefaultHttpClient httpClient = null;
            // Shows how far the attempt got and is put at the front of report.reason when an
            // exception is caught. It is 2 while choosing host and url, 3 while building the POST,
            // 4 in createClient, 5 during execute, and 6 to 10 while handling the answer.
            int stage = 2;
            try {
                int position = retry % retryTimes;
                // Every host except the last gets Host and x-tx-host headers naming the request's
                // own host. They go into the request's header map, which is copied into each POST
                // below.
                if (position < maxPosition) {
                    report.hostHeaderSet = true;
                    request.addHeader("Host", request.host);
                    request.addHeader("x-tx-host", request.host);
                }
                HostAddress ipInfo = hosts.get(position);
                report.hostAddress = ipInfo;
                report.appKey = request.appKey;
                report.isHttps = request.https;
                report.maxRetries = request.maxRetries;
                long retryTime = System.currentTimeMillis();
                // The threshold counts from the request's start, not from this attempt.
                // report.hostAddress still names the host picked by position even when the last
                // host is used.
                if (retryTime - request.startTime > ((long) request.slowThresholdMs)) {
                    // out of time: use the last host and make this the final attempt
                    ipInfo = hosts.get(hosts.size() - 1);
                    lastChance = true;
                    report.lastHost = true;
                }
                String url;
                if (TextUtils.isEmpty(jumpUrl)) {
                    String accessUrl;
                    if (request.https) {
                        // For https any explicit port is replaced by 443; for http the host's own
                        // port is used, and -1 means the scheme's default.
                        if (ipInfo.port != -1) {
                            accessUrl = "https://" + ipInfo.host + ":443";
                        } else {
                            accessUrl = "https://" + ipInfo.host;
                        }
                    } else if (ipInfo.port != -1) {
                        accessUrl = "http://" + ipInfo.host + ":" + ipInfo.port;
                    } else {
                        accessUrl = "http://" + ipInfo.host;
                    }
                    String path = request.path;
                    if (!TextUtils.isEmpty(path)) {
                        if (path.startsWith("/")) {
                            url = accessUrl + path;
                        } else {
                            url = accessUrl + "/" + path;
                        }
                    } else {
                        url = accessUrl;
                    }
                    report.url = url;
                } else {
                    // A pending redirect url is used once as it stands and then cleared, so the
                    // next attempt builds its url from the host list again unless another redirect
                    // arrives.
                    report.redirectUrl = jumpUrl;
                    url = jumpUrl;
                    jumpUrl = null;
                }
                stage = 3;
                NetLogger.traceStart();
                HttpUriRequest httpUriRequest = new HttpPost(url);
                Map<String, String> oldHeaders = new HashMap<>();
                oldHeaders.putAll(request.headers);
                // Before any redirect, all request headers are copied, plus X-Online-Host with the
                // request host when NetworkState.useOnlineHost is set.
                if (oldHeaders.size() > 0 && !isJump) {
                    Iterator iterator = oldHeaders.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        httpUriRequest.setHeader(key, oldHeaders.get(key));
                    }
                    if (NetworkState.useOnlineHost) {
                        httpUriRequest.setHeader("X-Online-Host", request.host);
                    }
                }
                // The header ends with requestKey and the retry index. report.requestId in the
                // finally block uses the same pair, so a report can be matched to the request
                // sent.
                httpUriRequest.setHeader("Halley-sdk",
                        new StringBuilder()
                        .append("sdk:").append(DeviceInfo.getSdkVersion())
                        .append(" key:").append(request.requestKey)
                        .append("-").append(retry)
                        .toString());
                if (isJump) {
                    for (String key : oldHeaders.keySet()) {
                        // The redirect target takes its Host from the redirect url.
                        if ("Host".equalsIgnoreCase(key)) {
                            continue;
                        }
                        httpUriRequest.setHeader(key, oldHeaders.get(key));
                    }
                    if (NetworkState.useOnlineHost) {
                        httpUriRequest.setHeader("X-Online-Host", UrlUtils.getHost(url));
                    }
                }
                byte[] body = request.body;
                // A null or empty body sends the POST without an entity.
                if (body != null && body.length > 0) {
                    ((HttpPost) httpUriRequest).setEntity(new ByteArrayEntity(body));
                }
                stage = 4;
                // The client is fetched on every attempt so that timeouts follow any change in
                // network type between attempts.
                httpClient = createClient(request);
                stage = 5;
                report.prepareMs = (int) (System.currentTimeMillis() - beginTime);
                long startTime = System.currentTimeMillis();
                // connectTime covers the whole execute call, up to the response headers.
                HttpResponse httpResponse = httpClient.execute(httpUriRequest);
                response.connectTime = (int) (System.currentTimeMillis() - startTime);
                stage = 6;
                NetLogger.traceStart();
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                response.httpResponse = httpResponse;
                if (httpResponse != null) {
                    if (httpResponse.getFirstHeader("Content-Type") != null)
                        contentType = httpResponse.getFirstHeader("Content-Type").getValue();
                }
                report.connectMs = response.connectTime;
                if (statusCode == 200) {
                    stage = 7;
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    stage = 8;
                    // A 200 marks the report as final even when the body check below fails. The
                    // loop still goes on after such a failure, because the code stays non-zero.
                    finish = true;
                    // With useBuffer the body is read into a buffer of bufferSize. Without it the
                    // code is 0 and the body stays unread in response.httpResponse for the caller;
                    // the finally block leaves that connection alone because it only consumes
                    // content for non-zero codes.
                    if (request.useBuffer) {
                        int bufferSize = request.bufferSize;
                        byte[] recvBuff;
                        try {
                            recvBuff = new byte[bufferSize];
                        } catch (OutOfMemoryError oom) {
                            oom.printStackTrace();
                            try {
                                inputStream.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Returning from inside the try still runs the finally block, which
                            // reports the -8 and advances the retry index.
                            response.code = -8;
                            report.reason = "OutOfMemory buffSize:" + bufferSize;
                            report.bufferSize = bufferSize;
                            return response;
                        }
                        long readStartTime = System.currentTimeMillis();
                        int received = 0;
                        // Reads until the buffer is full or the stream ends. A read may return
                        // fewer bytes than asked, so the offset moves by what each call delivered.
                        while (received < bufferSize) {
                            int available = inputStream.read(recvBuff, received, bufferSize - received);
                            if (available == -1) {
                                break;
                            }
                            received += available;
                        }
                        stage = 9;
                        int readTime = (int) (System.currentTimeMillis() - readStartTime);
                        response.readTime = readTime;
                        report.readTimeMs = response.readTime;
                        report.bufferSize = received;
                        // A full buffer counts as too long even if the body ends exactly there,
                        // since no further read checks for the end. With bufferSize 4096, a
                        // 4096-byte body gives -1, while a 4095-byte body is copied out with code
                        // 0.
                        if (received >= bufferSize) {
                            report.reason = "Response data too long,size:" + received;
                            response.code = -1;
                        } else {
                            try {
                                response.body = new byte[received];
                            } catch (OutOfMemoryError oom) {
                                oom.printStackTrace();
                                try {
                                    inputStream.close();
                                } catch (Exception closeError) {
                                    closeError.printStackTrace();
                                }
                                response.code = -8;
                                report.reason = "OutOfMemory buffSize:" + bufferSize;
                                return response;
                            }
                            System.arraycopy(recvBuff, 0, response.body, 0, received);
                            response.code = 0;
                        }
                        try {
                            inputStream.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    } else {
                        NetLogger.traceEnd();
                        response.code = 0;
                    }
                    // Only a 200 with code 0 returns here; a -1 falls through so the loop tries
                    // again.
                    if (response.code == 0) {
                        report.success = 0;
                        return response;
                    }
                } else if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {
                    response.code = -21;
                    stage = 10;
                    Header header = httpResponse.getFirstHeader("location");
                    if (header != null) {
                        jumpUrl = header.getValue();
                        NetLogger.traceEnd();
                    }
                    isJump = true;
                    report.redirected = true;
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        if (!request.allowRedirectRetry) {
                            NetLogger.traceEnd();
                            response.code = -7;
                            return response;
                        }
                    } else {
                        jumpUrl = null;
                        response.code = -6;
                    }
                } else {
                    // Any other status, such as 404 or 500, becomes the result code and the loop
                    // moves to the next attempt.
                    response.code = statusCode;
                }
            } catch (Exception ex1) {
                NetLogger.traceError();
                report.errorClass = ex1.getClass().getSimpleName();
                report.reason = stage + " " + UrlUtils.getStackTrace(ex1);
                // Lost connectivity takes precedence over the exception type.
                // HttpHostConnectException extends ConnectException and so SocketException, which
                // is why it is checked before the SocketException branch.
                if (!NetworkState.isNetworkAvailable()) {
                    response.code = -4;
                } else if (ex1 instanceof ConnectTimeoutException) {
                    response.code = -10;
                } else if (ex1 instanceof SocketTimeoutException) {
                    response.code = -11;
                } else if (ex1 instanceof NoHttpResponseException) {
                    response.code = -13;
                } else if (ex1 instanceof UnknownHostException) {
                    response.code = -14;
                } else if (ex1 instanceof HttpHostConnectException) {
                    response.code = -15;
                } else if (ex1 instanceof IllegalArgumentException) {
                    response.code = -16;
                } else if (ex1 instanceof IllegalStateException) {
                    response.code = -22;
                } else if (ex1 instanceof SocketException) {
                    response.code = -12;
                } else if (ex1 instanceof SSLHandshakeException) {
                    response.code = -24;
                } else {
                    response.code = -3;
                }
                // A reason mentioning Permission overrides whatever code the exception type gave.
                if (report.reason.contains("Permission")) {
                    response.code = -18;
                }
            } catch (Throwable th) {
                // errors end this attempt without a result code
            } finally {
                // Built before the index is advanced below, so it names the attempt that just ran.
                report.requestId = new StringBuilder()
                        .append(request.requestKey)
                        .append("-")
                        .append(retry)
                        .toString();
                report.retryIndex = retry;
                // With no redirect pending, move to the next attempt and reset the hop count. A
                // pending redirect keeps the index, for up to seven hops in a row; the seventh
                // advances the index and sets -5 while jumpUrl stays pending.
                if (TextUtils.isEmpty(jumpUrl)) {
                    retry++;
                    jumpCount = 0;
                } else if (++jumpCount > 6) {
                    // too many redirects in a row
                    retry++;
                    response.code = -5;
                    jumpCount = 0;
                }
                // Reports go out only when a device id is known and the attempt did not end with a
                // redirect waiting, so redirect hops are not reported on their own.
                if (!TextUtils.isEmpty(DeviceInfo.getDeviceId()) && response.code != -21) {
                    response.totalTime = (int) (System.currentTimeMillis() - request.startTime);
                    report.resultCode = response.code;
                    report.contentType = contentType;
                    report.totalMs = response.totalTime;
                    report.elapsedAfterCall = (int) (System.currentTimeMillis() - beginTime);
                    report.redirectUrl = jumpUrl;
                    report.sentBytes = request.body != null ? request.body.length : 0L;
                    report.finished = finish;
                    // success is 1 for a final attempt that did not end in code 0; a successful
                    // 200 has already set it to 0 before returning.
                    if (finish && report.resultCode != 0) {
                        report.success = 1;
                    }
                    report.extra = request.extra;
                    try {
                        ReportManager.getInstance().report(new ReportEntry(report));
                        request.onReport(report);
                        NetLogger.traceEnd();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                if (httpClient != null) {
                    // An answer whose body is not handed on gives its connection back, or the
                    // next attempt finds it still allocated.
                    if (response.code != 0 && response.httpResponse != null && response.httpResponse.getEntity() != null) {
                        try {
                            response.httpResponse.getEntity().consumeContent();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // The limit applies to this attempt alone, measured from beginTime rather than
                // from the request's start.
                boolean timedOut = isRequestTimedOut(beginTime);
                // offline, code -17 or too slow: stop retrying
                if (response.code == -4 || response.code == -17 || timedOut) {
                    return response;
                }
            }
        }
        return response;
    }

    /**
     * Limits are 6000 ms on wifi and 10000 ms on 3G or any other network. An attempt that began 7
     * seconds ago counts as timed out on wifi but not on 4G.
     */
    private static boolean isRequestTimedOut(long startTime) {
        if (NetworkState.isWifi()) {
            if (System.currentTimeMillis() - startTime > 6000) {
                return true;
            }
        } else if (NetworkState.is3G()) {
            if (System.currentTimeMillis() - startTime > 10000) {
                return true;
            }
        } else if (System.currentTimeMillis() - startTime > 10000) {
            return true;
        }
        return false;
    }
}
