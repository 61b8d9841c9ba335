// Stand-in for the app's table server (the backend at R.string.home_page): a small HTTP server on
// loopback that keeps the data of data.json in memory and does the real work of the endpoints the
// app calls: login with sessions, listing a page's table rows with their filters and paging.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String CONTEXT = "/edus/";

    private final HttpServer server;
    private final JSONObject data;
    /** sessionId to the logged-in user. */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CONTEXT, this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts a server with fresh data; port 0 takes any free port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        server.stop(0);
    }

    /** The rows of a table as they are now. */
    public synchronized List<JSONObject> rows(String tableId) {
        JSONArray rows = data.getJSONObject("tables").getJSONArray(tableId);
        List<JSONObject> list = new ArrayList<>();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                list.add(rows.getJSONObject(i));
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String reply;
        synchronized (this) {
            switch (endpoint) {
                case "login_interfaceLogin.do":
                    reply = login(params);
                    break;
                case "model_interfaceToList.do":
                    reply = list(params);
                    break;
                default:
                    send(exchange, 404, "no such endpoint: " + endpoint);
                    return;
            }
        }
        send(exchange, 200, reply);
    }

    private String login(Map<String, String> params) {
        JSONObject reply = new JSONObject(true);
        JSONObject user = data.getJSONObject("users").getJSONObject(String.valueOf(params.get("loginName")));
        if (user == null || !user.getString("password").equals(params.get("password"))) {
            reply.put("error", 1);
            reply.put("errorMsg", "用户名或密码错误");
            return reply.toJSONString();
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user);
        JSONObject loginInfo = new JSONObject(true);
        loginInfo.putAll(user.getJSONObject("loginInfo"));
        loginInfo.put("sessionId", sessionId);
        loginInfo.put("loginName", params.get("loginName"));
        reply.put("error", 0);
        reply.put("errorMsg", "");
        reply.put("notMsgCount", "0");
        reply.put("loginInfo", loginInfo);
        reply.put("buttons", user.getString("buttons"));
        reply.put("menuList", user.getJSONArray("menuList"));
        return reply.toJSONString();
    }

    private String list(Map<String, String> params) {
        JSONObject user = sessions.get(String.valueOf(params.get("sessionId")));
        if (user == null) {
            return "{\"error\":1,\"errorMsg\":\"未登录\"}";
        }
        JSONObject page = data.getJSONObject("pages").getJSONObject(String.valueOf(params.get("pageId")));
        String tableId = page != null && page.containsKey("table") ? page.getString("table") : params.get("tableId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(tableId)) {
            if (page != null && page.containsKey("owner")
                    && !user.getJSONObject("loginInfo").getString("USERID").equals(row.getString(page.getString("owner")))) {
                continue;
            }
            if (params.containsKey("mainId") && !params.get("mainId").equals(row.getString("mainId"))) {
                continue;
            }
            if (matches(row, params)) {
                found.add(row);
            }
        }
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : found.size();
        JSONObject reply = new JSONObject(true);
        reply.put("dataCount", found.size());
        reply.put("dataList", found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size())));
        return reply.toJSONString();
    }

    /** The filter parameters that the app's lists send, each on one field. */
    private static boolean matches(JSONObject row, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (key.endsWith("_searchEleId")) {
                if (!value.equals(row.getString(field(key, "_searchEleId")))) {
                    return false;
                }
            } else if (key.endsWith("_strVal_pld")) {
                String cell = row.getString(field(key, "_strVal_pld"));
                if (cell == null || !cell.contains(value)) {
                    return false;
                }
            } else if (key.endsWith("_startDates_pld")) {
                String cell = row.getString(field(key, "_startDates_pld"));
                if (cell == null || cell.compareTo(value) < 0) {
                    return false;
                }
            } else if (key.endsWith("_endDates_pld")) {
                String cell = row.getString(field(key, "_endDates_pld"));
                if (cell == null || cell.substring(0, Math.min(cell.length(), value.length())).compareTo(value) > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String field(String key, String suffix) {
        return key.substring(0, key.length() - suffix.length());
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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

    /** For a person: serves on the port that R.string.home_page names (8086) until stopped. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Backend stand-in at " + server.rootUrl());
    }
}
