package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backends, for tests and the start command; no part of the app. One HTTP
 * server on the loopback address answers every host that the app names (the app's
 * "cashchat.backend" setting sends their requests here, with their paths). It keeps its state in
 * memory: see CashApi for the wallet backend.
 */
public class StandInServer {

    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    public final CashApi cash = new CashApi(this);

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Where the app reaches this server: the value of the app's "cashchat.backend" setting.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * How many requests the app has sent here.
     */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String type = "application/json";
        Object answer;
        try {
            if (path.startsWith("/api/v1/")) {
                answer = cash.answer(path.substring("/api/v1/".length()), params);
            } else if (path.equals("/api/live/v1/visausercallback")) {
                // the card gateway's callback, which the app fetches once the card page ends there
                answer = json("status", params.get("Status"));
            } else if (path.equals("/help")) {
                answer = "<html><body><h1>CashChat help</h1></body></html>";
                type = "text/html";
            } else {
                answer = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = null;
        }
        byte[] body = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * A JSON object answer, built from key/value pairs.
     */
    static Map<String, Object> json(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Runs the stand-in on its own: java standin.StandInServer [port].
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in backend at " + server.url());
    }
}
