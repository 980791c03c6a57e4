/*
 * Sends form posts on OkHttp's own threads and hands each outcome back through the main-thread
 * handler, so ResultCallback methods can touch views.
 */
package com.selvotia.yuexianglite.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous form posts; the callback runs on the main thread.
 */
public class OkHttpUtil {
    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts params as a form. onResponse gets the body text of a 2xx answer; any other answer or
     * a failure goes to onError with the request.
     */
    public static void postDataAsync(String url, ResultCallback callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each map entry becomes one form field; a null params map sends an empty form.
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer is reported as an IOException with text such as "HTTP 404".
                    if (!response.isSuccessful()) {
                        sendError(callback, call.request(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read here on the background thread, because it cannot be read
                    // after the close below; a missing body becomes an empty string.
                    String body = response.body() == null ? "" : response.body().string();
                    mainHandler.post(() -> callback.onResponse(body));
                } catch (IOException e) {
                    sendError(callback, call.request(), e);
                } finally {
                    // Runs on every path, releasing the connection even when reading the body
                    // fails.
                    response.close();
                }
            }
        });
    }

    private static void sendError(ResultCallback callback, Request request, Exception e) {
        mainHandler.post(() -> callback.onError(request, e));
    }

    public abstract static class ResultCallback {
        public abstract void onError(Request request, Exception e);

        /**
         * Typed as Object, but postDataAsync always passes the body String.
         */
        public abstract void onResponse(Object response);
    }
}
