/*
 * Runs RetryHttpTransport under Robolectric against a JDK HttpServer on a free loopback port. The
 * server is started fresh before each test and stopped after it. Its single handler counts hits
 * per request path in hits and records each request's Halley-sdk header in sdkHeaders. It answers
 * by path: POST /echo echoes the body, /to/<n>/<tag> chains n redirects ending at /echo,
 * /nolocation gives a 301 without Location, and anything else gives 500. Tests build requests
 * through RetryHttpTransport.buildRequest or the HttpRequest host-and-ports constructor, then
 * compare NetResult codes, reports and the server's hit counts.
 */
package net.jalvovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** RetryHttpTransport against a loopback HTTP server: retries across hosts, redirects, result codes. */
@RunWith(RobolectricTestRunner.class)
public class RetryHttpTransportTest {
    private HttpServer server;
    private int port;
    /**
     * Hits per request path. It is a ConcurrentHashMap because the server's handler thread writes
     * it while test methods read it.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * One entry per request, in arrival order, and null when the request carried no Halley-sdk
     * header. Writes are synchronized on the list itself.
     */
    private final List<String> sdkHeaders = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Binding to port 0 lets the OS pick a free port, which is read back here because every
        // URL in the tests is built from it.
        port = server.getAddress().getPort();
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            synchronized (sdkHeaders) {
                sdkHeaders.add(ex.getRequestHeaders().getFirst("Halley-sdk"));
            }
            // Drains the request body on every path, not only on /echo, before the response is
            // sent.
            byte[] in = readAll(ex.getRequestBody());
            int status = 200;
            byte[] out = new byte[0];
            if (path.equals("/echo") && ex.getRequestMethod().equals("POST")) {
                out = ("got " + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/to/")) { // /to/<n>/<tag> redirects n times, the last to /echo
                // With limit 4, /to/3/a splits into "", "to", "3", "a", so the tag keeps any
                // further slashes. /to/3/a points to /to/2/a, then to /to/1/a, which points to
                // /echo: three redirects in all.
                String[] parts = path.split("/", 4);
                int n = Integer.parseInt(parts[2]);
                ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + port + (n > 1 ? "/to/" + (n - 1) + "/" + parts[3] : "/echo"));
                status = 302;
            } else if (path.equals("/nolocation")) {
                status = 301;
            } else {
                status = 500;
            }
            // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of
            // unknown length.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
            // Closing ends the exchange even when no body stream was opened, as for the redirects
            // and the 500s.
            ex.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // Gives the Robolectric device a fixed ANDROID_ID before each test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stop() {
        // Stops at once, without waiting for exchanges that are still open.
        server.stop(0);
    }

    @Test
    public void postsTheBodyAndReturnsTheAnswer() throws Exception {
        HttpRequest request = (HttpRequest) RetryHttpTransport.buildRequest("http://127.0.0.1:" + port + "/echo", "hello".getBytes());
        request.requestKey = "k";
        NetResult result = new RetryHttpTransport().sendRequest(request);
        assertEquals(0, result.code);
        assertArrayEquals("got hello".getBytes(), result.body);
        // The first recorded header belongs to this request: the SDK version, then the request key
        // with -0 appended.
        assertEquals("sdk:" + DeviceInfo.getSdkVersion() + " key:k-0", sdkHeaders.get(0));

        try {
            // The literal text "port" in place of a number makes the URL malformed, so
            // buildRequest throws a NetworkException.
            RetryHttpTransport.buildRequest("http://127.0.0.1:port/echo", null);
            fail("a malformed URL must be refused");
        } catch (NetworkException expected) {
            assertTrue(expected.getMessage().startsWith("url format error:"));
        }
        // A plain BaseRequest, not an HttpRequest, comes back with code -19.
        assertEquals(-19, new RetryHttpTransport().sendRequest(new BaseRequest() {
        }).code);
    }

    @Test
    public void retriesOnTheRouteNextHostAndReportsEachAttempt() throws Exception {
        final List<RequestReport> reports = new ArrayList<>();
        // Two ports on the same host. The first is most likely closed, so the first attempt fails
        // with -15 and the transport moves on to the second.
        HttpRequest request = new HttpRequest("127.0.0.1", new int[]{deadPort(), port}) {
            @Override
            public void onReport(RequestReport report) {
                reports.add(report);
            }
        };
        request.path = "echo";
        request.body = "x".getBytes();
        NetResult result = new RetryHttpTransport().sendRequest(request);
        assertEquals(0, result.code);
        assertEquals(2, reports.size());
        assertEquals(-15, reports.get(0).resultCode);
        assertTrue(reports.get(0).hostHeaderSet);
        assertEquals(0, reports.get(1).resultCode);
        assertEquals(port, reports.get(1).hostAddress.port);
        // The failed attempt never reached the server, so /echo is counted only once.
        assertEquals(1, hits.get("/echo").get());
    }

    @Test
    public void redirectsAreFollowedAndCounted() throws Exception {
        NetResult result = send("/to/3/a", 0, true);
        assertEquals(0, result.code); // three hops use no attempt
        assertEquals(1, hits.get("/echo").get());

        // Starting from /to/9/b, the server sees /to/9/b through /to/3/b: seven distinct paths
        // ending in /b. The transport then gives up with -5, and /echo is never reached.
        assertEquals(-5, send("/to/9/b", 0, true).code); // seven in a row use up the only attempt
        assertEquals(7, hits.keySet().stream().filter(p -> p.endsWith("/b")).count());

        // With redirect retries turned off, the two retries are not spent either; the first 302
        // ends the request.
        assertEquals(-7, send("/to/1/c", 2, false).code); // not allowed: ends at the first
        assertEquals(1, hits.get("/to/1/c").get());

        assertEquals(-6, send("/nolocation", 1, true).code); // no Location: each uses an attempt
        // maxRetries 1 gives two attempts, hence two hits.
        assertEquals(2, hits.get("/nolocation").get());
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        assertEquals(500, send("/broken", 2, true).code);
        // With maxRetries 2, a 500 is tried three times, and its HTTP status comes back as the
        // code.
        assertEquals(3, hits.get("/broken").get());

        HttpRequest tooLong = (HttpRequest) RetryHttpTransport.buildRequest("http://127.0.0.1:" + port + "/echo", "abcdef".getBytes());
        // No retries, so a single attempt decides the result.
        tooLong.maxRetries = 0;
        tooLong.bufferSize = 10; // "got abcdef" fills it
        assertEquals(-1, new RetryHttpTransport().sendRequest(tooLong).code);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Leaves the shadowed ConnectivityManager with no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpRequest offline = new HttpRequest("127.0.0.1", new int[]{deadPort(), port});
        offline.path = "/offline";
        assertEquals(-4, new RetryHttpTransport().sendRequest(offline).code); // no retry offline
        // Not even the live second port was tried: /offline has no entry in hits at all.
        assertEquals(null, hits.get("/offline"));
    }

    /**
     * Posts the body "b" to the given path on the test server, with the given retry count and
     * redirect setting.
     */
    private NetResult send(String path, int maxRetries, boolean allowRedirect) throws Exception {
        HttpRequest request = (HttpRequest) RetryHttpTransport.buildRequest("http://127.0.0.1:" + port + path, "b".getBytes());
        request.maxRetries = maxRetries;
        request.allowRedirectRetry = allowRedirect;
        return new RetryHttpTransport().sendRequest(request);
    }

    private static int deadPort() throws Exception {
        // Binds an ephemeral loopback port and frees it on return, so the port is most likely
        // unused and connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads in 1 KB chunks until the end of the stream.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
