// Stand-in for the maker's remote-control SDK socket (com.zoho.assist.SocketHelpers.WebSocketClient).
// The connection and the writes are handed on to Java-WebSocket (org.java-websocket); the viewer is
// a renderer and is not rebuilt, so what the agent sends back is not drawn.
package com.zoho.assist.SocketHelpers;

import android.app.Activity;

import com.zoho.assist.dc.listener_implementation.DcStatusChangeListener;
import com.zoho.assist.listenerImplementations.SocketStatusChangeImpl;
import com.zoho.assist.listeners.ActionNotifier;

import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class WebSocketClient {
    public static boolean isUsingWebSocket = true;

    public final Activity activity;
    public DcStatusChangeListener dcStatusChangeListener;
    public boolean isDcHandling = true;
    public String[] nImageDataArray = new String[0];
    public boolean nImageDataStarts;
    public StringBuffer imageAsBuffer = new StringBuffer();
    public byte[] dcImageByte;
    public long zbStartTime;
    public boolean isAgentDownOrLost;
    public boolean isAgentUpAgain;
    public boolean isRebooting;
    public boolean stoppedSharing;
    private final org.java_websocket.client.WebSocketClient socket;

    /** Connects to the gateway (wss on port 443, ws otherwise); throws when it cannot be reached. */
    public WebSocketClient(Activity activity, String host, int port, ActionNotifier actionNotifier, int buildNumber) throws Exception {
        this.activity = activity;
        URI uri = new URI((port == 443 ? "wss" : "ws") + "://" + host + ":" + port + "/");
        socket = new org.java_websocket.client.WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        if (!socket.connectBlocking(30, TimeUnit.SECONDS)) {
            throw new IOException("cannot connect to " + uri);
        }
    }

    public void setDcStateChangeListener(Activity activity, DcStatusChangeListener listener) {
        dcStatusChangeListener = listener;
        isDcHandling = true;
    }

    public void setSocketStateChangeListener(Activity activity, SocketStatusChangeImpl listener) {
        isDcHandling = false;
    }

    public boolean isSocketConnected() {
        return socket.isOpen();
    }

    public Socket getSocket() {
        return socket.getSocket();
    }

    /** Java-WebSocket reads on its own thread. */
    public void startReaderThread() {
    }

    public void writeToSocket(String message) {
        if (socket.isOpen()) socket.send(message);
    }

    public void writeBytesToSocket(byte[] message) {
        if (socket.isOpen()) socket.send(message);
    }

    public void writeAndClose(String message) {
        writeToSocket(message);
        socket.close();
    }

    public void closeSocket() {
        socket.close();
    }

    /** The picture is not rendered (see the top of this file). */
    public void queueImageDataToSend() throws UnsupportedEncodingException {
    }

    public void sendImageDataListToSurfaceView() {
    }
}
