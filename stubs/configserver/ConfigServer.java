/*
 * Stand-in for the app's config server (not rebuilt): answers api/queryConfigByKey and
 * api/getPolicyInfo from a data file by the asked key, and serves the policy pages under m/.
 * Run: java -cp <classes> configserver.ConfigServer <port> <data.json>
 */
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a loopback HTTP server that answers two form POST endpoints from tables in a JSON data file
 * and serves HTML pages from a folder named m beside that file. The constructor reads the data,
 * registers the handlers and starts the server, so it is already answering when construction
 * returns; stop() ends it. Each handler first counts its request path in the public requests map,
 * then replies through send, which closes the exchange. answer looks the posted field up in its
 * table: no entry gives a JSON body with code 404 at HTTP 200, a bare number becomes that HTTP
 * status with no body, and any other value is returned as JSON.
 */
public class ConfigServer {
    /** Requests answered so far, by path. */
    public final Map<String, AtomicInteger> requests = new HashMap<>();
    private final HttpServer server;
    private final JsonObject data;
    private final Path pages;

    public ConfigServer(int port, Path dataFile) throws IOException {
        // The data file must hold an object with "configs" and "policies" objects, since answer
        // reads those tables by name.
        data = new Gson().fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        pages = dataFile.resolveSibling("m");
        // Port 0 lets the system pick a free port, which port() then reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", ex -> answer(ex, "configs", "key"));
        server.createContext("/api/getPolicyInfo", ex -> answer(ex, "policies", "umengid"));
        server.createContext("/m/", this::page);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange ex, String table, String keyField) throws IOException {
        count(ex);
        String key = form(ex).get(keyField);
        JsonElement entry = key == null ? null : data.getAsJsonObject(table).get(key);
        if (entry == null) {
            send(ex, 200, "{\"code\":404,\"msg\":\"no entry for " + key + "\"}", "application/json");
        } else if (entry.isJsonPrimitive()) {
            // A bare number stands for a failing server: that HTTP status and no body.
            send(ex, entry.getAsInt(), "", "text/plain");
        } else {
            send(ex, 200, entry.toString(), "application/json");
        }
    }

    private void page(HttpExchange ex) throws IOException {
        count(ex);
        // substring(3) drops the "/m/" prefix, so "/m/privacy.html" becomes "privacy.html". After
        // normalize, "/m/../data.json" resolves outside pages, fails the startsWith check and gets
        // 404.
        Path file = pages.resolve(ex.getRequestURI().getPath().substring(3)).normalize();
        if (!file.startsWith(pages) || !Files.isRegularFile(file)) {
            send(ex, 404, "not found", "text/plain");
        } else {
            send(ex, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    /**
     * Every change to the HashMap happens under this object's lock.
     */
    private synchronized void count(HttpExchange ex) {
        requests.computeIfAbsent(ex.getRequestURI().getPath(), k -> new AtomicInteger()).incrementAndGet();
    }

    /**
     * Pairs without '=' or with an empty name are dropped, and a repeated name keeps its last
     * value. An empty body yields no fields, so answer replies with "no entry for null".
     */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange takes -1 as "no body", while 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        // The data path is made absolute so that pages is absolute too, and the startsWith check
        // compares like with like.
        ConfigServer server = new ConfigServer(Integer.parseInt(args[0]), Paths.get(args[1]).toAbsolutePath());
        System.out.println("config server on 127.0.0.1:" + server.port());
    }
}
