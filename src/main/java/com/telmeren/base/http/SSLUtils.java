/*
 * Creates a TLS SSLContext whose trust manager accepts the server certificates supplied as
 * streams. When a BKS key store and its password are given, the context also presents a client key
 * from it. getSslSocketFactory returns the socket factory together with its X509TrustManager, the
 * pair OkHttp's sslSocketFactory setter takes. Every supplied stream is closed once read, and any
 * failure surfaces as an IllegalStateException.
 */
package com.telmeren.base.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS证书工具：用给定的服务器证书（和可选的 BKS 客户端证书）建立 SSLSocketFactory
 */
public class SSLUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        // Trust only: with both key store arguments null, keyManagers returns null and no client
        // key store is loaded.
        return getSslSocketFactory(null, null, certificates);
    }

    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream[] certificates) {
        try {
            X509TrustManager trustManager = trustManager(certificates);
            KeyManager[] keyManagers = keyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers leave the provider's defaults in place; a null SecureRandom uses
            // the default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            // Checked exceptions from parsing or loading are wrapped so callers handle one
            // unchecked type.
            throw new IllegalStateException(e);
        }
    }

    private static X509TrustManager trustManager(InputStream[] certificates) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        if (certificates == null || certificates.length == 0) {
            // With no certificates, a null key store makes the factory fall back to the platform's
            // default trusted authorities.
            factory.init((KeyStore) null);
        } else {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so only the supplied certificates end up
            // trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(certificate);
                // Aliases are "0", "1", … in the order given; each stream is closed right after
                // its certificate is parsed.
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
                close(certificate);
            }
            factory.init(keyStore);
        }
        // Returns the first X509TrustManager the factory produced.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        // Both the stream and the password are needed; if either is null, no client key is used.
        if (bksFile == null || password == null) return null;
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        close(bksFile);
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password opens the store and unlocks its key.
        factory.init(clientKeyStore, password.toCharArray());
        return factory.getKeyManagers();
    }

    private static void close(InputStream in) {
        try {
            // Close errors are ignored, so a load that already succeeded is not failed by them.
            in.close();
        } catch (IOException ignored) {
        }
    }
}
