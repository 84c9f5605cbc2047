/*
 * Runs DHHttpUtils.get against a local HttpServer whose /cfg handler answers 503 "busy" while
 * failuresLeft is positive and 200 "ok" after that. Each request's query and Host header go into
 * seen, so the tests can count attempts and see where a retry went. get() starts the request and
 * then drains the main looper until a callback sets success or failure.
 */
package com.dh.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    private final AtomicInteger failuresLeft = new AtomicInteger();
    /**
     * Written by the server's handler thread and read by the test thread, hence the thread-safe
     * list and the volatile results below.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private volatile String success;
    private volatile String failure;

    @Before
    public void startServer() throws Exception {
        // Port 0 binds a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            seen.add(exchange.getRequestURI().getQuery() + " host=" + exchange.getRequestHeaders().getFirst("Host"));
            // getAndDecrement returns the old value: with failuresLeft at 1 the first request
            // fails (1 > 0) and the second succeeds (0 > 0 is false).
            boolean fail = failuresLeft.getAndDecrement() > 0;
            byte[] body = (fail ? "busy" : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void get() throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg";
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("a", "1");
        DHHttpUtils.get(RuntimeEnvironment.getApplication(), url, params, new DHHttpCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                success = t;
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                failure = errorNo + " " + strMsg;
            }
        }, 3, 0);
        // Waits at most about five seconds (500 rounds of 10 ms), so a lost callback ends in
        // failed assertions rather than a hang.
        for (int i = 0; i < 500 && success == null && failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void failedRequestIsRetriedOnTheResolvedAddress() throws Exception {
        failuresLeft.set(1);
        get();
        assertEquals("ok", success);
        assertNull(failure);
        assertEquals(2, seen.size());
        // The retry carries the same query and reaches the server with the literal address as its
        // Host.
        assertEquals("a=1 host=127.0.0.1", seen.get(1));
    }

    @Test
    public void onlyTheLastFailureIsReported() throws Exception {
        failuresLeft.set(10);
        get();
        assertNull(success);
        assertTrue(failure, failure.startsWith("503 "));
        // Ten failures are queued, yet only two requests reach the server, and a single failure
        // with the 503 status is reported.
        assertEquals(2, seen.size());
    }
}
