package net.jalvovia;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * How long an idle connection is kept: the timeout the server gives in its Keep-Alive header
 * (seconds), otherwise 30 s.
 */
public class KeepAliveStrategy implements ConnectionKeepAliveStrategy {
    private static final long DEFAULT_MS = 30 * 1000;

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
        while (it.hasNext()) {
            HeaderElement element = it.nextElement();
            if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null) {
                try {
                    return Long.parseLong(element.getValue().trim()) * 1000;
                } catch (NumberFormatException e) {
                    // not a number: use the default
                }
            }
        }
        return DEFAULT_MS;
    }
}
