/*
 * Makes TLS sockets for the Apache HTTP client, all tied to one host name. The constructor builds
 * a TLS context from the trust store. createSocket gives an unconnected socket, and connectSocket
 * binds it, connects it and sets its read timeout. The layering createSocket wraps a socket that
 * is already connected. Both connecting paths end in handshake, which sends and checks the
 * factory's host whatever address was dialled, and closes the socket if either step fails.
 */
package net.jalvovia;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * TLS sockets for one host name, also when they connect to one of its addresses: the name is sent
 * as the server name and the server's certificate is checked against it (with the factory's
 * hostname verifier). Certificates are trusted by the given key store, or by the device's trusted
 * CAs when the store holds none.
 */
public class SslSocketFactory extends SSLSocketFactory {
    private final SSLContext context;
    private final String host;

    public SslSocketFactory(KeyStore truststore, String host) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.host = host;
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null or empty store passes null, which makes the TrustManagerFactory use the
        // platform's default trusted CAs.
        trust.init(truststore != null && truststore.size() > 0 ? truststore : null);
        context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Left unconnected so that connectSocket can bind it and connect it with the client's
        // timeouts.
        return context.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String targetHost, int port, boolean autoClose) throws IOException {
        // Wraps a socket that is already connected. targetHost only names the wrapped connection;
        // handshake still checks the factory's own host.
        SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, targetHost, port, autoClose);
        handshake(sslSocket);
        return sslSocket;
    }

    @Override
    public Socket connectSocket(Socket socket, String targetHost, int port, InetAddress localAddress,
                                int localPort, HttpParams params) throws IOException {
        SSLSocket sslSocket = (SSLSocket) (socket != null ? socket : createSocket());
        if (localAddress != null || localPort > 0) {
            // A local address with no port, for example localPort -1, binds to port 0, so the
            // system picks a free port.
            sslSocket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        try {
            sslSocket.connect(new InetSocketAddress(targetHost, port), HttpConnectionParams.getConnectionTimeout(params));
        } catch (SocketTimeoutException e) {
            // Rethrown as the client's own timeout type, so callers can tell a connect timeout
            // from a read timeout.
            throw new ConnectTimeoutException("Connect to " + targetHost + ":" + port + " timed out");
        }
        // Set before the handshake below, so the handshake already runs under the read timeout.
        sslSocket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        handshake(sslSocket);
        return sslSocket;
    }

    private void handshake(SSLSocket sslSocket) throws IOException {
        try {
            SSLParameters parameters = sslSocket.getSSLParameters();
            // The factory's host is used rather than targetHost, so an attempt sent to a resolved
            // address still names the host.
            parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
            sslSocket.setSSLParameters(parameters);
        } catch (IllegalArgumentException e) {
            // an address, not a name: no server name is sent
        }
        try {
            sslSocket.startHandshake();
            // The handshake checks only the certificate chain; this checks the certificate against
            // the same host name.
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            // Closed here because the socket is not returned on failure, so no caller could close
            // it.
            sslSocket.close();
            throw e;
        }
    }
}
