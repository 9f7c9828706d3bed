package net.jalvovia;

import java.util.UUID;

/**
 * A request for a transport: it carries the key that names it in logs, in the Halley-sdk header and
 * in the reports of its attempts.
 */
public abstract class BaseRequest {
    /** A new random key per request; a caller may set its own. */
    public String requestKey = UUID.randomUUID().toString().replace("-", "").substring(0, 12);

    public String getKey() {
        return requestKey;
    }
}
