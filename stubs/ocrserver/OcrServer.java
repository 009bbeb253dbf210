/*
 * Stand-in for the cloud OCR service OcrHelper talks to (not rebuilt): POST oauth/2.0/token issues
 * an access token for the known client; POST rest/2.0/ocr/v1/accurate_basic takes the form field
 * image (base64) or pdf_file (base64, first page rendered with Debian's pdftoppm), reads the text
 * with Debian's tesseract and answers {"words_result":[{"words":..},..],"words_result_num":N};
 * faults answer the service's {"error_code":..,"error_msg":..} form.
 * Run: java -cp <classes> ocrserver.OcrServer <port> [clientId clientSecret]
 */
package ocrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public class OcrServer {
    /** The client OcrHelper sends unless a start names another. */
    public static final String DEFAULT_CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String DEFAULT_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String TOKEN_PATH = "/oauth/2.0/token";
    private static final String OCR_PATH = "/rest/2.0/ocr/v1/accurate_basic";

    /** Requests answered so far, by path. */
    public final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicLong logIds = new AtomicLong(System.currentTimeMillis());
    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;

    public OcrServer(int port, String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(TOKEN_PATH, this::token);
        server.createContext(OCR_PATH, this::ocr);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) for the default client. */
    public static OcrServer start(int port) throws IOException {
        return new OcrServer(port, DEFAULT_CLIENT_ID, DEFAULT_CLIENT_SECRET);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        OcrServer server = args.length > 2 ? new OcrServer(port, args[1], args[2]) : start(port);
        System.out.println("OCR server on " + server.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to put in AppConfig.ocrBaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange ex) throws IOException {
        count(ex);
        Map<String, String> form = form(ex);
        JsonObject answer = new JsonObject();
        if (!"client_credentials".equals(form.get("grant_type"))) {
            answer.addProperty("error", "unsupported_grant_type");
            answer.addProperty("error_description", "The authorization grant type is not supported");
            send(ex, 400, answer);
        } else if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            answer.addProperty("error", "invalid_client");
            answer.addProperty("error_description", "unknown client id or wrong client secret");
            send(ex, 401, answer);
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            answer.addProperty("access_token", token);
            // Issued tokens stay valid for as long as this server runs and never expire, unlike
            // the real service, where a token lapses after the expires_in seconds it reports.
            answer.addProperty("expires_in", 2592000);
            answer.addProperty("scope", "brain_ocr_general");
            send(ex, 200, answer);
        }
    }

    private void ocr(HttpExchange ex) throws IOException {
        count(ex);
        Map<String, String> form = form(ex);
        String token = form.get("access_token");
        String image = form.get("image");
        String pdf = form.get("pdf_file");
        if (token == null || token.isEmpty()) {
            error(ex, 100, "Invalid parameter");
        } else if (!tokens.contains(token)) {
            error(ex, 110, "Access token invalid or no longer valid");
        } else if (image == null && pdf == null) {
            error(ex, 216101, "not enough param");
        } else {
            byte[] data;
            try {
                // No size limit is checked here, so input of any length is decoded and read,
                // whereas the real service refuses images and files above its size limits.
                data = Base64.getMimeDecoder().decode(image != null ? image : pdf);
            } catch (IllegalArgumentException e) {
                error(ex, 216201, "image format error");
                return;
            }
            if (data.length == 0) {
                error(ex, 216200, "empty image");
                return;
            }
            List<String> lines;
            try {
                lines = recognize(data, image == null);
            } catch (IOException e) {
                error(ex, 216201, image != null ? "image format error" : "pdf format error");
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                error(ex, 282000, "internal error");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("log_id", logIds.incrementAndGet());
            JsonArray words = new JsonArray();
            for (String line : lines) {
                JsonObject entry = new JsonObject();
                entry.addProperty("words", line);
                words.add(entry);
            }
            answer.add("words_result", words);
            answer.addProperty("words_result_num", lines.size());
            send(ex, 200, answer);
        }
    }

    /** The text lines tesseract reads in the image, or in the first page of the PDF. */
    private static List<String> recognize(byte[] data, boolean isPdf) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("ocr");
        try {
            Path image;
            if (isPdf) {
                Path pdf = dir.resolve("in.pdf");
                Files.write(pdf, data);
                // Only the first page is ever rendered, since a pdf_file_num field is not read;
                // the real service reads that field to choose the page.
                run(dir, "pdftoppm", "-png", "-r", "150", "-f", "1", "-l", "1", pdf.toString(),
                        dir.resolve("page").toString());
                try (Stream<Path> pages = Files.list(dir)) {
                    image = pages.filter(p -> p.getFileName().toString().startsWith("page"))
                            .findFirst().orElseThrow(() -> new IOException("pdftoppm gave no page"));
                }
            } else {
                image = dir.resolve("in.img");
                Files.write(image, data);
            }
            String text = run(dir, "tesseract", image.toString(), "stdout");
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\\r?\\n")) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
            return lines;
        } finally {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Runs a command, returning its standard output; a non-zero exit is an IOException. */
    private static String run(Path dir, String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).directory(dir.toFile())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out;
        try (InputStream in = process.getInputStream()) {
            out = in.readAllBytes();
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IOException(command[0] + " timed out");
        }
        if (process.exitValue() != 0) {
            throw new IOException(command[0] + " exited with " + process.exitValue());
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private void error(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("log_id", logIds.incrementAndGet());
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", msg);
        send(ex, 200, answer);
    }

    private void count(HttpExchange ex) {
        requests.computeIfAbsent(ex.getRequestURI().getPath(), k -> new AtomicInteger()).incrementAndGet();
    }

    /** The query parameters and the url-encoded form body together. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> values = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), values);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        parse(body.toString(StandardCharsets.UTF_8), values);
        return values;
    }

    private static void parse(String encoded, Map<String, String> values) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
