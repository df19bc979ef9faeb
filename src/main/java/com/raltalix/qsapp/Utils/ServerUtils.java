/*
 * post reads the base URL at each call, from the "config" preferences or else the bundled string,
 * so a changed setting applies to the next request. The request runs on a pooled thread. request
 * form-encodes the map, POSTs it with 15 s connect and read timeouts, and returns the body as
 * UTF-8 text; any status but 200 throws. The result or the exception message is then posted to the
 * main looper, where exactly one of success and error is called.
 */
package com.raltalix.qsapp.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.network.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older screens' HTTP call: posts the map form-encoded to a path of the API (relative to the
 * device setting api_base_url) and hands the reply's text, or the failure, to the callback on the
 * main thread.
 */
public class ServerUtils {

    /**
     * Both methods run on the main thread, so they may touch views.
     */
    public interface ServerCallback {
        void success(String data);

        void error(String error);
    }

    /**
     * A cached pool starts a thread when none is idle, so concurrent calls run side by side
     * instead of queuing.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * needToken: the path carries the user's "?token=" (the caller adds it).
     */
    public void post(boolean needToken, final String url, final Map<String, Object> params, final ServerCallback callback) {
        Context context = LibApp.getAppContext();
        final String base = context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(ServiceManager.KEY_API_BASE_URL, context.getString(R.string.api_base_url));
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                String failure = null;
                try {
                    // A relative path replaces the base's last path segment: a base path of /api
                    // with LOGIN yields /v1/login, while /api/ yields /api/v1/login.
                    reply = request(new URL(new URL(base), url), params);
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so failure stays non-null
                    // and the outcome still goes to error.
                    failure = String.valueOf(e.getMessage());
                }
                final String data = reply;
                final String error = failure;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.success(data);
                        } else {
                            callback.error(error);
                        }
                    }
                });
            }
        });
    }

    private static String request(URL url, Map<String, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Null or empty params send an empty body.
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Keys and values are URL-encoded, and values go through String.valueOf: name "a
                // b" and id 7 become name=a+b&id=7, in the map's iteration order.
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any other status, 204 or 500 alike, becomes an exception such as "HTTP 500" and so
            // reaches error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }
}
