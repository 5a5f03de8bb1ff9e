// Stand-in for AndroidAsync (com.koushikdutta.async.http.WebSocket): an open WebSocket.
package com.koushikdutta.async.http;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

/**
 * Unlike AndroidAsync's WebSocket, this interface declares no byte send or ping.
 */
public interface WebSocket extends DataEmitter {
    interface StringCallback {
        void onStringAvailable(String s);
    }

    void send(String string);

    void close();

    StringCallback getStringCallback();

    void setStringCallback(StringCallback callback);

    DataCallback getDataCallback();

    void setDataCallback(DataCallback callback);

    CompletedCallback getClosedCallback();

    void setClosedCallback(CompletedCallback callback);
}
