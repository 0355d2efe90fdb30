// Stand-in for the app's backend (host side, tests and local runs only): an HTTP server on 127.0.0.1
// that answers the app's POST calls from an in-memory store seeded by backend-seed.json.
package com.pelsatec.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final BackendStore store;
    private final BackendApi api;

    private BackendServer(int port) throws IOException {
        store = new BackendStore();
        api = new BackendApi(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory state, for tests to look at (codes sent, records inserted). */
    public BackendStore store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.store.printMessages = true;
        System.out.println(server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] raw = readAll(ex.getRequestBody());
        String out;
        int httpStatus = 200;
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("File/")) {
                byte[] file = store.file(path.substring(5));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", new byte[0]);
                return;
            }
            if (path.equals("File/ImgUpServer")) {
                byte[] file = multipartFile(ex.getRequestHeaders().getFirst("Content-Type"), raw);
                if (file == null) {
                    send(ex, 400, "text/plain", "no part named file".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject model = new JsonObject();
                model.addProperty("file_group_id", store.putFile(file));
                JsonArray list = new JsonArray();
                list.add(model);
                JsonObject picture = new JsonObject();
                picture.add("model_list", list);
                out = GSON.toJson(picture);
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
                JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                BackendApi.Reply reply = api.call(path, body);
                if (reply == null) {
                    httpStatus = 404;
                    out = "{}";
                } else {
                    out = GSON.toJson(reply.toJson());
                }
            }
        } catch (RuntimeException e) {
            BackendApi.Reply reply = BackendApi.Reply.fail(-1, "bad request: " + e.getMessage());
            out = GSON.toJson(reply.toJson());
        }
        send(ex, httpStatus, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** The content of the multipart part named "file", or null. */
    static byte[] multipartFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            if (head.toLowerCase().matches("(?s).*content-disposition:[^\r\n]*name=\"file\".*")) {
                return Arrays.copyOfRange(body, headEnd + 4, next - 2);
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
