/*
 * Exercises the HTTP post helper against a local JDK HttpServer with three endpoints: one answers
 * a JSON body carrying an error code, one answers status 500 with no body, and one holds the
 * exchange for two seconds without answering. The activity's manifest metadata points the helper's
 * base URL at that server. Each post is driven by polling the main looper until onFinished, so the
 * callbacks land in order in one list. The helper's timeout is a static field, so the test
 * shortens it and tearDown puts it back.
 */
package com.ixtano.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.eclipsesource.json.Json;
import com.sun.net.httpserver.HttpServer;
import com.sysaro.msdk.conf.URLConf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SOHttpConnectionTest {

    private HttpServer server;
    private Activity activity;
    /**
     * Each request the config endpoint saw, as "method content-type body".
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v3/app/config", ex -> {
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + in);
            byte[] out = "{\"errcode\":7,\"errmsg\":\"no\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.createContext("/v3/app/query", ex -> {
            // A length of -1 sends no body, so the client sees a bare 500.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.createContext("/v3/device/activate", ex -> {
            try {
                // Sleeps well past the 300 ms timeout set in the test, then closes without sending
                // headers, so the client can only time out.
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationInfo info = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        // The package info may have no metadata bundle; one is created so putString does not hit
        // null.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        // The helper reads its base URL from this key, so every request goes to the local server's
        // chosen port.
        info.metaData.putString(URLConf.SERVER_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resetting the static timeout keeps the 300 ms value from leaking into other tests.
        SOHttpConnection.timeoutMills = 15000;
    }

    /** Posts and runs the main looper until onFinished; returns the callbacks in order. */
    private List<Object> post(URLConf.Behaviour behaviour) throws InterruptedException {
        List<Object> calls = new ArrayList<>();
        SOHttpConnection.post(activity, new SORequestParams(behaviour, Json.object().add("app_id", "10086")),
                new SOCallBack.SOCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        calls.add(result);
                    }

                    @Override
                    public void onHttpError(Throwable e, boolean isOnCallback) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        calls.add(e);
                    }

                    @Override
                    public void onCodeError(SOCallBack.CodeErrorException e) {
                        calls.add(e);
                    }

                    @Override
                    public void onFinished() {
                        calls.add("finished");
                    }
                });
        // The ten-second cap turns a missing onFinished into a failed assertion instead of a hang.
        // Each 20 ms sleep gives the network thread time before idle runs what it posted.
        long end = System.currentTimeMillis() + 10000;
        while (!calls.contains("finished") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The callbacks are posted to the main looper, which does not run on its own here.
            // idle() runs them on this thread, which is why the isCurrentThread checks pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void answerBodyErrorStatusAndTimeout() throws InterruptedException {
        // any JSON answer reaches onSuccess as it is; the caller reads errcode
        List<Object> ok = post(URLConf.CommonURL.APP_CONFIG);
        // Error code 7 is not treated as a failure: the body goes to onSuccess unchanged and
        // onCodeError is not called.
        assertEquals(List.of("{\"errcode\":7,\"errmsg\":\"no\"}", "finished"), ok);
        // The body was sent as JSON with a utf-8 content type, and only the APP_CONFIG post
        // reached this endpoint.
        assertEquals(List.of("POST application/json; charset=utf-8 {\"app_id\":\"10086\"}"), received);

        List<Object> error = post(URLConf.CommonURL.APP_QUERY);
        // The two entries are the error and "finished"; onSuccess is never reached for a 500.
        assertEquals(2, error.size());
        assertTrue(error.get(0) instanceof IOException);
        // A plain IOException maps to no known status, so the lookup returns null.
        assertNull(SOHttpConnection.HTTP_ERROR_STATUS.getHttpStatus(error.get(0).getClass()));

        // 300 ms against the endpoint's 2000 ms sleep makes the read time out long before any
        // answer.
        SOHttpConnection.timeoutMills = 300;
        List<Object> timeout = post(URLConf.CommonURL.DEVICE_ACTIVATE);
        assertEquals(2, timeout.size());
        // The timeout's exception class maps to HTTP_TIME_OUT, and onFinished still follows the
        // error.
        assertEquals(SOHttpConnection.HTTP_ERROR_STATUS.HTTP_TIME_OUT,
                SOHttpConnection.HTTP_ERROR_STATUS.getHttpStatus(timeout.get(0).getClass()));
        assertEquals("finished", timeout.get(1));
    }
}
