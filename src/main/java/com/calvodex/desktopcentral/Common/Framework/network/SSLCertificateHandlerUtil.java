/*
 * Builds the https trust needed to reach an on-premise server whose certificates are not in the
 * system store. A caller sends the discovery request over acceptAllCertificates, with the body set
 * by setJSONBodyForDiscoveryService. It then passes the answer to handleResponse, which reports a
 * socket factory or an error through SSLContextCreationHandler. Round counters are only stored
 * here: callers set them with setCounter and clear them with resetCounter. The single instance and
 * its counter map are shared process-wide, and all counter access is synchronized.
 */
package com.calvodex.desktopcentral.Common.Framework.network;

import android.util.Base64;
import android.util.Log;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.zoho.apptics.analytics.ZAEvents;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Lets an on-premise server with its own certificate authority be reached over https. When a
 * request fails its handshake, the server's discovery service is asked for its certificates and a
 * socket factory that trusts them is built. A counter per request kind stops the retry after two
 * rounds.
 */
public class SSLCertificateHandlerUtil {

    private static SSLCertificateHandlerUtil instance;
    /**
     * Round counts are keyed by a request-kind string. An absent key reads as 0.
     */
    private final HashMap<String, Integer> counters = new HashMap<>();

    /**
     * The certificate entries of the discovery answer, from the root authority down.
     */
    private static final String[] CERTIFICATE_KEYS = {"RootCACertificate", "IntermediateCertificate", "ServerCertificate"};

    public static synchronized SSLCertificateHandlerUtil getInstance() {
        if (instance == null) {
            instance = new SSLCertificateHandlerUtil();
        }
        return instance;
    }

    /**
     * Returns 0 for a request that was never counted or has already been reset.
     */
    public synchronized int getCounter(String request) {
        Integer counter = counters.get(request);
        return counter == null ? 0 : counter;
    }

    public synchronized void setCounter(String request, int counter) {
        counters.put(request, counter);
    }

    public synchronized void resetCounter(String request) {
        counters.remove(request);
    }

    /**
     * Resets after a failure that was not a handshake error; a reset after two rounds means the
     * new certificates did not help either.
     */
    public synchronized void resetCounter(String request, boolean afterFailure) {
        // With a counter of 2 and afterFailure true, a looping event is sent and the entry is
        // dropped. With a counter of 1, only the entry is dropped. Either way the next round
        // starts at 0.
        if (afterFailure && getCounter(request) >= 2) {
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Looping_Problem);
        }
        resetCounter(request);
    }

    /**
     * The request body that asks the discovery service for the server's certificates.
     */
    public void setJSONBodyForDiscoveryService(JSONObject jsonBody) {
        // The given object is filled in place with two constant entries.
        try {
            jsonBody.put("MessageType", "ServerCertificates");
            jsonBody.put("MessageVersion", "1.0");
        } catch (JSONException e) {
            Log.d("SSLCertificateHandler", e.toString());
        }
    }

    /**
     * Builds a socket factory that trusts the certificates in the discovery answer (base64 DER or
     * PEM, at the top level or under "MessageResponse").
     */
    public void handleResponse(JSONObject response, SSLContextCreationHandler listener) {
        TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_API_Success);
        // Certificates may sit under MessageResponse or at the top level, and a top-level answer
        // is read directly.
        JSONObject certificates = response.optJSONObject("MessageResponse");
        if (certificates == null) {
            certificates = response;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            int count = 0;
            // Each present, non-empty key is parsed and stored under its own alias, and missing
            // keys are skipped. An answer holding only a root certificate therefore still yields a
            // store of one entry.
            for (String key : CERTIFICATE_KEYS) {
                String encoded = certificates.optString(key, "");
                if (!encoded.isEmpty()) {
                    // One malformed entry throws and sends the whole attempt to the catch, even
                    // when the other entries were valid.
                    Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(decode(encoded)));
                    keyStore.setCertificateEntry(key, certificate);
                    count++;
                }
            }
            // An answer with none of the three keys is reported as an error before any trust
            // manager is built.
            if (count == 0) {
                TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.Server_Certificate_Error);
                listener.error("No certificate in the discovery response");
                return;
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers come from this store alone, so the resulting factory trusts the
            // certificates from the answer rather than the system's.
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Creation_Success);
            listener.success(sslContext.getSocketFactory());
        } catch (Exception e) {
            TrackingService.INSTANCE.addEvent(ZAEvents.SSL_Certificate.SSL_Certificate_Creation_Error);
            listener.error(e.toString());
        }
    }

    /**
     * The BEGIN and END lines and all whitespace are stripped before decoding, so a PEM block and
     * its bare base64 body decode to the same bytes. Invalid base64 makes Base64.decode throw
     * IllegalArgumentException, which handleResponse's catch reports as an error.
     */
    private static byte[] decode(String encoded) {
        String body = encoded.replaceAll("-----(BEGIN|END) CERTIFICATE-----", "").replaceAll("\\s", "");
        return Base64.decode(body, Base64.DEFAULT);
    }

    /**
     * The socket factory for the discovery request alone, which has to reach the server before its
     * certificates are known.
     */
    public SSLSocketFactory acceptAllCertificates() {
        try {
            TrustManager[] trustManagers = {new X509TrustManager() {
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
            }};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            Log.d("SSLCertificateHandler", e.toString());
            // If the context cannot be built, the platform's default factory is returned instead.
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
