package net.jalvovia;

/**
 * A request that cannot be built, such as one for a malformed URL.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
