/*
 * Sends one JSON POST per call on a shared pool of daemon threads and reports back through a
 * main-thread Handler. The body is serialised on the caller's thread, while the URL is built and
 * the exchange runs on the worker. The outcome is sorted into one of three results: an exception,
 * a 2xx body that is not a JSON object, or success. A finally block makes onFinished follow
 * whichever of those callbacks ran.
 */
package com.ixtano.util.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eclipsesource.json.Json;
import com.sysaro.msdk.conf.URLConf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs the params as JSON to the URL that {@link URLConf#getUrl} builds for the behaviour. The
 * request runs on a worker thread; the callbacks run on the main thread.
 */
public class SOHttpConnection {

    private static final String TAG = "SOHttpConnection";

    /** Connect and read timeout, in milliseconds. */
    static int timeoutMills = 15000;

    /**
     * Daemon threads do not keep the process alive. The cached pool adds a thread for each
     * concurrent request and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    public enum HTTP_ERROR_STATUS {
        HTTP_TIME_OUT(SocketTimeoutException.class);

        private final Class<?> mType;

        HTTP_ERROR_STATUS(Class<?> type) {
            this.mType = type;
        }

        /** The status for an exception class, null when it has none. */
        public static HTTP_ERROR_STATUS getHttpStatus(Class<?> type) {
            for (HTTP_ERROR_STATUS status : values()) {
                if (type != null && status.mType.isAssignableFrom(type)) {
                    return status;
                }
            }
            return null;
        }
    }

    public static void post(Activity activity, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        post(activity, params, callBack, true);
    }

    /**
     * @param isLog false: the request and its answer are not written to the log
     */
    public static void post(final Activity activity, final SORequestParams params,
                            final SOCallBack.SOCommonCallBack<String> callBack, final boolean isLog) {
        // The body is serialised now, so changes made to the params after post returns do not
        // reach this request.
        final String body = params.getmParams().toString();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Throwable error = null;
                SOCallBack.CodeErrorException codeError = null;
                try {
                    // URLConf runs on the worker. An exception from it is caught below and
                    // reported through onHttpError.
                    String url = URLConf.getUrl(activity, params.mBehaviour);
                    if (isLog) {
                        Log.d(TAG, "POST " + url + " " + body);
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(timeoutMills);
                        conn.setReadTimeout(timeoutMills);
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                        int code = conn.getResponseCode();
                        // A status outside 200 to 299, e.g. 404 or 500, becomes an IOException and
                        // so ends in onHttpError.
                        if (code < 200 || code > 299) {
                            throw new IOException("HTTP " + code + " from " + url);
                        }
                        String text = read(conn.getInputStream());
                        if (isLog) {
                            Log.d(TAG, "answer " + url + " " + text);
                        }
                        // "{}" passes. "[]", "ok" or an empty body give a CodeErrorException that
                        // carries the status and the text.
                        if (isJsonObject(text)) {
                            result = text;
                        } else {
                            codeError = new SOCallBack.CodeErrorException(code, text);
                        }
                    } finally {
                        // Runs on success and on every failure that happens after the connection
                        // is opened.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Catches everything thrown on the worker, including timeouts, which
                    // getHttpStatus maps to HTTP_TIME_OUT.
                    error = e;
                }
                final String fResult = result;
                final Throwable fError = error;
                final SOCallBack.CodeErrorException fCodeError = codeError;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The finally calls onFinished even when a callback throws. That exception
                        // still leaves the Runnable afterwards, on the main thread.
                        try {
                            if (fError != null) {
                                callBack.onHttpError(fError, false);
                            } else if (fCodeError != null) {
                                callBack.onCodeError(fCodeError);
                            } else {
                                try {
                                    callBack.onSuccess(fResult);
                                } catch (RuntimeException e) {
                                    callBack.onHttpError(e, true);
                                }
                            }
                        } finally {
                            callBack.onFinished();
                        }
                    }
                });
            }
        });
    }

    private static boolean isJsonObject(String text) {
        try {
            return Json.parse(text).isObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }
}
