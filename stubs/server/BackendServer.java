/*
 * Backend stand-in: the app's real server can't be had, so this small working replacement answers the app's
 * form POSTs (field "action") on the JDK's HTTP server, on this machine only, from an in-memory Store seeded from
 * seed.json. Answers use the app's envelope {"msgcode": "1"|"0", "msg": ..., "data": ...}.
 * Each action group (server.*Actions) registers its actions in the constructor below.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One server action: returns the envelope's data (any Gson-serialisable value, or null). */
    public interface Action {
        Object run(Call call) throws Exception;
    }

    /** Thrown by an action to answer msgcode "0" (or the code given: "-1" logged in elsewhere, "-2" disabled) with this message. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String msg) {
            this("0", msg);
        }

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Action> actions = new HashMap<>();
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        UserActions.register(this);
        HomeActions.register(this);
        ShopActions.register(this);
        CommunityActions.register(this);
        MallActions.register(this);
        OrderActions.register(this);
        QiuGouActions.register(this);
        PinTuanActions.register(this);
        MoneyActions.register(this);
        MessageActions.register(this);
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the URL the app posts to. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        store.fileBase = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = store.uploads.get(path.substring(7));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (file != null) {
                    out.write(file);
                }
            }
            return;
        }
        JsonObject answer = new JsonObject();
        String action = null;
        try {
            Call call = parse(ex);
            action = call.str("action");
            Action handler = actions.get(action);
            if (handler == null) {
                throw new Fail("未知的操作: " + action);
            }
            Object data;
            synchronized (store) {
                data = handler.run(call);
            }
            answer.addProperty("msgcode", "1");
            answer.addProperty("msg", "成功");
            answer.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            answer.addProperty("msgcode", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer.addProperty("msgcode", "0");
            answer.addProperty("msg", "服务器错误");
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        System.out.println("[server] " + action + " -> " + answer.get("msgcode").getAsString()
                + (answer.has("msg") ? " " + answer.get("msg").getAsString() : ""));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Call parse(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            urlDecode(query, form);
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), form, files);
        } else {
            urlDecode(new String(body, StandardCharsets.UTF_8), form);
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        return new Call(store, form, headers, files);
    }

    private static void urlDecode(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
