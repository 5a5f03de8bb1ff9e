// Stand-in for AndroidAsync (com.koushikdutta.async.http.AsyncHttpClient), whose served builds do
// not fit the code's calls: the WebSocket client is handed on to Java-WebSocket (org.java-websocket).
// The TLS context and the host-name check of getSSLSocketMiddleware() apply to wss connections.
package com.koushikdutta.async.http;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

public class AsyncHttpClient {
    public interface WebSocketConnectCallback {
        void onCompleted(Exception ex, WebSocket webSocket);
    }

    private static final AsyncHttpClient DEFAULT = new AsyncHttpClient();
    private final AsyncSSLSocketMiddleware sslSocketMiddleware = new AsyncSSLSocketMiddleware();

    public static AsyncHttpClient getDefaultInstance() {
        return DEFAULT;
    }

    public AsyncSSLSocketMiddleware getSSLSocketMiddleware() {
        return sslSocketMiddleware;
    }

    /** Opens a WebSocket (http and https addresses are taken as ws and wss); the callback gets it or the failure. */
    public Future<WebSocket> websocket(String uri, String protocol, WebSocketConnectCallback callback) {
        CompletableFuture<WebSocket> future = new CompletableFuture<>();
        Map<String, String> headers = protocol == null ? Collections.emptyMap() : Collections.singletonMap("Sec-WebSocket-Protocol", protocol);
        Client client = new Client(URI.create(uri.replaceFirst("^http", "ws")), headers, sslSocketMiddleware.getHostnameVerifier(), callback, future);
        if (uri.startsWith("wss") || uri.startsWith("https")) {
            if (sslSocketMiddleware.getSSLContext() != null) {
                client.setSocketFactory(sslSocketMiddleware.getSSLContext().getSocketFactory());
            }
        }
        // Java-WebSocket's connect() returns at once and opens the connection on its own thread.
        // The callback and future therefore complete on that thread, not on an AsyncServer thread
        // as in AndroidAsync.
        client.connect();
        return future;
    }

    private static class Client extends org.java_websocket.client.WebSocketClient implements WebSocket {
        private final HostnameVerifier hostnameVerifier;
        private final WebSocketConnectCallback connectCallback;
        private final CompletableFuture<WebSocket> future;
        private boolean opened;
        private boolean failed;
        private StringCallback stringCallback;
        private DataCallback dataCallback;
        private CompletedCallback closedCallback;

        Client(URI uri, Map<String, String> headers, HostnameVerifier hostnameVerifier, WebSocketConnectCallback callback, CompletableFuture<WebSocket> future) {
            super(uri, headers);
            this.hostnameVerifier = hostnameVerifier;
            this.connectCallback = callback;
            this.future = future;
        }

        @Override
        protected void onSetSSLParameters(SSLParameters sslParameters) {
            // With a host-name verifier of the app's own, the host is checked in onOpen instead.
            if (hostnameVerifier == null) super.onSetSSLParameters(sslParameters);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            if (hostnameVerifier != null && hasSSLSupport() && !hostnameVerifier.verify(getURI().getHost(), getSSLSession())) {
                fail(new SSLException("host name not verified: " + getURI().getHost()));
                super.close();
                return;
            }
            opened = true;
            connectCallback.onCompleted(null, this);
            future.complete(this);
        }

        @Override
        public void onMessage(String message) {
            if (stringCallback != null) stringCallback.onStringAvailable(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (dataCallback != null) dataCallback.onDataAvailable(this, new ByteBufferList(bytes));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (!opened) {
                fail(new IOException("WebSocket closed before it opened: " + code + " " + reason));
            } else if (closedCallback != null) {
                closedCallback.onCompleted(remote && code != 1000 ? new IOException("WebSocket closed: " + code + " " + reason) : null);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (!opened) fail(ex);
        }

        private void fail(Exception ex) {
            if (failed) return;
            failed = true;
            connectCallback.onCompleted(ex, null);
            future.completeExceptionally(ex);
        }

        @Override
        public StringCallback getStringCallback() {
            return stringCallback;
        }

        @Override
        public void setStringCallback(StringCallback callback) {
            stringCallback = callback;
        }

        @Override
        public DataCallback getDataCallback() {
            return dataCallback;
        }

        @Override
        public void setDataCallback(DataCallback callback) {
            dataCallback = callback;
        }

        @Override
        public CompletedCallback getClosedCallback() {
            return closedCallback;
        }

        @Override
        public void setClosedCallback(CompletedCallback callback) {
            closedCallback = callback;
        }
    }
}
