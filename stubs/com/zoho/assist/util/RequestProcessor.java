// Stand-in for the maker's remote-control SDK request runner (com.zoho.assist.util.RequestProcessor):
// a GET on a background thread; the answer (or the failure) goes to the listener on the main thread.
package com.zoho.assist.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestProcessor {
    private final Context context;
    private RequestProcessorListener listener = new RequestProcessorListener.SimpleRequestProcessor();

    public RequestProcessor(Context context, int requestType) {
        this.context = context;
    }

    public RequestProcessor setListener(RequestProcessorListener listener) {
        this.listener = listener;
        return this;
    }

    public void execute(String url, String tag) {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onLoading();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    String body = out.toString("UTF-8");
                    main.post(() -> listener.onSuccess(body));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e(tag, "request failed", e);
                main.post(listener::onError);
            }
        }, tag).start();
    }
}
