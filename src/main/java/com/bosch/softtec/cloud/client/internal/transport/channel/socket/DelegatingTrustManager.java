package com.bosch.softtec.cloud.client.internal.transport.channel.socket;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trust manager which delegates the validation of a certificate to an existing trust manager.
 */
public final class DelegatingTrustManager implements X509TrustManager {

    /** The common logger for this class. */
    private static final Logger logger = LoggerFactory.getLogger("NX509TrustManager");

    /** The actual trust manager to delegate to. */
    public X509TrustManager delegate;


    /**
     * Creates a trust manager delegating to the default trust manager with the given trust store.
     * @param trustStore to use to verify the remote certificates.
     * @throws NoSuchAlgorithmException if no such algorithm is available.
     * @throws KeyStoreException if the trust store could not be initiated.
     */
    public DelegatingTrustManager(final KeyStore trustStore) throws NoSuchAlgorithmException, KeyStoreException {
        // Uses the platform's default trust algorithm with the given store; a null store makes it
        // use the platform default trust store.
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);

        final TrustManager[] trustManagers = factory.getTrustManagers();
        // Reported as NoSuchAlgorithmException so the caller deals with only the declared
        // exception types.
        if (trustManagers.length == 0) {
          throw new NoSuchAlgorithmException("no trust manager found");
        }
        // Only the first manager is used; the cast fails if the factory's first entry is not an
        // X509TrustManager.
        this.delegate = (X509TrustManager)trustManagers[0];
    }


    @Override
    public void checkClientTrusted(final X509Certificate[] cert, final String authType) throws CertificateException {
        // Every check is passed to the delegate unchanged; any CertificateException it throws
        // reaches the caller.
        delegate.checkClientTrusted(cert, authType);
    }


    @Override
    public void checkServerTrusted(final X509Certificate[] cert, final String authType) throws CertificateException {
        delegate.checkServerTrusted(cert, authType);
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
