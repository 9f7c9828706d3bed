package net.jalvovia;

/**
 * One place a request can be sent to: a host name or address and a port (-1: the scheme's own).
 */
public class HostAddress {
    public final String host;
    public final int port;

    public HostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return port == -1 ? host : host + ":" + port;
    }
}
