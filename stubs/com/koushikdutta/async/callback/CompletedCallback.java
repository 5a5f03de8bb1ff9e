// Stand-in for AndroidAsync (com.koushikdutta.async.callback.CompletedCallback).
package com.koushikdutta.async.callback;

public interface CompletedCallback {
    void onCompleted(Exception ex);
}
