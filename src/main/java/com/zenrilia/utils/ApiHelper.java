/*
 * Each sendRequest starts its own thread, so several requests can be in flight at once and their
 * replies may arrive in any order. The request type travels with each reply so the callback can
 * tell them apart. Every failure, from a bad URL to a status other than 200, reaches the callback
 * as a null response rather than as an exception.
 */
package com.zenrilia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends requests to the app's API off the UI thread and hands each reply to the callback on the
 * UI thread. The API's address is the system property "freebapp.api.url".
 */
public class ApiHelper {
    private final Context context;
    private final ResponseCallback callback;

    public ApiHelper(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The API's address, ending in "/"; a request type or action is appended to it. */
    public static String apiUrl(Context context) {
        // The property is read on every call, so setting it later redirects all requests sent
        // after that.
        return System.getProperty("freebapp.api.url", "http://127.0.0.1:8090/");
    }

    /** POSTs the parameters as a form to the request type's endpoint. */
    public void sendRequest(final String requestType, final Map<String, String> params) {
        // Created on the calling thread but bound to the main looper, so the callback always runs
        // on the UI thread, whichever thread called sendRequest.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on this background thread, because Android refuses network
                // access on the main thread (NetworkOnMainThreadException).
                final String response = post(apiUrl(context) + requestType, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleResponse(response, requestType);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with '&' in the map's iteration order. For a HashMap holding
                // phone=98 and otp=1234, that gives "phone=98&otp=1234" or the same two pairs the
                // other way round.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are form-encoded as UTF-8, so a space becomes "+" and "&"
                // becomes "%26". A null value is sent as an empty one.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, even another 2xx status, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream; the whole body is then decoded
            // as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
