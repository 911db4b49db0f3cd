package com.mt.yhg.main;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the publisher's login server and the analytics upload server (not the real ones),
 * on 127.0.0.1. POST /check and /userinfo take the form uid, accessToken, appId; POST /upload keeps
 * and prints what arrives.
 */
public class StubServer {
    public static final int PORT = 18088;
    private static StubServer running;

    /** The bodies that arrived at /upload. */
    public final List<String> uploads = new CopyOnWriteArrayList<>();
    private final String base;
    private int tokens;

    /** The one server of this process, started on its first call. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(PORT);
        }
        return running;
    }

    private StubServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/check", exchange -> {
            Map<String, String> form = form(exchange);
            boolean complete = !form.getOrDefault("uid", "").isEmpty()
                    && !form.getOrDefault("accessToken", "").isEmpty() && !form.getOrDefault("appId", "").isEmpty();
            answer(exchange, complete ? "{\"code\":0}" : "{\"code\":1,\"msg\":\"token check failed\"}");
        });
        server.createContext("/userinfo", exchange -> {
            String uid = form(exchange).getOrDefault("uid", "");
            answer(exchange, uid.isEmpty() ? "{\"code\":1,\"msg\":\"no uid\"}"
                    : "{\"code\":0,\"url\":\"" + base + "/notify\",\"token\":\"" + uid + "-" + nextToken() + "\"}");
        });
        server.createContext("/upload", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            uploads.add(body);
            System.out.println("[server] /upload received " + body);
            answer(exchange, "{\"code\":0}");
        });
        server.start();
    }

    private synchronized int nextToken() {
        return ++tokens;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
