// Stand-in for the app's table server (the backend at R.string.home_page): a small HTTP server on
// loopback that keeps the data of data.json in memory and does the real work of the endpoints the
// app calls: login with sessions, listing a page's table rows with their filters, sorting (sortBy,
// sortDir) and paging, adding and updating rows (add_addInfo.do, add_interfaceAdd.do,
// update_interfaceUpdate.do, with the sub-table rows t1_au_<table>_<page>), deleting rows
// (delete_interfaceDelete.do), file upload and delete (servlets, files served back at
// upload/<code>[/<name>]), the share pages wxfx/<name>.html, the "listings" endpoints, lists
// without a session (model_ajaxList.do, {"total","rows"}, pages marked "public" only), column
// updates and password resets (update_updateInfo.do), SMS codes (sms_sendTempMessage.do: no SMS is
// sent, the code is replied and kept for lastSmsCode), signing pages (login_toContactSign.do) and
// the web form of an onclickType 7 button (mobileAddPage.html);
// for the table engine the page definitions with the lists, the forms (add_interfaceToAdd.do,
// update_interfaceToUpdate.do, addRelation_interfaceToAddRelationPage.do), direct operations
// (update_interfaceDicrectTrigger.do), numbering rules (add_interfaceAjaxGetMaxRule.do), trees
// (treeDialog_interfaceToList.do) and the system messages (msgSet_toMsgListInterface.do,
// msgSet_toUpdateMsgIfSeeInterface.do); the week timetable (dataPlAdd_interfaceShowDateCourse.do).
// A "Cookie" header (the bare id or name=id) gives the sessionId when no parameter does; the login
// sets it (JSESSIONID).
//
// data.json: "users" (loginName: "password", "loginInfo", "buttons", "menuList" (a menuPageUrl
// without a scheme is given under the server's root), "roleFollowList" (the home's dashboard
// tiles: cnName, homeSetId, index, tableId, phonePageId and "params", the list parameters of the
// tile; the login gives each the valueMap [{"name": <dataCount>}] of that list, and a list
// request with SourceDataId <homeSetId>_<index> gets the params too)); "pages" (pageId: "table",
// optional "owner" field, and for forms "fields"
// fieldId -> field name, "fileCodes" fieldId -> field that keeps the file codes while the field
// itself gets the file names, "filePaths" fieldId -> field that keeps them as <code>/<name>, "dics"
// fieldId -> dictionary whose label goes to DIC_<field> (labels comma-joined for a comma list, as a
// _dicMany field sends), "unique" fields whose values a new row may not share with an existing one
// (add_addInfo.do then answers "0"), "required" fields that a new row must have (else "0"),
// "filterField" the field that the list parameter fielterMainId
// must equal, "order" "FIELD [desc]" the order of the listed rows (sortBy/sortDir of a request go
// first), compared as numbers when both are numbers, else as text, "stamp" the field that a new row
// gets the time of its adding in (yyyy-MM-dd HH:mm:ss; or an object field -> date pattern for
// several), "idField" the field whose value the listed rows give as their MAINID, for rows that
// stand for the row they link to, "mainField" the field that the list parameter mainId must equal
// (default mainId), "where" field -> value that every listed row has (a missing field counts as
// ""), "plugs" (n -> "FIELD": the list parameter valuePlug_<n> must equal it, or "FIELD
// <table>.<FIELD2>": FIELD2 of the row of <table> whose MAINID it is; not sent, no condition),
// "nonNegative" table -> field that a row added through the page may not bring below zero in any
// row of that table (add then answers "0"), "public" listed without a session by
// model_ajaxList.do, "columns" the columns that update_updateInfo.do may write, "title"/"show"
// (label -> field)/"lines" ({"table" <childTable>[.<LINK>], "show"})/"sign" (a fieldId of "fields")
// for the page that login_toContactSign.do shows for domId <table>_<page>; for engine pages
// "pageSet" (fieldSet, buttonSet, operaButtonSet, childTabs, serachSet: given with the list, with
// "alterTime", the rows with T_<table>_0 = MAINID; an empty mainId lists all), "buttonShow"
// (buttonId -> field values the row must have: BTN_SHOW_<buttonId> "1", else "0"), "directSets"
// (id -> field values that a direct operation writes), "form" (the fields of a form page:
// fieldId, the app's keys such as fieldCnName, fieldRole, ifMust, pageDialog, and "hidden",
// "default", "showField"), "rule" ({"field", "by" fieldId}: the next number), "relationFieldId",
// "tree" ({"name", "parent"})); "msgTabs" (msgTabName: "table", "owner", "seen" field ("否" unread,
// "是" read), "order", "keys" reply key -> field, "millis" keys given as epoch ms); "userTable"
// ("table" whose rows are made from "users" at load: MAINID = USERID, LOGINNAME and the loginInfo
// fields; "password" the column that update_updateInfo.do turns into the user's login password;
// "phone" the column whose phone must have been sent a code for a reset without its own session); sub-table rows
// t1_au_<table>_<page> (their t1_au_<table>_<page>_<fieldId> values ♆-joined, or the key repeated
// once a row: as many rows as the most values; without fields n-1 ♆ in the marker for n rows) are
// new rows whose mainId is the main row, fields named (and "dics" labelled) by their own page (the
// fields without the marker give rows too); an
// update's rows replace the main row's rows of that table; an add's t0_au_<table>_<page>=<id> of
// another table (no fieldId) gives the new row that mainId; "timetable" ({"table", "owners" tableId
// -> the field that must hold mainId (or {"field", its own "content", reply "keys" key -> field,
// "millis" keys as epoch ms}), "start"/"end" fields yyyy-MM-dd HH:mm:ss, "content" label ->
// field}: the reply {"dataInfo": [{START_TIME, END_TIME epoch ms, SHOW_CONTENT "label_value,..."}]}
// for minDate..maxDate (and <F>_startDates_pld..<F>_endDates_pld when sent), by start); "dictionaries"
// (name: item id -> label); "files" (file code -> file name); "derived" (table: field -> "count
// <childTable> [FIELD]" child rows (mainId = MAINID) [with FIELD not empty], "last <childTable>
// FIELD" the field of the last child row, "join <childTable> FIELD" the non-empty fields of the
// child rows, comma-joined, "sum <childTable> FIELD" their total, "copy FIELD" another field of the
// row, "minus FIELD FIELD2" the difference of two fields of the row, "weekday DATEFIELD" 星期X,
// "parent <table> FIELD" the field of the row of <table> whose MAINID is this row's mainId; a table
// written "<table>.<LINK>" links through the field LINK instead of mainId (of the child rows, or of
// this row for parent), and rules joined by " | " give the first value that is not empty),
// recomputed after every write in the order given (tables, then fields); "shares" (page name:
// "table", "title", "show" fields, or "title" and "video" the query parameter naming the video that
// the page plays); "listings" (endpoint: "table", "params" request parameter -> field it must equal
// when given, "required" parameters without which nothing is listed, "order", "keys" reply key ->
// field, "lists" reply key -> {"table" <childTable>[.<LINK>], "keys"}; the rows as a bare JSON
// array, paged by start/limit, with no session); "tables" (tableId: rows); "notMsgCount" (the list
// parameters whose dataCount the login reply gives as notMsgCount, a value "@F" being the user's
// loginInfo field F). A field holding a comma list matches an equality filter on any one of its
// items; a text filter <F>_strVal_pld is "contains", or "equals" for <F>_strCond_pld "2". Dates in
// rows (and in tile params) may be written "@month+N-DD": day DD of the month N months from now (N may
// be negative), or "@month+N" for that month (yyyy-MM), and "@week+N-D": day D (1 Monday .. 7
// Sunday) of the week N weeks from now, resolved when the data is loaded, so seeded lessons always
// fall in "this month" or "this week".
// "appVersion" ({"versionCode", "versionName", "releaseNote", "downloadURL"}) is the newest app
// version that pgyer_checkUpdate.do answers (the update check); a downloadURL without a scheme is
// given under the server's root; setAppVersion changes it. "assets" (path under the root -> text)
// are files served as they are (e.g. the apk that downloadURL names).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final String CONTEXT = "/edus/";

    private final HttpServer server;
    private final JSONObject data;
    /** sessionId to the logged-in user. */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** The bytes of the uploaded files by code (their names are in data "files"). */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Next id for new rows and uploaded files. */
    private int nextId = 90001;
    /** The last code that sms_sendTempMessage.do "sent" to a phone (there is no SMS here). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The phones whose last code has already served for a password reset. */
    private final Set<String> smsSpent = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    /** When the data last changed (ms): the "alterTime" of the engine pages' lists. */
    private long alterTime;

    private static final Pattern MONTH_DAY = Pattern.compile("@month([+-]\\d+)(?:-(\\d\\d))?");
    private static final Pattern WEEK_DAY = Pattern.compile("@week([+-]\\d+)-([1-7])");
    private static final Pattern PARENT_KEY = Pattern.compile("t0_au_(\\d+)_\\d+");
    private static final Pattern FORM_FIELD = Pattern.compile("t0_au_(\\d+)_(\\d+)_(\\d+)(_file_many|_dicMany)?");
    private static final Pattern SUB_ROWS = Pattern.compile("t1_au_(\\d+)_(\\d+)");
    private static final Pattern SUB_FIELD = Pattern.compile("(t1_au_\\d+_\\d+)_\\d+");

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        for (String tableId : data.getJSONObject("tables").keySet()) {
            for (JSONObject row : rows(tableId)) {
                for (Map.Entry<String, Object> cell : row.entrySet()) {
                    if (cell.getValue() instanceof String) {
                        cell.setValue(resolveDates((String) cell.getValue()));
                    }
                }
            }
        }
        JSONObject userTable = data.getJSONObject("userTable");
        for (String name : userTable == null ? new ArrayList<String>() : data.getJSONObject("users").keySet()) {
            JSONObject row = new JSONObject(true);
            row.put("MAINID", data.getJSONObject("users").getJSONObject(name).getJSONObject("loginInfo").getString("USERID"));
            row.put("LOGINNAME", name);
            row.putAll(data.getJSONObject("users").getJSONObject(name).getJSONObject("loginInfo"));
            table(userTable.getString("table")).add(row);
        }
        derive();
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

    /** One row of a table by its MAINID, or null. */
    public synchronized JSONObject row(String tableId, String mainId) {
        for (JSONObject row : rows(tableId)) {
            if (mainId.equals(row.getString("MAINID"))) {
                return row;
            }
        }
        return null;
    }

    /** Changes the newest app version that pgyer_checkUpdate.do answers (the rest stays). */
    public synchronized void setAppVersion(String versionCode, String versionName) {
        JSONObject version = data.getJSONObject("appVersion");
        if (version == null) {
            version = new JSONObject(true);
            data.put("appVersion", version);
        }
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
    }

    /**
     * The newest app version ("appVersion"); a downloadURL without a scheme is given under the
     * server's root.
     */
    private String appVersion() {
        JSONObject version = new JSONObject(true);
        if (data.getJSONObject("appVersion") != null) {
            version.putAll(data.getJSONObject("appVersion"));
        }
        String url = version.getString("downloadURL");
        if (url != null && !url.isEmpty() && !url.contains("://")) {
            version.put("downloadURL", rootUrl() + url);
        }
        return version.toJSONString();
    }

    /** The last verification code that sms_sendTempMessage.do gave for the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if (!type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && !params.containsKey("sessionId")) {
            params.put("sessionId", cookie.replaceAll(".*=", "").trim());
        }
        String reply;
        synchronized (this) {
            switch (endpoint) {
                case "login_interfaceLogin.do":
                    reply = login(params);
                    JSONObject info = JSON.parseObject(reply).getJSONObject("loginInfo");
                    if (info != null) {
                        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + info.getString("sessionId") + "; Path=/");
                    }
                    break;
                case "model_interfaceToList.do":
                    reply = list(params, false);
                    break;
                case "model_ajaxList.do":
                    JSONObject listed = JSON.parseObject(list(params, true), Feature.OrderedField);
                    reply = new JSONObject(true).fluentPut("total", listed.getIntValue("dataCount"))
                            .fluentPut("rows", listed.containsKey("dataList") ? listed.get("dataList") : new JSONArray()).toJSONString();
                    break;
                case "update_updateInfo.do":
                    reply = updateInfo(params);
                    break;
                case "sms_sendTempMessage.do":
                    reply = sendCode(params);
                    break;
                case "add_addInfo.do":
                case "add_interfaceAdd.do":
                case "update_interfaceUpdate.do":
                    reply = save(params, endpoint.startsWith("update"));
                    break;
                case "delete_interfaceDelete.do":
                    reply = delete(params);
                    break;
                case "add_interfaceToAdd.do":
                case "update_interfaceToUpdate.do":
                case "addRelation_interfaceToAddRelationPage.do":
                    reply = form(params, endpoint.startsWith("update"));
                    break;
                case "update_interfaceDicrectTrigger.do":
                    reply = trigger(params);
                    break;
                case "add_interfaceAjaxGetMaxRule.do":
                    reply = nextNumber(params);
                    break;
                case "treeDialog_interfaceToList.do":
                    reply = tree(params);
                    break;
                case "msgSet_toMsgListInterface.do":
                    reply = messages(params);
                    break;
                case "msgSet_toUpdateMsgIfSeeInterface.do":
                    reply = seeMessages(params);
                    break;
                case "dataPlAdd_interfaceShowDateCourse.do":
                    reply = timetable(params);
                    break;
                case "pgyer_checkUpdate.do":
                    reply = appVersion();
                    break;
                case "servlet/OmFileUploadServlet":
                    reply = upload(type, body);
                    break;
                case "servlet/DelFileServlet":
                    String code = String.valueOf(params.get("fId"));
                    reply = data.getJSONObject("files").remove(code) != null ? "1" : "0";
                    uploads.remove(code);
                    break;
                default:
                    if (data.getJSONObject("listings").containsKey(endpoint)) {
                        reply = listing(data.getJSONObject("listings").getJSONObject(endpoint), params);
                        break;
                    }
                    String name = endpoint.substring(endpoint.indexOf('/') + 1);
                    String page = endpoint.startsWith("wxfx/") ? share(name, params)
                            : endpoint.equals("login_toContactSign.do") ? signPage(params)
                            : endpoint.equals("mobileAddPage.html") ? addPage(params) : null;
                    String stored = name.replaceFirst("/.*", "");
                    JSONObject assets = data.getJSONObject("assets");
                    if (assets != null && assets.containsKey(endpoint)) {
                        send(exchange, 200, URLConnection.guessContentTypeFromName(endpoint),
                                assets.getString(endpoint).getBytes(StandardCharsets.UTF_8));
                    } else if (endpoint.startsWith("upload/") && uploads.containsKey(stored)) {
                        String file = data.getJSONObject("files").getString(stored);
                        send(exchange, 200, URLConnection.guessContentTypeFromName(file), uploads.get(stored));
                    } else if (page != null) {
                        send(exchange, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 404, "no such endpoint: " + endpoint);
                    }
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
        reply.put("notMsgCount", notMsgCount(user, sessionId));
        reply.put("loginInfo", loginInfo);
        reply.put("buttons", user.getString("buttons"));
        reply.put("menuList", menus(user.getJSONArray("menuList")));
        reply.put("roleFollowList", boards(user, sessionId));
        return reply.toJSONString();
    }

    /**
     * A copy of a menu; a menuPageUrl without a scheme (also in the meunColl items) is given under
     * the server's root.
     */
    private JSONArray menus(JSONArray menu) {
        JSONArray menus = (JSONArray) JSON.parse(menu == null ? "[]" : menu.toJSONString(), Feature.OrderedField);
        for (int i = 0; i < menus.size(); i++) {
            JSONObject item = menus.getJSONObject(i);
            String url = item.getString("menuPageUrl");
            if (url != null && !url.isEmpty() && !url.contains("://")) {
                item.put("menuPageUrl", rootUrl() + url);
            }
            if (item.get("meunColl") instanceof JSONArray) {
                item.put("meunColl", menus(item.getJSONArray("meunColl")));
            }
        }
        return menus;
    }

    /**
     * The user's dashboard tiles ("roleFollowList": cnName, homeSetId, index, tableId, phonePageId
     * and the list "params" of the tile), each with valueMap [{"name": <dataCount of its list>}] in
     * place of its params, as the text the app parses.
     */
    private JSONArray boards(JSONObject user, String sessionId) {
        JSONArray boards = new JSONArray();
        for (Object one : user.containsKey("roleFollowList") ? user.getJSONArray("roleFollowList") : new JSONArray()) {
            JSONObject board = new JSONObject(true);
            board.putAll((JSONObject) one);
            board.remove("params");
            Map<String, String> params = new LinkedHashMap<>();
            params.put("tableId", board.getString("tableId"));
            params.put("pageId", board.getString("phonePageId"));
            params.put("SourceDataId", board.getString("homeSetId") + "_" + board.getString("index"));
            params.put("sessionId", sessionId);
            String count = String.valueOf(JSON.parseObject(list(params, false)).getIntValue("dataCount"));
            board.put("valueMap", new JSONArray().fluentAdd(new JSONObject().fluentPut("name", count)).toJSONString());
            boards.add(board);
        }
        return boards;
    }

    /** The user's dashboard tile whose homeSetId_index is id (a list's SourceDataId), or null. */
    private static JSONObject board(JSONObject user, String id) {
        for (Object one : user == null || id == null || !user.containsKey("roleFollowList") ? new JSONArray() : user.getJSONArray("roleFollowList")) {
            JSONObject board = (JSONObject) one;
            if (id.equals(board.getString("homeSetId") + "_" + board.getString("index")) && board.containsKey("params")) {
                return board;
            }
        }
        return null;
    }

    /** The dataCount of the list that data "notMsgCount" describes, for the user; "0" without one. */
    private String notMsgCount(JSONObject user, String sessionId) {
        JSONObject query = data.getJSONObject("notMsgCount");
        if (query == null) {
            return "0";
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> param : query.entrySet()) {
            String value = String.valueOf(param.getValue());
            params.put(param.getKey(), value.startsWith("@") ? user.getJSONObject("loginInfo").getString(value.substring(1)) : value);
        }
        params.put("sessionId", sessionId);
        return String.valueOf(JSON.parseObject(list(params, false)).getIntValue("dataCount"));
    }

    /** The rows of a list; without a session only when open (model_ajaxList.do) and the page is "public". */
    private String list(Map<String, String> params, boolean open) {
        JSONObject user = sessions.get(String.valueOf(params.get("sessionId")));
        JSONObject page = data.getJSONObject("pages").getJSONObject(String.valueOf(params.get("pageId")));
        if (user == null && !(open && page != null && page.getBooleanValue("public"))) {
            return "{\"error\":1,\"errorMsg\":\"未登录\"}";
        }
        String tableId = page != null && page.containsKey("table") ? page.getString("table") : params.get("tableId");
        // A dashboard tile's list (SourceDataId homeSetId_index) has the tile's params too.
        JSONObject board = board(user, params.get("SourceDataId"));
        if (board != null) {
            params = new LinkedHashMap<>(params);
            for (Map.Entry<String, Object> param : board.getJSONObject("params").entrySet()) {
                params.putIfAbsent(param.getKey(), resolveDates(String.valueOf(param.getValue())));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(tableId)) {
            if (page != null && page.containsKey("owner") && (user == null
                    || !user.getJSONObject("loginInfo").getString("USERID").equals(row.getString(page.getString("owner"))))) {
                continue;
            }
            String mainField = page != null && page.containsKey("mainField") ? page.getString("mainField") : "mainId";
            // The engine's screens send an empty mainId for a list without a parent row.
            String mainId = params.get("mainId");
            if (mainId != null && !(mainId.isEmpty() && page != null && page.containsKey("pageSet")) && !mainId.equals(row.getString(mainField))) {
                continue;
            }
            if (page != null && page.containsKey("where") && !has(row, page.getJSONObject("where"))) {
                continue;
            }
            if (page != null && page.containsKey("plugs") && !plugged(row, page.getJSONObject("plugs"), params)) {
                continue;
            }
            if (page != null && page.containsKey("filterField") && params.containsKey("fielterMainId")
                    && !params.get("fielterMainId").equals(row.getString(page.getString("filterField")))) {
                continue;
            }
            if (matches(row, params)) {
                found.add(row);
            }
        }
        String sortBy = params.get("sortBy");
        sort(found, sortBy != null && !sortBy.isEmpty() ? sortBy + " " + params.get("sortDir") : page == null ? null : page.getString("order"));
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : found.size();
        JSONObject reply = new JSONObject(true);
        reply.put("dataCount", found.size());
        List<JSONObject> shown = new ArrayList<>(found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size())));
        JSONObject show = page == null ? null : page.getJSONObject("buttonShow");
        for (int i = 0; page != null && (page.containsKey("idField") || page.containsKey("pageSet")) && i < shown.size(); i++) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(shown.get(i));
            if (page.containsKey("idField")) {
                copy.put("MAINID", shown.get(i).get(page.getString("idField")));
            }
            if (page.containsKey("pageSet")) {
                copy.put("T_" + tableId + "_0", copy.get("MAINID"));
                for (String buttonId : show == null ? new ArrayList<String>() : show.keySet()) {
                    copy.put("BTN_SHOW_" + buttonId, has(shown.get(i), show.getJSONObject(buttonId)) ? "1" : "0");
                }
            }
            shown.set(i, copy);
        }
        if (page != null && page.containsKey("pageSet")) {
            reply.put("alterTime", alterTime);
            reply.put("pageSet", pageSet(page));
        }
        reply.put("dataList", shown);
        return reply.toJSONString();
    }

    /** Whether the row passes the page's "plugs" that the list parameters valuePlug_<n> give. */
    private boolean plugged(JSONObject row, JSONObject plugs, Map<String, String> params) {
        for (Map.Entry<String, Object> plug : plugs.entrySet()) {
            String value = params.get("valuePlug_" + plug.getKey());
            String[] rule = String.valueOf(plug.getValue()).split(" ");
            if (value == null) {
                continue;
            }
            if (rule.length > 1) {
                JSONObject other = row(rule[1].split("\\.")[0], value);
                value = other == null ? null : other.getString(rule[1].split("\\.")[1]);
            }
            if (value == null || !value.equals(row.getString(rule[0]))) {
                return false;
            }
        }
        return true;
    }

    /** A copy of the page's "pageSet", its fieldSet and serachSet fields of the page's "dics" with their dicList. */
    private JSONObject pageSet(JSONObject page) {
        JSONObject pageSet = JSON.parseObject(page.getJSONObject("pageSet").toJSONString(), Feature.OrderedField);
        for (String part : new String[]{"fieldSet", "serachSet"}) {
            JSONArray fields = pageSet.getJSONArray(part);
            for (int i = 0; fields != null && i < fields.size(); i++) {
                addDicList(page, fields.getJSONObject(i));
            }
        }
        return pageSet;
    }

    /** Gives a field whose fieldId is in the page's "dics" the dicList [{DIC_ID, DIC_NAME}] of that dictionary. */
    private void addDicList(JSONObject page, JSONObject field) {
        JSONObject dics = page.getJSONObject("dics");
        if (dics == null || !dics.containsKey(field.getString("fieldId"))) {
            return;
        }
        JSONArray list = new JSONArray();
        JSONObject dictionary = data.getJSONObject("dictionaries").getJSONObject(dics.getString(field.getString("fieldId")));
        for (Map.Entry<String, Object> item : dictionary.entrySet()) {
            list.add(new JSONObject(true).fluentPut("DIC_ID", item.getKey()).fluentPut("DIC_NAME", item.getValue()));
        }
        field.put("dicList", list);
    }

    /** The field name of a page's fieldId ("fields"), else the fieldId itself. */
    private static String fieldName(JSONObject page, String fieldId) {
        JSONObject fields = page.getJSONObject("fields");
        return fields != null && fields.containsKey(fieldId) ? fields.getString(fieldId) : fieldId;
    }

    /**
     * add_interfaceToAdd.do, update_interfaceToUpdate.do (the row mainId), and
     * addRelation_interfaceToAddRelationPage.do: {"pageSet": {"fieldSet", "hideFieldSet",
     * "relationFieldId"}}, the page's "form" fields (its "hidden" ones in hideFieldSet), each with
     * its montageName t0_au_<table>_<page>_<fieldId>, ifUpdate 1 unless given, the dicList of its
     * "dics" dictionary and its value true_defaultShowVal: the row's field (for a "fileCodes" field
     * the codes, shown by the file names), shown (true_defaultShowValName) by its "showField", or
     * without a row its "default" ("@F" the user's loginInfo field F).
     */
    private String form(Map<String, String> params, boolean update) {
        JSONObject user = sessions.get(String.valueOf(params.get("sessionId")));
        String pageId = String.valueOf(params.get("pageId"));
        JSONObject page = data.getJSONObject("pages").getJSONObject(pageId);
        JSONObject row = page == null || !update ? null : row(page.getString("table"), String.valueOf(params.get("mainId")));
        if (user == null || page == null || page.getJSONArray("form") == null || update && row == null) {
            return "{\"error\":1,\"errorMsg\":\"" + (user == null ? "未登录" : "无此页面或数据") + "\"}";
        }
        JSONObject codes = page.getJSONObject("fileCodes");
        JSONArray fieldSet = new JSONArray();
        JSONArray hidden = new JSONArray();
        for (Object one : page.getJSONArray("form")) {
            JSONObject field = JSON.parseObject(JSON.toJSONString(one), Feature.OrderedField);
            String fieldId = field.getString("fieldId");
            field.put("montageName", "t0_au_" + page.getString("table") + "_" + pageId + "_" + fieldId);
            field.putIfAbsent("ifUpdate", 1);
            addDicList(page, field);
            boolean file = codes != null && codes.containsKey(fieldId);
            String value = row != null ? row.getString(file ? codes.getString(fieldId) : fieldName(page, fieldId)) : field.getString("default");
            if (row == null && value != null && value.startsWith("@")) {
                value = user.getJSONObject("loginInfo").getString(value.substring(1));
            }
            String shown = row == null ? value
                    : row.getString(!file && field.containsKey("showField") ? field.getString("showField") : fieldName(page, fieldId));
            if (value != null) {
                field.put("true_defaultShowVal", value);
                field.put("true_defaultShowValName", shown == null ? value : shown);
            }
            (field.getBooleanValue("hidden") ? hidden : fieldSet).add(field);
            field.remove("default");
            field.remove("showField");
            field.remove("hidden");
        }
        JSONObject pageSet = new JSONObject(true).fluentPut("fieldSet", fieldSet).fluentPut("hideFieldSet", hidden);
        if (page.containsKey("relationFieldId")) {
            pageSet.put("relationFieldId", page.getString("relationFieldId"));
        }
        return new JSONObject(true).fluentPut("pageSet", pageSet).toJSONString();
    }

    /**
     * update_interfaceDicrectTrigger.do: writes into the rows dataIds (comma or ♆ list) of the
     * page's table (or tableId) the field values of each of the page's "directSets" named in
     * directSetIds (comma list); "1" when a row got one, else "0" (also without a session).
     */
    private String trigger(Map<String, String> params) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(String.valueOf(params.get("pageId")));
        String tableId = page != null && page.containsKey("table") ? page.getString("table") : params.get("tableId");
        JSONObject sets = page == null ? null : page.getJSONObject("directSets");
        if (sessions.get(String.valueOf(params.get("sessionId"))) == null || tableId == null || sets == null || params.get("dataIds") == null) {
            return "0";
        }
        int changed = 0;
        for (String id : params.get("dataIds").split("[,\u2646]")) {
            JSONObject row = row(tableId, id.trim());
            for (String setId : String.valueOf(params.get("directSetIds")).split(",")) {
                if (row != null && sets.containsKey(setId.trim())) {
                    row.putAll(sets.getJSONObject(setId.trim()));
                    changed++;
                }
            }
        }
        derive();
        return changed > 0 ? "1" : "0";
    }

    /**
     * add_interfaceAjaxGetMaxRule.do: the next number of the form page's "rule" ({"field", "by"}):
     * one more than the largest number in its field among the rows of the page's table whose "by"
     * field (a fieldId) has the value the form sends as t0_au_<table>_<page>_<by> (all rows
     * without "by"); "0" without a session or rule.
     */
    private String nextNumber(Map<String, String> params) {
        String pageId = String.valueOf(params.get("pageId"));
        JSONObject page = data.getJSONObject("pages").getJSONObject(pageId);
        JSONObject rule = page == null ? null : page.getJSONObject("rule");
        if (sessions.get(String.valueOf(params.get("sessionId"))) == null || rule == null) {
            return "0";
        }
        String by = rule.getString("by");
        String value = by == null ? null : params.get("t0_au_" + page.getString("table") + "_" + pageId + "_" + by);
        if (value != null && value.indexOf('\u2646') >= 0) {
            value = value.substring(0, value.indexOf('\u2646'));
        }
        double max = 0;
        for (JSONObject row : rows(page.getString("table"))) {
            if (by == null || value != null && value.equals(row.getString(fieldName(page, by)))) {
                max = Math.max(max, amount(row.getString(rule.getString("field"))));
            }
        }
        return amount(max + 1);
    }

    /**
     * treeDialog_interfaceToList.do: the rows of the page's table that match the filters, as the
     * nodes of its "tree" ({"name", "parent"} fields): a bare array of {id (MAINID), name, pId},
     * ids that are numbers given as numbers (a root's parent is 0); [] without a session or tree.
     */
    private String tree(Map<String, String> params) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(String.valueOf(params.get("pageId")));
        JSONObject tree = page == null ? null : page.getJSONObject("tree");
        boolean user = sessions.get(String.valueOf(params.get("sessionId"))) != null;
        JSONArray nodes = new JSONArray();
        for (JSONObject row : !user || tree == null ? new ArrayList<JSONObject>() : rows(page.getString("table"))) {
            if (matches(row, params)) {
                nodes.add(new JSONObject(true).fluentPut("id", number(row.getString("MAINID"))).fluentPut("name", row.get(tree.getString("name")))
                        .fluentPut("pId", number(row.getString(tree.getString("parent")))));
            }
        }
        return nodes.toJSONString();
    }

    private static Object number(String text) {
        return text != null && text.matches("\\d{1,9}") ? (Object) Integer.valueOf(text) : text;
    }

    /**
     * msgSet_toMsgListInterface.do: {"dataCount", "dataList"}, the user's messages of the "msgTabs"
     * tab msgTabName: the unread ones (its "seen" field "否") for ifSee 0, the read ones for ifSee
     * 1, all without; in its "order", paged by start/limit, under its "keys" (reply key -> field;
     * its "millis" keys as epoch milliseconds).
     */
    private String messages(Map<String, String> params) {
        JSONObject user = sessions.get(String.valueOf(params.get("sessionId")));
        JSONObject tab = msgTab(params);
        if (user == null || tab == null) {
            return "{\"error\":1,\"errorMsg\":\"未登录\"}";
        }
        String ifSee = params.get("ifSee");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(tab.getString("table"))) {
            if (user.getJSONObject("loginInfo").getString("USERID").equals(row.getString(tab.getString("owner")))
                    && (ifSee == null || ifSee.isEmpty() || ifSee.equals("0") == "否".equals(row.getString(tab.getString("seen"))))) {
                found.add(row);
            }
        }
        sort(found, tab.getString("order"));
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : found.size();
        JSONArray list = new JSONArray();
        for (JSONObject row : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
            JSONObject keyed = keyed(row, tab);
            for (Object key : tab.containsKey("millis") ? tab.getJSONArray("millis") : new JSONArray()) {
                keyed.put((String) key, millis(keyed.getString((String) key)));
            }
            list.add(keyed);
        }
        return new JSONObject(true).fluentPut("dataCount", found.size()).fluentPut("dataList", list).toJSONString();
    }

    /**
     * dataPlAdd_interfaceShowDateCourse.do: the courses of the "timetable" whose "owners" field for
     * tableId holds mainId and whose start falls on a day from minDate to maxDate (yyyy-MM-dd), or
     * from <F>_startDates_pld to <F>_endDates_pld when sent, by start: {"dataInfo": [{START_TIME,
     * END_TIME (epoch ms), SHOW_CONTENT}]}, SHOW_CONTENT the "content" fields as label_value,
     * comma-joined. An owner given as {"field", "content", "keys", "millis"} has its own content
     * and the reply keys "keys" (reply key -> field; its "millis" keys as epoch ms) too.
     */
    private String timetable(Map<String, String> params) {
        JSONObject timetable = data.getJSONObject("timetable");
        if (sessions.get(String.valueOf(params.get("sessionId"))) == null || timetable == null) {
            return "{\"error\":1,\"errorMsg\":\"未登录\"}";
        }
        Object rule = timetable.getJSONObject("owners").get(String.valueOf(params.get("tableId")));
        JSONObject owners = rule instanceof JSONObject ? (JSONObject) rule : new JSONObject().fluentPut("field", rule);
        String owner = owners.getString("field");
        String start = timetable.getString("start");
        List<String[]> ranges = new ArrayList<>();
        ranges.add(new String[]{String.valueOf(params.get("minDate")), String.valueOf(params.get("maxDate"))});
        for (String key : params.keySet()) {
            if (key.endsWith("_startDates_pld")) {
                ranges.add(new String[]{params.get(key), String.valueOf(params.get(field(key, "_startDates_pld") + "_endDates_pld"))});
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : owner == null ? new ArrayList<JSONObject>() : rows(timetable.getString("table"))) {
            String day = String.valueOf(row.getString(start)).substring(0, Math.min(10, String.valueOf(row.getString(start)).length()));
            boolean inRange = false;
            for (String[] range : ranges) {
                inRange |= day.compareTo(range[0]) >= 0 && day.compareTo(range[1]) <= 0;
            }
            if (row.getString(owner) != null && Arrays.asList(row.getString(owner).split(",")).contains(params.get("mainId")) && inRange) {
                found.add(row);
            }
        }
        sort(found, start);
        JSONObject contents = owners.containsKey("content") ? owners.getJSONObject("content") : timetable.getJSONObject("content");
        JSONArray list = new JSONArray();
        for (JSONObject row : found) {
            List<String> content = new ArrayList<>();
            for (Map.Entry<String, Object> part : contents.entrySet()) {
                if (row.getString((String) part.getValue()) != null) {
                    content.add(part.getKey() + "_" + row.getString((String) part.getValue()));
                }
            }
            JSONObject course = new JSONObject(true).fluentPut("START_TIME", epoch(row.getString(start)))
                    .fluentPut("END_TIME", epoch(row.getString(timetable.getString("end"))))
                    .fluentPut("SHOW_CONTENT", String.join(",", content));
            if (owners.containsKey("keys")) {
                JSONObject keyed = keyed(row, owners);
                for (Object key : owners.containsKey("millis") ? owners.getJSONArray("millis") : new JSONArray()) {
                    keyed.put((String) key, epoch(keyed.getString((String) key)));
                }
                course.putAll(keyed);
            }
            list.add(course);
        }
        return new JSONObject(true).fluentPut("dataInfo", list).toJSONString();
    }

    /** The "msgTabs" tab that msgTabName names, or null. */
    private JSONObject msgTab(Map<String, String> params) {
        JSONObject tabs = data.getJSONObject("msgTabs");
        return tabs == null ? null : tabs.getJSONObject(String.valueOf(params.get("msgTabName")));
    }

    /** A "yyyy-MM-dd[ HH:mm:ss]" time as epoch milliseconds (text), else the text as it is. */
    private static String millis(String text) {
        try {
            LocalDateTime time = text.length() > 10 ? LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    : LocalDate.parse(text).atStartOfDay();
            return String.valueOf(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        } catch (RuntimeException e) {
            return text;
        }
    }

    /** A time as epoch milliseconds (a number), else the text as it is. */
    private static Object epoch(String text) {
        String millis = millis(String.valueOf(text));
        return millis.matches("\\d+") ? (Object) Long.valueOf(millis) : millis;
    }

    /**
     * msgSet_toUpdateMsgIfSeeInterface.do: marks the user's messages msgMainId (comma list) of the
     * "msgTabs" tab msgTabName seen ("是" in its "seen" field); "1" when one was unread, else "0".
     */
    private String seeMessages(Map<String, String> params) {
        JSONObject user = sessions.get(String.valueOf(params.get("sessionId")));
        JSONObject tab = msgTab(params);
        if (user == null || tab == null || params.get("msgMainId") == null) {
            return "0";
        }
        int seen = 0;
        for (String id : params.get("msgMainId").split(",")) {
            JSONObject row = row(tab.getString("table"), id.trim());
            if (row != null && user.getJSONObject("loginInfo").getString("USERID").equals(row.getString(tab.getString("owner")))
                    && "否".equals(row.getString(tab.getString("seen")))) {
                row.put(tab.getString("seen"), "是");
                seen++;
            }
        }
        derive();
        return seen > 0 ? "1" : "0";
    }

    /** Whether the row has each of the field values (a missing field counts as ""). */
    private static boolean has(JSONObject row, JSONObject values) {
        for (Map.Entry<String, Object> value : values.entrySet()) {
            if (!String.valueOf(value.getValue()).equals(row.containsKey(value.getKey()) ? row.getString(value.getKey()) : "")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts rows by "FIELD [desc]": two numbers by value, else as text; desc is the reverse, so rows
     * added later come first among equal ones. null leaves them as they are.
     */
    private static void sort(List<JSONObject> rows, String order) {
        if (order == null) {
            return;
        }
        String[] by = order.split(" ");
        rows.sort((a, b) -> {
            String one = String.valueOf(a.getString(by[0]));
            String two = String.valueOf(b.getString(by[0]));
            boolean numbers = one.matches("-?\\d+(\\.\\d+)?") && two.matches("-?\\d+(\\.\\d+)?");
            return numbers ? Double.compare(Double.parseDouble(one), Double.parseDouble(two)) : one.compareTo(two);
        });
        if (by.length > 1 && by[1].equalsIgnoreCase("desc")) {
            Collections.reverse(rows);
        }
    }

    /**
     * The filter parameters that the app's lists send, each on one field; equality on a field is
     * <F>_searchEleId (or <F>strCond_dic) and holds for a comma list that has the value as an item;
     * text <F>_strVal_pld is contained in the field, or equals it for <F>_strCond_pld "2".
     */
    private static boolean matches(JSONObject row, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (key.endsWith("_searchEleId") || key.endsWith("strCond_dic")) {
                String cell = row.getString(field(key, key.endsWith("_searchEleId") ? "_searchEleId" : "strCond_dic"));
                if (cell == null || !value.equals(cell) && !Arrays.asList(cell.split(",")).contains(value)) {
                    return false;
                }
            } else if (key.endsWith("_strVal_pld")) {
                // Text condition <F>_strCond_pld: "2" equals, else contains.
                String cell = row.getString(field(key, "_strVal_pld"));
                boolean equal = "2".equals(params.get(field(key, "_strVal_pld") + "_strCond_pld"));
                if (cell == null || (equal ? !cell.equals(value) : !cell.contains(value))) {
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
            } else if (key.endsWith("_numCondOne_pld")) {
                // Two conditions on one number, joined by <F>_1_andOr ("1" or, else and); an empty
                // value is no condition.
                String name = field(key, "_numCondOne_pld");
                Boolean one = compare(row.getString(name), value, params.get(name + "_numValOne_pld"));
                Boolean two = compare(row.getString(name), params.get(name + "_numCondTwo_pld"), params.get(name + "_numValTwo_pld"));
                boolean or = "1".equals(params.get(name + "_1_andOr"));
                if (Boolean.FALSE.equals(one == null ? two : two == null ? one : (Boolean) (or ? one || two : one && two))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Condition codes: "0" greater than, "1" less than, "2" equals; null when there is no value. */
    private static Boolean compare(String cell, String cond, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (cell == null || !cell.matches("-?\\d+(\\.\\d+)?") || !value.matches("-?\\d+(\\.\\d+)?")) {
            return false;
        }
        int order = Double.compare(Double.parseDouble(cell), Double.parseDouble(value));
        return "0".equals(cond) ? order > 0 : "1".equals(cond) ? order < 0 : "2".equals(cond) && order == 0;
    }

    /**
     * add_addInfo.do, add_interfaceAdd.do / update_interfaceUpdate.do: the fields
     * t0_au_<table>_<page>_<fieldId> are stored under the page's field names (a link value
     * "id♆label" as its id) in a new row (reply: its MAINID; t0_au_<table>_<page> of another table
     * gives its mainId) or in the row whose MAINID is t0_au_<table>_<page> (reply "1"), with their
     * sub-table rows; "0" when not logged in, no such row, or a new row that has the same values in
     * the page's "unique" fields as a row already there or lacks one of its "required" fields.
     */
    private String save(Map<String, String> params, boolean update) {
        if (sessions.get(String.valueOf(params.get("sessionId"))) == null) {
            return "0";
        }
        JSONObject row = null;
        JSONObject page = null;
        String tableId = null;
        for (Map.Entry<String, String> param : params.entrySet()) {
            Matcher key = FORM_FIELD.matcher(param.getKey());
            if (!key.matches()) {
                continue;
            }
            if (row == null) {
                tableId = key.group(1);
                if (update) {
                    row = row(key.group(1), String.valueOf(params.get("t0_au_" + key.group(1) + "_" + key.group(2))));
                    if (row == null) {
                        return "0";
                    }
                } else {
                    row = new JSONObject(true);
                    row.put("MAINID", String.valueOf(nextId++));
                    table(key.group(1)).add(row);
                }
            }
            page = data.getJSONObject("pages").getJSONObject(key.group(2));
            JSONObject fields = page == null ? null : page.getJSONObject("fields");
            String name = fields != null && fields.containsKey(key.group(3)) ? fields.getString(key.group(3)) : key.group(3);
            String value = param.getValue();
            if (value.indexOf('\u2646') >= 0) {
                value = value.substring(0, value.indexOf('\u2646'));
            }
            if ("_file_many".equals(key.group(4))) {
                List<String> codes = new ArrayList<>();
                List<String> names = new ArrayList<>();
                List<String> paths = new ArrayList<>();
                for (String code : value.split(",")) {
                    if (data.getJSONObject("files").containsKey(code.trim())) {
                        codes.add(code.trim());
                        names.add(data.getJSONObject("files").getString(code.trim()));
                        paths.add(code.trim() + "/" + names.get(names.size() - 1));
                    }
                }
                value = String.join(",", names);
                if (page != null && page.getJSONObject("fileCodes") != null && page.getJSONObject("fileCodes").containsKey(key.group(3))) {
                    row.put(page.getJSONObject("fileCodes").getString(key.group(3)), String.join(",", codes));
                }
                if (page != null && page.getJSONObject("filePaths") != null && page.getJSONObject("filePaths").containsKey(key.group(3))) {
                    row.put(page.getJSONObject("filePaths").getString(key.group(3)), String.join(",", paths));
                }
            }
            row.put(name, value);
            label(row, page, key.group(3), name, value);
        }
        if (row == null) {
            return "0";
        }
        for (Map.Entry<String, String> param : update ? new ArrayList<Map.Entry<String, String>>() : params.entrySet()) {
            Matcher parent = PARENT_KEY.matcher(param.getKey());
            if (parent.matches() && !parent.group(1).equals(tableId)) {
                row.putIfAbsent("mainId", param.getValue());
            }
        }
        if (!update && page != null && page.containsKey("stamp")) {
            Object stamp = page.get("stamp");
            JSONObject stamps = stamp instanceof JSONObject ? (JSONObject) stamp : new JSONObject().fluentPut(String.valueOf(stamp), "yyyy-MM-dd HH:mm:ss");
            LocalDateTime now = LocalDateTime.now();
            for (Map.Entry<String, Object> field : stamps.entrySet()) {
                row.put(field.getKey(), now.format(DateTimeFormatter.ofPattern(String.valueOf(field.getValue()))));
            }
        }
        for (Object field : update || page == null || page.getJSONArray("required") == null ? new JSONArray() : page.getJSONArray("required")) {
            if (row.getString((String) field) == null || row.getString((String) field).trim().isEmpty()) {
                table(tableId).remove(row);
                return "0";
            }
        }
        if (!update && page != null && page.getJSONArray("unique") != null) {
            for (JSONObject other : rows(tableId)) {
                boolean same = other != row;
                for (Object field : page.getJSONArray("unique")) {
                    same &= String.valueOf(row.get(field)).equals(String.valueOf(other.get(field)));
                }
                if (same) {
                    table(tableId).remove(row);
                    return "0";
                }
            }
        }
        List<String> added = subRows(params, row.getString("MAINID"), update);
        added.add(row.getString("MAINID"));
        derive();
        JSONObject limits = update || page == null ? null : page.getJSONObject("nonNegative");
        for (String limited : limits == null ? new ArrayList<String>() : limits.keySet()) {
            for (JSONObject other : rows(limited)) {
                if (String.valueOf(other.get(limits.getString(limited))).startsWith("-")) {
                    for (String table : data.getJSONObject("tables").keySet()) {
                        table(table).removeIf(gone -> added.contains(((JSONObject) gone).getString("MAINID")));
                    }
                    derive();
                    return "0";
                }
            }
        }
        return update ? "1" : row.getString("MAINID");
    }

    /** Puts DIC_<name>, the labels of the page's "dics" dictionary for the value's items (comma-joined), or removes it. */
    private void label(JSONObject row, JSONObject page, String fieldId, String name, String value) {
        if (page == null || page.getJSONObject("dics") == null || !page.getJSONObject("dics").containsKey(fieldId)) {
            return;
        }
        JSONObject dictionary = data.getJSONObject("dictionaries").getJSONObject(page.getJSONObject("dics").getString(fieldId));
        List<String> labels = new ArrayList<>();
        for (String item : value.split(",")) {
            if (dictionary.containsKey(item.trim())) {
                labels.add(dictionary.getString(item.trim()));
            }
        }
        if (labels.isEmpty()) {
            row.remove("DIC_" + name);
        } else {
            row.put("DIC_" + name, String.join(",", labels));
        }
    }

    /**
     * Adds the sub-table rows t1_au_<table>_<page> of the row mainId, their fields
     * t1_au_<table>_<page>_<fieldId> (♆-joined, one value a row; as many rows as the most values,
     * without fields n-1 ♆ in the marker for n rows; fields sent without the marker give their
     * rows too, a count t0_au_<table>_<page>_<fieldId>_dz aside) named by that page; for an update
     * (replace) they take the place of the row's rows in those tables.
     */
    private List<String> subRows(Map<String, String> params, String mainId, boolean replace) {
        List<String> ids = new ArrayList<>();
        List<String> tables = new ArrayList<>();
        Map<String, String> markers = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            Matcher field = SUB_FIELD.matcher(param.getKey());
            if (SUB_ROWS.matcher(param.getKey()).matches()) {
                markers.put(param.getKey(), param.getValue());
            } else if (field.matches()) {
                markers.putIfAbsent(field.group(1), "");
            }
        }
        for (Map.Entry<String, String> param : markers.entrySet()) {
            Matcher key = SUB_ROWS.matcher(param.getKey());
            key.matches();
            JSONObject page = data.getJSONObject("pages").getJSONObject(key.group(2));
            JSONObject fields = page == null ? null : page.getJSONObject("fields");
            int count = 0;
            for (Map.Entry<String, String> cell : params.entrySet()) {
                if (cell.getKey().matches(Pattern.quote(param.getKey()) + "_\\d+")) {
                    count = Math.max(count, cell.getValue().split("\u2646", -1).length);
                }
            }
            count = count > 0 ? count : param.getValue().split("\u2646", -1).length;
            tables.add(key.group(1));
            for (int i = 0; i < count; i++) {
                JSONObject row = new JSONObject(true);
                row.put("MAINID", String.valueOf(nextId++));
                row.put("mainId", mainId);
                for (Map.Entry<String, String> cell : params.entrySet()) {
                    String prefix = param.getKey() + "_";
                    String fieldId = cell.getKey().startsWith(prefix) ? cell.getKey().substring(prefix.length()) : "";
                    if (fieldId.matches("\\d+")) {
                        String[] values = cell.getValue().split("\u2646", -1);
                        String name = fields != null && fields.containsKey(fieldId) ? fields.getString(fieldId) : fieldId;
                        row.put(name, i < values.length ? values[i] : "");
                        label(row, page, fieldId, name, row.getString(name));
                    }
                }
                table(key.group(1)).add(row);
                ids.add(row.getString("MAINID"));
            }
        }
        for (String table : replace ? tables : new ArrayList<String>()) {
            table(table).removeIf(old -> mainId.equals(((JSONObject) old).getString("mainId")) && !ids.contains(((JSONObject) old).getString("MAINID")));
        }
        return ids;
    }

    /**
     * delete_interfaceDelete.do: removes the rows of the page's table (or tableId) whose MAINID is
     * one of delIds (comma or ♆ list); replies "<n>条数据删除成功", or "0" when not logged in or none.
     */
    private String delete(Map<String, String> params) {
        JSONObject page = data.getJSONObject("pages").getJSONObject(String.valueOf(params.get("pageId")));
        String tableId = page != null && page.containsKey("table") ? page.getString("table") : params.get("tableId");
        if (sessions.get(String.valueOf(params.get("sessionId"))) == null || tableId == null || params.get("delIds") == null) {
            return "0";
        }
        List<String> ids = Arrays.asList(params.get("delIds").split("[,\u2646]"));
        int before = table(tableId).size();
        table(tableId).removeIf(row -> ids.contains(((JSONObject) row).getString("MAINID")));
        int count = before - table(tableId).size();
        derive();
        return count > 0 ? count + "条数据删除成功" : "0";
    }

    /**
     * update_updateInfo.do: writes the parameters named as the page's "columns" (column names, not
     * field ids) into the row mainDataId of its table (default: the session's user). In the
     * "userTable" its password column becomes that user's login password (not kept in the row).
     * A session writes any row but a user row of another user; a user row whose phone was sent a
     * code (sms_sendTempMessage.do) that has not served yet is written whatever session comes
     * along (the app keeps the last one after a logout). Replies "1", else "0".
     */
    private String updateInfo(Map<String, String> params) {
        JSONObject user = sessions.get(String.valueOf(params.get("sessionId")));
        JSONObject page = data.getJSONObject("pages").getJSONObject(String.valueOf(params.get("pageId")));
        JSONObject users = data.getJSONObject("userTable");
        String mainId = params.get("mainDataId");
        if ((mainId == null || mainId.isEmpty()) && user != null) {
            mainId = user.getJSONObject("loginInfo").getString("USERID");
        }
        JSONObject row = page == null || page.getJSONArray("columns") == null || mainId == null ? null : row(page.getString("table"), mainId);
        boolean userRow = row != null && users != null && users.getString("table").equals(page.getString("table"));
        String phone = userRow ? row.getString(users.getString("phone")) : null;
        boolean own = user != null && (!userRow || mainId.equals(user.getJSONObject("loginInfo").getString("USERID")));
        if (row == null || !own && (!userRow || phone == null || !smsCodes.containsKey(phone) || smsSpent.contains(phone))) {
            return "0";
        }
        int written = 0;
        for (Object column : page.getJSONArray("columns")) {
            String value = params.get(column);
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (userRow && column.equals(users.getString("password"))) {
                for (Object one : data.getJSONObject("users").values()) {
                    if (mainId.equals(((JSONObject) one).getJSONObject("loginInfo").getString("USERID"))) {
                        ((JSONObject) one).put("password", value);
                    }
                }
            } else {
                row.put((String) column, value);
            }
            written++;
        }
        if (written > 0 && !own) {
            smsSpent.add(phone);
        }
        derive();
        return written > 0 ? "1" : "0";
    }

    /**
     * sms_sendTempMessage.do: "sends" a new six-digit code to stuPhone, that is keeps it (see
     * lastSmsCode) and replies it, as the app expects; "0" without a phone.
     */
    private String sendCode(Map<String, String> params) {
        String phone = params.get("stuPhone");
        if (phone == null || phone.isEmpty()) {
            return "0";
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        smsSpent.remove(phone);
        return code;
    }

    /**
     * login_toContactSign.do?newAddId=<id>&domId=<table>_<page>, session from the cookie: an HTML
     * page of the row, its page's "title", "show" (label -> field) and "lines" ({"table"
     * <childTable>[.<LINK>], "show"}), and while the field of its "sign" field id is empty a form
     * that saves the signer's name there through update_interfaceUpdate.do, then calls
     * control.Transmit('htok') (or 'fail'); "" without a session, such a page or row.
     */
    private String signPage(Map<String, String> params) {
        String[] dom = String.valueOf(params.get("domId")).split("_");
        JSONObject page = dom.length < 2 ? null : data.getJSONObject("pages").getJSONObject(dom[1]);
        JSONObject row = page == null || !page.containsKey("show") ? null : row(dom[0], String.valueOf(params.get("newAddId")));
        if (row == null || sessions.get(String.valueOf(params.get("sessionId"))) == null) {
            return "";
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(html(page.getString("title")))
                .append("</title></head><body><h1>").append(html(page.getString("title"))).append("</h1>");
        fieldTable(html, row, page.getJSONObject("show"));
        JSONObject lines = page.getJSONObject("lines");
        String[] child = lines == null ? new String[0] : lines.getString("table").split("\\.");
        for (JSONObject line : child.length == 0 ? new ArrayList<JSONObject>() : rows(child[0])) {
            if (row.getString("MAINID").equals(line.getString(child.length > 1 ? child[1] : "mainId"))) {
                fieldTable(html, line, lines.getJSONObject("show"));
            }
        }
        String sign = page.containsKey("sign") ? page.getJSONObject("fields").getString(page.getString("sign")) : null;
        if (sign == null || row.getString(sign) != null && !row.getString(sign).isEmpty()) {
            return html.append(sign == null ? "" : "<p>已签字：" + html(row.getString(sign)) + "</p>").append("</body></html>").toString();
        }
        String key = "t0_au_" + dom[0] + "_" + dom[1];
        return html.append("<p>签字人：<input id=\"signer\"> <button onclick=\"sign()\">确认签字</button></p><script>")
                .append("function done(r){if(window.control){window.control.Transmit(r);}}")
                .append("function sign(){var n=document.getElementById('signer').value;if(!n){return;}")
                .append("var x=new XMLHttpRequest();x.open('POST','update_interfaceUpdate.do');")
                .append("x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');")
                .append("x.onload=function(){done(x.status==200&&x.responseText!='0'?'htok':'fail');};")
                .append("x.onerror=function(){done('fail');};")
                .append("x.send('sessionId=").append(params.get("sessionId")).append("&").append(key).append("=")
                .append(row.getString("MAINID")).append("&").append(key).append("_").append(page.getString("sign"))
                .append("='+encodeURIComponent(n));}</script></body></html>").toString();
    }

    /** A table of the row's fields under their labels (label -> field), the missing ones left out. */
    private static void fieldTable(StringBuilder html, JSONObject row, JSONObject show) {
        html.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">");
        for (Map.Entry<String, Object> field : show.entrySet()) {
            if (row.containsKey(field.getValue())) {
                html.append("<tr><th>").append(escape(field.getKey())).append("</th><td>")
                        .append(html(row.getString((String) field.getValue()))).append("</td></tr>");
            }
        }
        html.append("</table><br>");
    }

    /**
     * mobileAddPage.html, the web form of an onclickType 7 button: its first key is
     * update_toUpdatePage.do?onclickType (the row mainId) or add_toAddPage.do?onclickType (a new
     * row); the session is the cookie's, else loginName/password log in. The fields of the form
     * page pageId as form() gives them, in a plain HTML form: a dictionary field is picked through
     * control.openAndriodFn("false,<labels>"), whose answer setSelect("<label>") gets as a quoted
     * string; a field picked from another page, a file field and, for an update, a field not to
     * update are only shown. 提交 stores the fields through update_interfaceUpdate.do or
     * add_interfaceAdd.do, then calls control.finishAty(). null without either key, "" without a
     * session, such a page or row.
     */
    private String addPage(Map<String, String> params) {
        boolean update = params.containsKey("update_toUpdatePage.do?onclickType");
        if (!update && !params.containsKey("add_toAddPage.do?onclickType")) {
            return null;
        }
        if (sessions.get(String.valueOf(params.get("sessionId"))) == null) {
            JSONObject info = JSON.parseObject(login(params)).getJSONObject("loginInfo");
            params.put("sessionId", info == null ? "" : info.getString("sessionId"));
        }
        JSONObject pageSet = JSON.parseObject(form(params, update), Feature.OrderedField).getJSONObject("pageSet");
        if (pageSet == null) {
            return "";
        }
        JSONObject page = data.getJSONObject("pages").getJSONObject(params.get("pageId"));
        JSONObject codes = page.getJSONObject("fileCodes");
        JSONObject dics = new JSONObject(true);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>")
                .append(input("hidden", "sessionId", params.get("sessionId")))
                .append(update ? input("hidden", "t0_au_" + page.getString("table") + "_" + params.get("pageId"), params.get("mainId")) : "");
        for (Object one : pageSet.getJSONArray("fieldSet")) {
            JSONObject field = (JSONObject) one;
            String name = field.getString("montageName");
            String value = field.containsKey("true_defaultShowVal") ? field.getString("true_defaultShowVal") : "";
            html.append("<p>").append(escape(field.getString("fieldCnName"))).append("<br>");
            if (field.containsKey("pageDialog") || codes != null && codes.containsKey(field.getString("fieldId"))
                    || update && field.getIntValue("ifUpdate") == 0) {
                html.append(field.containsKey("true_defaultShowValName") ? html(field.getString("true_defaultShowValName")) : "");
            } else if (field.containsKey("dicList")) {
                JSONObject labels = new JSONObject(true);
                for (Object item : field.getJSONArray("dicList")) {
                    labels.put(((JSONObject) item).getString("DIC_ID"), ((JSONObject) item).getString("DIC_NAME"));
                }
                dics.put(name, labels);
                html.append(input("hidden", name, value)).append("<button type=\"button\" id=\"").append(name)
                        .append("\" onclick=\"pick(this.id)\">").append(escape(labels.containsKey(value) ? labels.getString(value) : "请选择")).append("</button>");
            } else {
                html.append(input("text", name, value));
            }
            html.append("</p>");
        }
        for (Object one : pageSet.getJSONArray("hideFieldSet")) {
            JSONObject field = (JSONObject) one;
            html.append(input("hidden", field.getString("montageName"), field.containsKey("true_defaultShowVal") ? field.getString("true_defaultShowVal") : ""));
        }
        return html.append("<p><button type=\"button\" onclick=\"save()\">提交</button></p><p id=\"msg\"></p><script>\n")
                .append("var dics = ").append(dics.toJSONString().replace("</", "<\\/")).append(", picking;\n")
                .append("function pick(name) { picking = name; control.openAndriodFn('false,' + Object.keys(dics[name]).map(function (id) { return dics[name][id]; }).join(',')); }\n")
                .append("function setSelect(label) { for (var id in dics[picking]) { if (dics[picking][id] == label) {\n")
                .append("  document.getElementsByName(picking)[0].value = id; document.getElementById(picking).textContent = label; } } }\n")
                .append("function fail() { document.getElementById('msg').textContent = '保存失败'; }\n")
                .append("function save() { var fields = document.querySelectorAll('input[name]'), body = [], x = new XMLHttpRequest();\n")
                .append("  for (var i = 0; i < fields.length; i++) { body.push(encodeURIComponent(fields[i].name) + '=' + encodeURIComponent(fields[i].value)); }\n")
                .append("  x.open('POST', '").append(update ? "update_interfaceUpdate.do" : "add_interfaceAdd.do").append("');\n")
                .append("  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n")
                .append("  x.onload = function () { if (x.status == 200 && x.responseText != '0') { control.finishAty(); } else { fail(); } };\n")
                .append("  x.onerror = fail;\n")
                .append("  x.send(body.join('&')); }</script></body></html>").toString();
    }

    private static String input(String type, String name, String value) {
        return "<input type=\"" + type + "\" name=\"" + name + "\" value=\"" + escape(value).replace("\"", "&quot;") + "\">";
    }

    /**
     * A "listings" endpoint: the rows of its table whose fields equal the given parameters, in its
     * order and paged by start/limit, as a bare JSON array under its own keys, each row with the
     * lists of its child rows; empty without a required parameter.
     */
    private String listing(JSONObject listing, Map<String, String> params) {
        for (Object required : listing.containsKey("required") ? listing.getJSONArray("required") : new JSONArray()) {
            if (params.get(required) == null || params.get(required).isEmpty()) {
                return "[]";
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(listing.getString("table"))) {
            boolean keep = true;
            for (Map.Entry<String, Object> param : listing.getJSONObject("params").entrySet()) {
                String value = params.get(param.getKey());
                keep &= value == null || value.isEmpty() || value.equals(row.getString((String) param.getValue()));
            }
            if (keep) {
                found.add(row);
            }
        }
        sort(found, listing.getString("order"));
        int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : found.size();
        JSONArray reply = new JSONArray();
        for (JSONObject row : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
            reply.add(keyed(row, listing));
        }
        return reply.toJSONString();
    }

    /** A row under the keys of a listing, with its "lists" of child rows ("<table>[.<LINK>]"). */
    private JSONObject keyed(JSONObject row, JSONObject listing) {
        JSONObject keyed = new JSONObject(true);
        for (Map.Entry<String, Object> key : listing.getJSONObject("keys").entrySet()) {
            keyed.put(key.getKey(), row.get(key.getValue()));
        }
        JSONObject lists = listing.getJSONObject("lists");
        for (String name : lists == null ? new ArrayList<String>() : lists.keySet()) {
            String[] child = lists.getJSONObject(name).getString("table").split("\\.");
            JSONArray list = new JSONArray();
            for (JSONObject other : rows(child[0])) {
                if (row.getString("MAINID").equals(other.getString(child.length > 1 ? child[1] : "mainId"))) {
                    list.add(keyed(other, lists.getJSONObject(name)));
                }
            }
            keyed.put(name, list);
        }
        return keyed;
    }

    /** Stores each multipart part named myFile; replies "<name>:<code>" per file, comma-joined. */
    private String upload(String type, byte[] body) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        StringBuilder reply = new StringBuilder();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            String headers = head < 0 ? "" : new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!headers.matches("(?s).*[; ]name=\"myFile\".*") || !file.find()) {
                continue;
            }
            String code = String.valueOf(nextId++);
            data.getJSONObject("files").put(code, file.group(1));
            uploads.put(code, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            reply.append(reply.length() > 0 ? "," : "").append(file.group(1)).append(':').append(code);
        }
        return reply.length() > 0 ? reply.toString() : "0";
    }

    /**
     * wxfx/<name>: a plain page naming the record given by mainId or MAINID_searchEleId, or a
     * player page with an HTML5 video of the file its "video" parameter names, whose script seeks to
     * setTime('hh:mm:ss') and gives the position as hh:mm:ss to control.myHtml whenever it changes
     * (while playing, on pause, at the end) and on leaving; null without one.
     */
    private String share(String name, Map<String, String> params) {
        JSONObject share = data.getJSONObject("shares").getJSONObject(name);
        String mainId = params.containsKey("mainId") ? params.get("mainId") : params.get("MAINID_searchEleId");
        String video = share == null || !share.containsKey("video") ? null : params.get(share.getString("video"));
        JSONObject row = share == null || mainId == null || share.containsKey("video") ? null : row(share.getString("table"), mainId);
        if (row == null && (video == null || video.isEmpty())) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(html(share.getString("title"))).append("</title></head><body><h1>")
                .append(html(share.getString("title"))).append("</h1>");
        if (row == null) {
            return html.append("<video controls preload=\"metadata\" style=\"width:100%\" src=\"")
                    .append(escape(video).replace("\"", "&quot;")).append("\"></video><script>var v = document.querySelector('video'), last;\n"
                    + "function setTime(t) { v.currentTime = String(t).split(':').reduce(function (a, b) { return a * 60 + +b; }, 0) || 0; }\n"
                    + "function two(n) { return ('0' + Math.floor(n)).slice(-2); }\n"
                    + "function report() { var s = Math.floor(v.currentTime), t = two(s / 3600) + ':' + two(s / 60 % 60) + ':' + two(s % 60);\n"
                    + "  if (t != last && window.control) { control.myHtml(last = t); } }\n"
                    + "v.ontimeupdate = v.onpause = v.onended = window.onpagehide = window.onbeforeunload = report;</script></body></html>").toString();
        }
        for (Object field : share.getJSONArray("show")) {
            if (row.containsKey(field)) {
                html.append("<p>").append(html(row.getString((String) field))).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /** Stored text (the app sends it URL-encoded) as HTML text. */
    private static String html(String text) {
        try {
            text = URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            // plain text
        }
        return escape(text).replace("_@", "<br>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Recomputes the "derived" fields of the tables from their child rows (after every write: the data's alterTime). */
    private void derive() {
        alterTime = System.currentTimeMillis();
        JSONObject derived = data.getJSONObject("derived");
        for (String tableId : derived.keySet()) {
            for (JSONObject row : rows(tableId)) {
                for (Map.Entry<String, Object> rule : derived.getJSONObject(tableId).entrySet()) {
                    Object value = null;
                    for (String one : rule.getValue().toString().split(" \\| ")) {
                        value = derived(row, one.split(" "));
                        if (value != null && !value.toString().isEmpty()) {
                            break;
                        }
                    }
                    if (value == null) {
                        row.remove(rule.getKey());
                    } else {
                        row.put(rule.getKey(), value);
                    }
                }
            }
        }
    }

    /** The value of one derived rule for a row; null for none. */
    private Object derived(JSONObject row, String[] how) {
        if (how[0].equals("weekday")) {
            return row.getString(how[1]) == null ? null : "星期" + "一二三四五六日".charAt(LocalDate.parse(row.getString(how[1]).substring(0, 10)).getDayOfWeek().getValue() - 1);
        } else if (how[0].equals("copy")) {
            return row.get(how[1]);
        } else if (how[0].equals("minus")) {
            return amount(amount(row.getString(how[1])) - amount(row.getString(how[2])));
        }
        String[] link = how[1].split("\\.");
        if (how[0].equals("parent")) {
            String parentId = row.getString(link.length > 1 ? link[1] : "mainId");
            JSONObject parent = parentId == null ? null : row(link[0], parentId);
            return parent == null ? null : parent.get(how[2]);
        }
        Object value = null;
        int count = 0;
        double sum = 0;
        for (JSONObject child : rows(link[0])) {
            if (row.getString("MAINID").equals(child.getString(link.length > 1 ? link[1] : "mainId")) && (how.length < 3
                    || how[0].equals("last") || how[0].equals("sum") || child.getString(how[2]) != null && !child.getString(how[2]).isEmpty())) {
                count++;
                sum += how[0].equals("sum") ? amount(child.getString(how[2])) : 0;
                value = how[0].equals("last") ? child.get(how[2])
                        : how[0].equals("join") ? (value == null ? "" : value + ",") + child.getString(how[2]) : String.valueOf(count);
            }
        }
        return how[0].equals("sum") ? amount(sum) : value == null && !how[0].equals("last") ? (how[0].equals("count") ? "0" : "") : value;
    }

    /** A number held as text (0 for none); a number as text, without ".0" when whole. */
    private static double amount(String text) {
        return text != null && text.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(text) : 0;
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A table's rows, created empty when the table is new. */
    private JSONArray table(String tableId) {
        if (!data.getJSONObject("tables").containsKey(tableId)) {
            data.getJSONObject("tables").put(tableId, new JSONArray());
        }
        return data.getJSONObject("tables").getJSONArray(tableId);
    }

    private static String resolveDates(String value) {
        Matcher token = MONTH_DAY.matcher(value);
        StringBuffer resolved = new StringBuffer();
        while (token.find()) {
            YearMonth month = YearMonth.now().plusMonths(Integer.parseInt(token.group(1)));
            token.appendReplacement(resolved, token.group(2) == null ? month.toString() : month.atDay(Integer.parseInt(token.group(2))).toString());
        }
        Matcher week = WEEK_DAY.matcher(token.appendTail(resolved).toString());
        StringBuffer days = new StringBuffer();
        while (week.find()) {
            LocalDate day = LocalDate.now().plusWeeks(Integer.parseInt(week.group(1)));
            week.appendReplacement(days, day.with(ChronoField.DAY_OF_WEEK, Integer.parseInt(week.group(2))).toString());
        }
        return week.appendTail(days).toString();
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
            // A sub-table field sent once a row (the key repeated) keeps its values in order, ♆-joined.
            params.merge(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"),
                    (old, one) -> key.startsWith("t1_au_") ? old + "\u2646" + one : one);
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "text/plain;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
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
