/*
 * Stand-in for the app's API server and file hosts, which can't be had here. A small working
 * server (JDK HttpServer + Gson, state in memory) that serves only the paths the app calls and
 * does their real work; what only a back office creates comes from seed.json. Each area of the
 * app has its own class of handlers (AccountApi, RecordWorkApi, SettlementApi, RecruitApi,
 * CardApi, StudyApi, ExamApi, EngineeringApi). By hand: see README ("The API stand-in").
 */
package com.obverel.yszm.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One API path's work: it gets the request and returns what is sent back as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** What a handler gets: the path's query, header and body values. */
    public static class Request {
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;

        Request(String path, byte[] body, String contentType) {
            this.path = path;
            this.body = body;
            this.contentType = contentType == null ? "" : contentType;
        }

        /** A query (or form) value, "" when absent. */
        public String q(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        public int qInt(String name, int otherwise) {
            try {
                return Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, parsed as the given type. */
        public <T> T json(Class<T> type) {
            return GSON.fromJson(bodyText(), type);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JsonObject seed;
    public final AccountApi account;
    public final RecordWorkApi recordWork;
    public final SettlementApi settlement;
    public final RecruitApi recruit;
    public final CardApi card;
    public final StudyApi study;
    public final ExamApi exam;
    public final EngineeringApi engineering;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        account = new AccountApi(this);
        recordWork = new RecordWorkApi(this);
        settlement = new SettlementApi(this);
        recruit = new RecruitApi(this);
        card = new CardApi(this);
        study = new StudyApi(this);
        exam = new ExamApi(this);
        engineering = new EngineeringApi(this);
        server.start();
    }

    /** This server's address, as the app's "yszm.server" setting takes it. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The seed data's section for one area. */
    public JsonObject seed(String area) {
        return seed.getAsJsonObject(area);
    }

    /** Serves an API path, written without "qugong-app/app/" (e.g. "login/login"). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Serves a file under the given path on the file hosts. */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "200");
        reply.put("message", "操作成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "500");
        reply.put("message", message);
        reply.put("data", null);
        return reply;
    }

    /** One page of a list (pageNo from 1), as {list, isLastPage}. */
    public static <T> Map<String, Object> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<T>());
        page.put("isLastPage", to >= all.size());
        return page;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawPath();
            String path = raw.replaceFirst("^/(qugong-app/)?(app/)?", "");
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(path, body, exchange.getRequestHeaders().getFirst("Content-Type"));
            parse(exchange.getRequestURI().getRawQuery(), request.query);
            if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(request.bodyText(), request.query);
            }
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            Handler handler = handlers.get(path);
            if (handler != null) {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(handler.handle(request)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String filePath = URLDecoder.decode(raw.substring(1), "UTF-8");
            byte[] content = files.get(filePath);
            if (content == null) {
                try (InputStream in = ApiServer.class.getResourceAsStream("files/" + filePath)) {
                    content = in == null ? null : readAll(in);
                }
            }
            if (content != null) {
                send(exchange, 200, "application/octet-stream", content);
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + raw).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("yszm.port", 8080));
        System.out.println("API stand-in at " + server.base() + " (run the app with -Dyszm.server=" + server.base() + ")");
    }
}
