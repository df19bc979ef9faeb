/*
 * Each instance wraps one HttpURLConnection opened by a static factory with its method, and the
 * setters return this so calls can be chained. send writes the request body; body or receive then
 * read the answer. A failure in send is kept in a flag rather than thrown, and receive turns it
 * into the same IOException as a bad status, so a caller only has to check the final read. An
 * instance serves one exchange.
 */
package com.sankuai.xm.protobase.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small fluent HTTP client: HttpRequest.post(url).header(..).send(json).body().
 */
public class HttpRequest {

    public interface UploadProgress {
        void onUpload(long curLen, long totalLen);
    }

    private final HttpURLConnection mConn;
    private UploadProgress mProgress;
    private boolean mFailed;

    private HttpRequest(String url, String method) {
        try {
            mConn = (HttpURLConnection) new URL(url).openConnection();
            mConn.setRequestMethod(method);
        } catch (IOException e) {
            // openConnection does not connect yet. A malformed URL is an IOException too, and it
            // surfaces here as an unchecked IllegalArgumentException, so the factories need no
            // throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static void keepAlive(boolean keep) {
        // This sets a JVM-wide system property, so it applies to every HttpURLConnection created
        // later, not just one request.
        System.setProperty("http.keepAlive", Boolean.toString(keep));
    }

    public HttpRequest connectTimeout(int ms) {
        mConn.setConnectTimeout(ms);
        return this;
    }

    public HttpRequest readTimeout(int ms) {
        mConn.setReadTimeout(ms);
        return this;
    }

    public HttpRequest header(String name, String value) {
        mConn.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest header(String name, Number value) {
        // A null Number is passed on as a null header value instead of throwing.
        return header(name, value == null ? null : value.toString());
    }

    public HttpRequest progress(UploadProgress listener) {
        mProgress = listener;
        return this;
    }

    /**
     * Writes body as UTF-8; a failure shows as a null body().
     */
    public HttpRequest send(String body) {
        try {
            byte[] b = body.getBytes("UTF-8");
            mConn.setDoOutput(true);
            // Fixed-length mode sends the exact byte count as Content-Length and streams without
            // buffering the whole body; it has to be set before getOutputStream.
            mConn.setFixedLengthStreamingMode(b.length);
            OutputStream out = mConn.getOutputStream();
            out.write(b);
            out.close();
        } catch (IOException e) {
            mFailed = true;
        }
        return this;
    }

    /**
     * The answer as UTF-8, or null on failure or an HTTP error code.
     */
    public String body() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            receive(out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the answer to out, reporting progress; throws on failure or an HTTP error code.
     */
    public HttpRequest receive(OutputStream out) throws IOException {
        // After a failed send the code is taken as 0, which is below 200 and so takes the error
        // path. For example, 200 through 399 pass, while 404 or 500 disconnect and throw.
        int code = mFailed ? 0 : mConn.getResponseCode();
        if (code < 200 || code >= 400) {
            mConn.disconnect();
            throw new IOException("HTTP " + code);
        }
        InputStream in = mConn.getInputStream();
        try {
            // getContentLength is -1 when the server sends no length, so the listener can receive
            // totalLen -1 while curLen keeps growing.
            long total = mConn.getContentLength();
            long cur = 0;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                cur += n;
                if (mProgress != null) {
                    mProgress.onUpload(cur, total);
                }
            }
        } finally {
            in.close();
        }
        return this;
    }
}
