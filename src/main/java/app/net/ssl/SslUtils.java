/*
 * Builds TLS settings for OkHttp clients. The asset path loads each listed X.509 certificate into
 * a fresh in-memory key store under the aliases cert0, cert1 and so on. It then builds the
 * platform's default trust manager over that store and wraps it in a TLS context, and the
 * single-asset method delegates to it. The other methods return a trust manager and a host name
 * verifier that accept everything, and a verifier that checks the host suffix before deferring to
 * the platform default.
 */
package app.net.ssl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factories for the HTTP clients: pinned to certificates shipped in assets, or (debug
 * builds only) trusting every certificate. Factories come as (SSLSocketFactory, X509TrustManager)
 * pairs, the form OkHttp's sslSocketFactory takes.
 */
public class SslUtils {

    /** A factory that trusts only the certificates in the given asset files; null when none load. */
    public static Pair<SSLSocketFactory, X509TrustManager> createSslFactoryFromAssets(Context context, List<String> assetFiles) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and password creates an empty store, so only the asset
            // certificates become trust anchors.
            keyStore.load(null, null);
            // Counts only certificates actually stored: with assets a.cer (unreadable) and b.cer,
            // b is stored as cert0 and index ends at 1.
            int index = 0;
            for (String file : assetFiles) {
                try (InputStream in = context.getAssets().open(file)) {
                    Certificate certificate = certificateFactory.generateCertificate(in);
                    keyStore.setCertificateEntry("cert" + index++, certificate);
                } catch (IOException e) {
                    // An asset that cannot be opened or read is skipped, and the loop moves on to
                    // the next file.
                    e.printStackTrace();
                }
            }
            // Zero means no asset yielded a certificate, so there is nothing to trust.
            if (index == 0) {
                return null;
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager trustManager = null;
            // The first X509 trust manager is kept, because OkHttp needs it alongside the socket
            // factory.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                return null;
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; only the server side is
            // checked.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return new Pair<>(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Pair<SSLSocketFactory, X509TrustManager> createSslFactoryFromAsset(Context context, String assetFile) {
        // Follows the list version's rules with one file: null when that asset cannot be loaded.
        return createSslFactoryFromAssets(context, Collections.singletonList(assetFile));
    }

    /** Debug only: accepts every server certificate. */
    @SuppressLint({"TrustAllX509TrustManager", "CustomX509TrustManager"})
    public static Pair<SSLSocketFactory, X509TrustManager> createTrustAllSslFactory() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return new Pair<>(sslContext.getSocketFactory(), trustAll);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Debug only: accepts every host name. */
    @SuppressLint("BadHostnameVerifier")
    public static HostnameVerifier createTrustAllHostnameVerifier() {
        return (hostname, session) -> true;
    }

    /** Accepts the given host (and its subdomains) when the default verifier also accepts it. */
    public static HostnameVerifier createHostnameVerifier(final String host) {
        return (hostname, session) -> {
            // A null name on either side rejects the host instead of throwing.
            if (hostname == null || host == null) {
                return false;
            }
            // Suffix matching needs the leading dot: for host example.com, api.example.com matches
            // but badexample.com does not.
            boolean matches = hostname.equalsIgnoreCase(host) || hostname.toLowerCase().endsWith("." + host.toLowerCase());
            // The default verifier runs only after the name matches, so both checks must pass.
            return matches && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        };
    }
}
