/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers every path the app calls in the app's envelope
 * {"resultCode":0,"msg":"","obj":...}. Configuration comes from stand-in-data.json beside this
 * file; what the app sends is kept in memory by StandInBackend. Not part of the app.
 *
 * Start: mvn -B -q compile exec:java -Dexec.mainClass=backend.StandInServer [-Dexec.args="PORT DATA_FILE"]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String DEFAULT_DATA_FILE = "stubs/backend/stand-in-data.json";
    /** The images that the data file names as {server}/media/NAME (the drink cup GIFs). */
    public static final String MEDIA_DIR = "stubs/backend/media";

    private final Gson gson = new Gson();
    private final StandInBackend backend;
    private final HttpServer server;

    /**
     * @param port 0 picks a free port
     */
    public StandInServer(int port, File dataFile) throws IOException {
        JsonObject config;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        backend = new StandInBackend(config);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/media/", this::media);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.contains("json")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else {
                    parseForm(text, params);
                }
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) {
                token = params.get("token");
            }
            String path = exchange.getRequestURI().getPath();
            Object obj = backend.answer(path, params, token);
            envelope.put("resultCode", 0);
            envelope.put("msg", "");
            envelope.put("obj", obj);
        } catch (StandInBackend.Failure f) {
            envelope.put("resultCode", f.code);
            envelope.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            envelope.put("resultCode", 500);
            envelope.put("msg", String.valueOf(e));
        }
        byte[] out = gson.toJson(envelope).replace("{server}/", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        File file = new File(MEDIA_DIR, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".gif") ? "image/gif" : "image/png");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : -1;
        if (port < 0) {
            try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
                port = JsonParser.parseReader(reader).getAsJsonObject().get("port").getAsInt();
            }
        }
        StandInServer server = new StandInServer(port, dataFile);
        server.start();
        System.out.println("Backend stand-in listening on " + server.getBaseUrl());
    }
}
