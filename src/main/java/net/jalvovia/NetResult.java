package net.jalvovia;

/**
 * The outcome of a request: code 0 with the body read, or a negative code for what failed, or the
 * HTTP status when the server answered with one the transport does not take (not 200 or a redirect).
 */
public class NetResult {
    public int code;
    public byte[] body;
}
