/*
 * Stand-in for the app's own API server (not to be had here): a small HTTP server on 127.0.0.1.
 * Each endpoint is a request type (the path after "/") that takes the posted form and answers
 * JSON worked out from it. Point the app at it with the system property "freebapp.api.url"
 * (useAsApi()).
 */
package in.freebapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class AppApiServer {
    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, String>> endpoints = new HashMap<>();
    /** Every request received: its request type under "requestType", then its form fields. */
    public final List<Map<String, String>> requests = new ArrayList<>();

    public AppApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        register("recharge", new RechargeEndpoint()::answer);
        register("moneyTransfer", new TransferEndpoint()::answer);
        register("sendOtp", OtpEndpoints::send);
        register("verifyOtp", OtpEndpoints::verify);
        server.start();
    }

    public void register(String requestType, Function<Map<String, String>, String> endpoint) {
        endpoints.put(requestType, endpoint);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsApi() {
        System.setProperty("freebapp.api.url", "http://127.0.0.1:" + port() + "/");
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("freebapp.api.url");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String requestType = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        Map<String, String> seen = new HashMap<>(form);
        seen.put("requestType", requestType);
        synchronized (requests) {
            requests.add(seen);
        }
        Function<Map<String, String>, String> endpoint = endpoints.get(requestType);
        if (endpoint == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = endpoint.apply(form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
