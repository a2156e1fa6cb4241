/*
 * Creates an OkHttpClient whose TLS connections accept only servers that chain to the certificates
 * in the asset srca.cer, and offers static GET helpers with retries. The constructor reads the
 * asset and turns its certificates into a trust manager through trustManagerForCertificates, which
 * fills a key store from newEmptyKeyStore. It then installs that trust manager in a TLS socket
 * factory, and getInstance hands out the built client. The static HttpGet overloads work without
 * any instance: each attempt builds a default OkHttpClient, and the private overload retries
 * failures with a growing delay until the listener gets a result.
 */
package com.lanvotec.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds an OkHttpClient that trusts the certificates bundled in the assets
 */
public class HTTPSUtils {
    /**
     * Stays null when the certificate asset cannot be opened, because the constructor then only
     * prints the IOException.
     */
    private OkHttpClient client;
    public Context mContext;

    public OkHttpClient getInstance() {
        return client;
    }

    /**
     * An unreadable asset is logged and leaves the client null. A certificate or TLS setup failure
     * is rethrown as an unchecked RuntimeException.
     */
    public HTTPSUtils(Context context) {
        mContext = context;
        InputStream cert;
        SSLSocketFactory sslSocketFactory;
        X509TrustManager trustManager;
        try {
            cert = mContext.getAssets().open("srca.cer");
            try {
                trustManager = trustManagerForCertificates(cert);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Passing null for key managers and the random source leaves those to the provider
                // defaults. Only the trust manager, built from the asset certificates, decides
                // which servers are accepted.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(e);
            }

            // OkHttp's builder takes the trust manager explicitly next to the factory built from
            // it, so both refer to the same certificates.
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Verify Certificate
     */
    private X509TrustManager trustManagerForCertificates(InputStream ins) throws GeneralSecurityException {
        CertificateFactory cff = CertificateFactory.getInstance("X.509");
        // Every certificate in the stream is read, so a bundle of several certificates yields
        // several trust anchors. An empty result is rejected just below.
        Collection<? extends Certificate> caCertificates = cff.generateCertificates(ins);
        if (caCertificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        char[] password = "password".toCharArray();
        KeyStore keyStore = newEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : caCertificates) {
            // Aliases are running indices such as 0, 1 and 2, which keeps each entry unique within
            // the store.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust factory is initialised from the same store, so its trust anchors are exactly
        // the certificates just added.
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        // The code needs exactly one trust manager of type X509TrustManager, because that single
        // instance is what the SSL context and OkHttp receive.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Create a empty key store
     */
    private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null;    // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            // Loading from a null stream reads no data, so an IOException here is treated as
            // impossible and raised as an AssertionError.
            throw new AssertionError(e);
        }
    }

    public static void HttpGet(String url, OnResponseListener listener) {
        // Defaults to three retries, so up to four attempts are made before failure is reported.
        HttpGet(url, listener, 0, 3);
    }

    public static void HttpGet(String url, OnResponseListener listener, int max) {
        HttpGet(url, listener, 0, max);
    }

    /**
     * count is the number of retries already made and max is the retry limit. The listener hears
     * the outcome only once the chain of attempts stops retrying.
     */
    private static void HttpGet(final String url, final OnResponseListener listener, final int count, final int max) {
        OkHttpClient okhttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (count < max) {
                    // The wait grows with the attempt number and caps at 30 seconds: count 0
                    // retries at once, count 1 after 10 s, count 2 after 20 s, and count 3 or more
                    // after 30 s.
                    long value = Math.min(3, count) * 10;
                    long delayMillis = TimeUnit.SECONDS.toMillis(value);
                    ThreadUtils.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("HTTPSUtils", " try " + count);
                            HttpGet(url, listener, count+1, max);
                        }
                    }, delayMillis);
                } else {
                    if (listener != null) {
                        // A network failure after the last retry is reported with the fixed text
                        // failure rather than the exception message.
                        listener.OnResponse(false, "failure");
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only HTTP 200 counts as success. Any other status still delivers the body text,
                // but with success false, and such responses are not retried.
                if(response.code() == 200) {
                    if (listener != null) {
                        listener.OnResponse(true, response.body().string());
                    }
                } else {
                    if(listener != null){
                        listener.OnResponse(false, response.body().string());
                    }
                }
            }
        });
    }

    /**
     * Called from OkHttp's enqueue callback thread, not from the UI thread.
     */
    public interface OnResponseListener {
        void OnResponse(boolean success, String response);
    }
}
