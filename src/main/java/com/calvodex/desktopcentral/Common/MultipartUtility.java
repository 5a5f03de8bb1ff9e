/*
 * Posts text fields and files as one multipart/form-data body through Volley. A subclass supplies
 * text through getParams and files through getByteData. getBody writes each entry as its own part
 * between boundary lines, then writes the closing boundary. The raw NetworkResponse goes to the
 * listener unparsed, so the caller reads the status, headers and bytes itself.
 */
package com.calvodex.desktopcentral.Common;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calvodex.desktopcentral.Common.Framework.network.DataPart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request that posts multipart/form-data: the text fields of getParams() and the files of
 * getByteData(). The listener receives the raw NetworkResponse.
 */
public class MultipartUtility extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    /**
     * One boundary is made per request from the creation time in milliseconds. This single field
     * feeds both the Content-Type header and the body, which must agree.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    /**
     * Takes a raw Listener and stores it as the NetworkResponse listener that deliverResponse
     * calls.
     */
    @SuppressWarnings("unchecked")
    public MultipartUtility(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The files to send, keyed by form field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, in which case no text parts are written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                    // A null value is sent as an empty field rather than the text "null".
                    write(bos, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    // A file part carries the form field name and the DataPart's file name, then
                    // its type. A blank line separates these headers from the raw bytes.
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.fileName + "\"" + LINE_END);
                    write(bos, "Content-Type: " + part.type + LINE_END + LINE_END);
                    bos.write(part.content);
                    write(bos, LINE_END);
                }
            }
            // For boundary B the body ends with "--B--", which marks the end of the last part.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // ByteArrayOutputStream.write(byte[]) declares IOException. It is rethrown as
            // AuthFailureError because that is the only checked exception getBody may throw.
            throw new AuthFailureError(e.getMessage());
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always a success carrying the response's cache headers; the body is not parsed here.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With a null listener, the response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
