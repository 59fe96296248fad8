package com.calrolix.ffb.desnnetlib.net;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: an HTTP server on 127.0.0.1 answering each path with its queued bodies (the last one repeats). */
public class LocalServer {
    public final List<String> requests = new ArrayList<>();
    private final Map<String, Deque<String>> answers = new HashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Deque<String> queue;
            synchronized (this) {
                requests.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
                queue = answers.get(exchange.getRequestURI().getPath());
            }
            byte[] body = (queue.size() > 1 ? queue.poll() : queue.peek()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public synchronized LocalServer answer(String path, String... bodies) {
        answers.put(path, new ArrayDeque<>(java.util.Arrays.asList(bodies)));
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (background threads deliver through it). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the requests the app sent through NetStringRequest are answered and handled: for 300 ms
     * none was sent or running (a request handed to a pool thread shows in the pool's counts once that thread runs it).
     */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NetStringRequest.executor;
        long[] quiet = {-1, 0};
        await(() -> {
            long sent = pool.getTaskCount();
            if (sent != quiet[0] || pool.getCompletedTaskCount() != sent) {
                quiet[0] = sent;
                quiet[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[1] >= 300;
        });
    }
}
