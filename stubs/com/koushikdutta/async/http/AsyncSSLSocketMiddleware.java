// Stand-in for AndroidAsync (com.koushikdutta.async.http.AsyncSSLSocketMiddleware): the TLS
// settings that AsyncHttpClient hands on to Java-WebSocket for wss connections.
package com.koushikdutta.async.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class AsyncSSLSocketMiddleware {
    private SSLContext sslContext;
    private TrustManager[] trustManagers;
    private HostnameVerifier hostnameVerifier;

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public void setSSLContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public TrustManager[] getTrustManagers() {
        return trustManagers;
    }

    /**
     * Stored only: no connection here reads the trust managers, unlike AndroidAsync, whose TLS
     * handshake uses them.
     */
    public void setTrustManagers(TrustManager[] trustManagers) {
        this.trustManagers = trustManagers;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }
}
