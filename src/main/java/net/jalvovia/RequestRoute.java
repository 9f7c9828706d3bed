package net.jalvovia;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The hosts a request is tried on, in order: the addresses the host name resolves to, on each of
 * the request's ports, then the host name itself on each port, so the last host is always the
 * name. A host that does not resolve, or is an address already, gives only the name entries.
 * IPv6 addresses stand in brackets, as in a URL.
 */
public class RequestRoute {
    public final List<HostAddress> hosts = new ArrayList<>();
    /** The host the route is for. */
    public final String routeKey;
    /** The route's hosts in order, joined by commas. */
    public final String routeId;

    public RequestRoute(HttpRequest request) {
        routeKey = request.host;
        try {
            InetAddress[] addresses = request.host == null || request.host.isEmpty()
                    ? new InetAddress[0] : InetAddress.getAllByName(request.host);
            for (InetAddress address : addresses) {
                String ip = address instanceof Inet6Address
                        ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
                if (!ip.equals(request.host) && !request.host.contains(":")) {
                    for (int port : request.ports) {
                        hosts.add(new HostAddress(ip, port));
                    }
                }
            }
        } catch (UnknownHostException e) {
            // tried by name only; the attempt reports the failure
        }
        for (int port : request.ports) {
            hosts.add(new HostAddress(request.host, port));
        }
        StringBuilder id = new StringBuilder();
        for (HostAddress address : hosts) {
            id.append(id.length() == 0 ? "" : ",").append(address);
        }
        routeId = id.toString();
    }
}
