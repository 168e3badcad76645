/*
 * Builds an unconnected TLS 1.2 socket. Server certificates are checked against the trust store
 * carried by the host, with host name verification on. The enabled cipher suites are narrowed to a
 * fixed list. The factory registers itself as a handshake listener, but its callback does nothing,
 * and any failure while building the socket is rethrown as CloudException.
 */
package com.bosch.softtec.cloud.client.internal.transport.channel.socket;

import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.exception.CloudException;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates a TLS Socket with tolerable cipher suites with the provided remote host with given timeouts.
 */
public final class TlsSocketFactory implements SocketFactory, HandshakeCompletedListener {

    /** The common logger of this class. */
    public static final Logger logger = LoggerFactory.getLogger("TlsSocketFactory");

    /** Tolerable cipher suites to be used for encrypting the connection. */
    public static final String[] cipherSuites = {
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA",
            "TLS_DHE_RSA_WITH_CHACHA20_POLY1305_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA"
    };


    @Override
    public Socket createSocket(final Host host) throws CloudException {
        try {
            final SSLContext sc = SSLContext.getInstance("TLSv1.2");
            final TrustManager[] trustManagers = { new DelegatingTrustManager(host.keyStore) };
            // No key managers are given, so no client certificate is offered; the null random
            // source lets the platform use its default.
            sc.init(null, trustManagers, null);

            // The socket is created unconnected, so the caller must connect it; the handshake then
            // runs on the first read or write.
            final SSLSocket sslsocket = (SSLSocket)sc.getSocketFactory().createSocket();

            // verify that the server certificate matches the host connected to.
            final SSLParameters sslParameters = sslsocket.getSSLParameters();
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            sslsocket.setSSLParameters(sslParameters);

            sslsocket.setKeepAlive(true);
            // Reads block for at most 30 seconds before throwing a timeout.
            sslsocket.setSoTimeout(30000);

            //make sure a modern cipher suite is used.
            final String[] supportedSuites = sslsocket.getEnabledCipherSuites();
            final String[] acceptedCipherSuites = cipherSuites;
            final ArrayList<String> tolerableCipherSuites = new ArrayList<String>(Arrays.asList(supportedSuites));
            // retainAll keeps the order of the socket's enabled list, so preference follows the
            // platform's default ordering, not the order of cipherSuites; listed suites the
            // platform does not enable are dropped.
            tolerableCipherSuites.retainAll(new ArrayList<String>(Arrays.asList(acceptedCipherSuites)));
            final String[] useCipherSuites = tolerableCipherSuites.toArray(new String[tolerableCipherSuites.size()]);
            // When nothing overlaps, the socket keeps its default enabled suites and only a
            // warning is logged.
            if(useCipherSuites.length > 0) {
                sslsocket.setEnabledCipherSuites(useCipherSuites);
            }else {
                logger.warn("No tolerable ciphers available. Falling back to INSECURE communication!");
            }

            // listen for successful handshake
            sslsocket.addHandshakeCompletedListener(this);
            return sslsocket;
        }catch(Exception e) {
            throw new CloudException("Socket could not be created: " + e.getMessage(), e);
        }
    }


    /**
     * Required by HandshakeCompletedListener; the event is ignored.
     */
    @Override
    public void handshakeCompleted(final HandshakeCompletedEvent event) {}
}
