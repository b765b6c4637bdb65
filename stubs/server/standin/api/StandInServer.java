/*
 * Stand-in for the app's own back-end server, which can't be had. It is not part of the app.
 * It speaks the protocol as the app's code reads it: JSON-RPC 2.0 at POST /v1/<method>
 * (APIRequestManager/JsonRpcRequest), the batch endpoint POST /batch (BatchRequestManager), search
 * suggestions at GET /v1/complete/search?q=, and it serves the placeholder images (solid-colour
 * PNGs), sounds (silent WAVs) and HTML pages that its answers name.
 * Every answer is computed from the made-up items in data.json beside this file and from the state
 * it keeps in memory per device (X-MS-UUID header). It checks no signature.
 * Start (port 18080 unless given): mvn -q -o test-compile, then
 * java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar standin.api.StandInServer [port]
 */
package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

public class StandInServer {
    /** Error codes of the protocol (MoonShotError); INVALID_SERIAL_CODE is the one for a wrong serial code. */
    public static final int METHOD_NOT_FOUND = -32601, INVALID_PARAMS = -32602, PARSE_ERROR = -32700,
            UNAUTHORIZED = 40101, FORBIDDEN = 40301, NOT_FOUND = 40401, USER_NOT_FOUND = 40404,
            CONFLICT = 40901, TOO_MANY_REQUESTS = 42901, INVALID_SERIAL_CODE = 40403, SERVICE_UNAVAILABLE = 50301;
    private static final int INDEX_SLOT_SECONDS = 6 * 3600;
    private static final Set<String> NO_USER_METHODS = new LinkedHashSet<String>(java.util.Arrays.asList(
            "ignition", "createUser", "sendAnalyticsLogs"));

    /** Keeps "result": null, the answer of a method that returns nothing. */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis() / 1000;
    private final List<JsonObject> articles = new ArrayList<JsonObject>();
    private final Map<String, Device> devices = new HashMap<String, Device>();
    /** The KPI logs each device (X-MS-UUID) sent, oldest first; they come before its user exists too. */
    private final Map<String, List<JsonObject>> logs = new HashMap<String, List<JsonObject>>();
    private int serial;

    /** What the server remembers about one device (X-MS-UUID). */
    private static class Device {
        boolean calibrated, disallowSpoiler;
        String lastLoginDay = "";
        int points;
        JsonArray tasteVector = new JsonArray();
        JsonObject personal = new JsonObject();
        List<String> categories = new ArrayList<String>(), subCategories = new ArrayList<String>();
        Set<String> keywords = new LinkedHashSet<String>(), tutorials = new LinkedHashSet<String>();
        Set<String> migrated = new TreeSet<String>(), connected = new TreeSet<String>();
        LinkedHashMap<String, String> readLater = new LinkedHashMap<String, String>();
        Set<String> read = new LinkedHashSet<String>(), openedEndCards = new TreeSet<String>();
        Set<String> ngFeeds = new LinkedHashSet<String>(), seen = new TreeSet<String>();
        Set<Integer> ngFeedCategories = new TreeSet<Integer>();
        Map<String, Integer> activityCounts = new HashMap<String, Integer>(), gifts = new LinkedHashMap<String, Integer>();
        Map<String, String> transactions = new HashMap<String, String>(), popularEnabled = new HashMap<String, String>();
        List<String> badges = new ArrayList<String>(), presents = new ArrayList<String>(), searches = new ArrayList<String>();
        List<JsonObject> notices = new ArrayList<JsonObject>();
        String deviceToken;
    }

    /** An answer in the protocol's error envelope. */
    static class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StandInServer(int port) throws IOException {
        data = JsonParser.parseString(loadData()).getAsJsonObject();
        long hour = startedAt / 3600 * 3600;
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            String id = a.get("articleId").getAsString(), color = a.get("color").getAsString();
            int publishedAt = (int) (hour - a.remove("hoursAgo").getAsInt() * 3600L);
            JsonObject feed = find("feeds", "feedId", a.get("feedId").getAsString());
            a.addProperty("publishedAt", publishedAt);
            // A publish index is the start of its slot in epoch seconds: the app reads indexes as ints.
            // Slots are counted back from five hours before the start, so the newest one holds the
            // articles of the last five hours at any time of day.
            long newest = hour - 5 * 3600L;
            long slot = publishedAt >= newest ? 0 : (newest - publishedAt + INDEX_SLOT_SECONDS - 1) / INDEX_SLOT_SECONDS;
            a.addProperty("index", String.valueOf(newest - slot * INDEX_SLOT_SECONDS));
            a.addProperty("eventDate", a.has("eventInDays") ? (int) (hour + a.remove("eventInDays").getAsInt() * 86400L) : 0);
            a.addProperty("publisher", feed.get("publisher").getAsString());
            a.addProperty("url", "{base}page/article/" + id);
            a.addProperty("msUrl", "{base}page/ms/" + id);
            a.addProperty("shareUrl", "{base}page/ms/" + id);
            a.addProperty("categoryImageUrl", "{base}img/" + feed.get("color").getAsString() + "/feed-" + a.get("feedId").getAsString() + ".png");
            for (String[] d : new String[][]{{"subType", "news"}, {"articleSize", "default"}, {"characterType", "1"},
                    {"unopen", "1"}, {"isAdult", "0"}, {"category", genreTitle(a)}, {"recommendType", "published"}}) {
                if (!a.has(d[0])) {
                    a.addProperty(d[0], d[1]);
                }
            }
            JsonArray images = new JsonArray();
            images.add(obj("url", "{base}img/" + color + "/" + id + ".png", "thumbnailUrl", "{base}img/" + color + "/" + id + "-t.png",
                    "displayType", "zoom", "dominantColor", color));
            a.add("images", images);
            a.add("reserveImage", images.get(0));
            JsonArray keywords = new JsonArray();
            for (JsonElement k : a.getAsJsonArray("keywords")) {
                keywords.add(keyWord(k.getAsString()));
            }
            a.add("keywords", keywords);
            if (a.has("place")) {
                JsonObject place = a.getAsJsonObject("place");
                place.addProperty("mapAppUrl", "geo:" + place.get("latitude") + "," + place.get("longitude"));
                place.addProperty("mapWebUrl", "{base}page/map/" + place.get("placeId").getAsString());
            }
            articles.add(a);
        }
        Collections.sort(articles, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return y.get("publishedAt").getAsInt() - x.get("publishedAt").getAsInt();
            }
        });
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    StandInServer.this.handle(exchange);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reply(exchange, 500, "text/plain", "stand-in server failure".getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    /** Starts on the port; while another run on this machine holds it, waits up to two minutes. */
    public static StandInServer start(int port) {
        long deadline = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                StandInServer s = new StandInServer(port);
                s.server.start();
                return s;
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException(busy);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException stop) {
                    throw new IllegalStateException(busy);
                }
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The KPI logs that the device sent, oldest first, for a test to read back. */
    public synchronized List<JsonObject> logs(String uuid) {
        return logs.containsKey(uuid) ? new ArrayList<JsonObject>(logs.get(uuid)) : new ArrayList<JsonObject>();
    }

    /** Replaces one of data.json's top-level entries with the given JSON while running (a test sets "update" or "maintenance"). */
    public synchronized void setData(String name, String json) {
        data.add(name, JsonParser.parseString(json));
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private static String loadData() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        }
        return new String(Files.readAllBytes(Paths.get("stubs/server/standin/api/data.json")), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        String query = ex.getRequestURI().getRawQuery();
        if (path.equals("/v1/complete/search")) {
            replyJson(ex, suggest(param(query, "q")), base);
        } else if (path.startsWith("/v1/") && ex.getRequestMethod().equals("POST")) {
            String uuid = ex.getRequestHeaders().getFirst("X-MS-UUID");
            JsonObject request;
            try {
                request = JsonParser.parseString(readBody(ex)).getAsJsonObject();
            } catch (RuntimeException e) {
                replyJson(ex, envelope(null, null, new RpcError(PARSE_ERROR, "parse error")), base);
                return;
            }
            replyJson(ex, answer(uuid, path.substring(4), request), base);
        } else if (path.equals("/batch") && ex.getRequestMethod().equals("POST")) {
            String uuid = ex.getRequestHeaders().getFirst("X-MS-UUID");
            JsonArray replies = new JsonArray();
            for (JsonElement e : JsonParser.parseString(readBody(ex)).getAsJsonArray()) {
                JsonObject request = e.getAsJsonObject();
                replies.add(answer(uuid, string(request, "method"), request));
            }
            replyJson(ex, replies, base);
        } else if (path.startsWith("/img/")) {
            String[] parts = path.split("/");
            reply(ex, 200, "image/png", png(parts.length > 3 ? parts[2] : "888888"));
        } else if (path.startsWith("/sound/")) {
            reply(ex, 200, "audio/wav", silentWav());
        } else if (path.startsWith("/page/")) {
            reply(ex, 200, "text/html; charset=utf-8", page(path.substring(6), query).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String uuid, String method, JsonObject request) {
        JsonElement params = request.get("params");
        try {
            if (params != null && !params.isJsonObject() && !params.isJsonNull()) {
                throw new RpcError(INVALID_PARAMS, "params must be an object");
            }
            JsonObject p = params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
            JsonElement result;
            synchronized (this) {
                result = call(uuid, method, p);
            }
            return envelope(request.get("id"), result, null);
        } catch (RpcError e) {
            return envelope(request.get("id"), null, e);
        }
    }

    private JsonObject envelope(JsonElement id, JsonElement result, RpcError error) {
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", "2.0");
        o.add("id", id != null ? id : JsonNull.INSTANCE);
        if (error == null) {
            o.add("result", result);
        } else {
            JsonObject e = obj("code", error.code, "message", error.getMessage());
            e.add("data", obj("message", error.getMessage(), "url", "{base}page/help"));
            o.add("error", e);
        }
        return o;
    }

    private void replyJson(HttpExchange ex, JsonElement body, String base) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", gson.toJson(body).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static byte[] png(String hex) throws IOException {
        Color color;
        try {
            color = new Color(Integer.parseInt(hex, 16));
        } catch (NumberFormatException e) {
            color = Color.GRAY;
        }
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One second of silence, 8 kHz mono 8-bit PCM. */
    private static byte[] silentWav() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    /** A placeholder page; the social sign-in pages link the account and hand back to the app. */
    private synchronized String page(String name, String query) throws IOException {
        String title = name.replace('/', ' ');
        String extra = "";
        if (name.startsWith("auth/")) {
            String service = name.substring(5);
            Device d = devices.get(param(query, "uuid"));
            if (d != null) {
                d.connected.add(service);
            }
            String back = "ms://auth?service=" + service + "&status=" + (d != null ? 200 : 404);
            extra = "<p><a href=\"" + back + "\">Back to the app</a></p><script>location.href='" + back + "';</script>";
        } else if (name.startsWith("search")) {
            title = "Search: " + param(query, "q");
        } else if (name.equals("friendInvite")) {
            String text = "text=" + URLEncoder.encode("Read the news with me!", "UTF-8");
            extra = "<p><a href=\"ms://inviteTwitter?" + text + "\">Twitter</a> <a href=\"ms://inviteMail?subject=Invitation&" + text
                    + "\">Mail</a> <a href=\"ms://inviteLine?" + text + "\">LINE</a></p>";
        } else if (name.startsWith("game/")) {
            // The gacha: open a transaction (the game's points are checked), then close it for a gift.
            extra = "<p><a href=\"ms://openGachaTransaction?gameId=" + URLEncoder.encode(name.substring(5), "UTF-8")
                    + "&callback=gachaOpened\">Open the gacha</a> <a href=\"ms://closeGachaTransaction?gachaMode=normal&callback=gachaClosed\">Draw</a></p>"
                    + "<p id=\"gacha\"></p><script>function show(t){document.getElementById('gacha').textContent=t;}"
                    + "function gachaOpened(ok){show(ok?'The gacha is open: draw.':'Not enough points.');}"
                    + "function gachaClosed(gift){show(gift?'You got '+gift.title+'!':'Open the gacha first.');}</script>";
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Placeholder page of the stand-in server.</p>" + extra + "</body></html>";
    }

    private JsonArray suggest(String q) {
        JsonArray out = new JsonArray();
        String needle = q.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return out;
        }
        Set<String> found = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject a : articles) {
            for (JsonElement k : a.getAsJsonArray("keywords")) {
                String word = k.getAsJsonObject().get("keyword").getAsString();
                if (word.toLowerCase(Locale.ROOT).startsWith(needle) || word.toLowerCase(Locale.ROOT).contains(" " + needle)) {
                    found.add(word);
                }
            }
        }
        for (String word : found) {
            if (out.size() < 10) {
                out.add(word);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- RPC methods

    private JsonElement call(String uuid, String method, JsonObject p) {
        // Inside data.json's maintenance window every call is refused, as by the server under maintenance.
        JsonObject maintenance = data.getAsJsonObject("maintenance");
        String start = string(maintenance, "start"), end = string(maintenance, "end");
        java.time.Instant now = java.time.Instant.now();
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty()
                && !now.isBefore(java.time.Instant.parse(start)) && now.isBefore(java.time.Instant.parse(end))) {
            throw new RpcError(SERVICE_UNAVAILABLE, "Under maintenance until " + end);
        }
        if (uuid == null || uuid.isEmpty()) {
            throw new RpcError(UNAUTHORIZED, "X-MS-UUID header is missing");
        }
        Device d = devices.get(uuid);
        if (d == null && !NO_USER_METHODS.contains(method)) {
            throw new RpcError(USER_NOT_FOUND, "user not found");
        }
        switch (method == null ? "" : method) {
            case "ignition":
                return launch(d);
            case "createUser":
                if (d == null) {
                    d = new Device();
                    devices.put(uuid, d);
                    for (JsonElement e : data.getAsJsonArray("presents")) {
                        if (!e.getAsJsonObject().has("serialCode")) {
                            d.presents.add(e.getAsJsonObject().get("presentId").getAsString());
                        }
                    }
                    for (JsonElement e : data.getAsJsonArray("userNotices")) {
                        notice(d, string(e.getAsJsonObject(), "noticeType"), string(e.getAsJsonObject(), "title"), new JsonObject());
                    }
                    notice(d, "web", "Welcome! Read how the app works.", obj("url", "{base}page/help", "showType", "webview"));
                }
                return launch(d);
            case "deleteUser":
                devices.remove(uuid);
                return JsonNull.INSTANCE;
            case "getConnectedAccounts": {
                JsonObject r = new JsonObject();
                for (String service : new String[]{"twitter", "facebook", "googleplus"}) {
                    r.add(service, obj("connect", d.connected.contains(service) ? "1" : "0"));
                }
                return r;
            }
            case "disconnectAccount": {
                String service = required(p, "service");
                if (!service.matches("twitter|facebook|googleplus")) {
                    throw new RpcError(INVALID_PARAMS, "unknown service " + service);
                }
                if (!d.connected.remove(service)) {
                    throw new RpcError(NOT_FOUND, service + " is not connected");
                }
                return JsonNull.INSTANCE;
            }
            case "migrateEntities":
                for (JsonElement e : array(p, "entities")) {
                    String type = string(e.getAsJsonObject(), "entityType");
                    JsonObject entity = e.getAsJsonObject().getAsJsonObject("entity");
                    if ("watchlist_keywords".equals(type)) {
                        for (JsonElement k : array(entity, "keywords")) {
                            if (d.keywords.size() < limit("watchlistKeywords")) {
                                d.keywords.add(k.getAsString());
                            }
                        }
                    } else if ("read_tutorials".equals(type)) {
                        for (JsonElement t : array(entity, "tutorials")) {
                            d.tutorials.add(t.getAsString());
                        }
                    } else {
                        throw new RpcError(INVALID_PARAMS, "unknown entityType " + type);
                    }
                    d.migrated.add(type);
                }
                return JsonNull.INSTANCE;
            case "sendAnalyticsLogs":
                if (!logs.containsKey(uuid)) {
                    logs.put(uuid, new ArrayList<JsonObject>());
                }
                for (JsonElement log : array(p, "logs")) {
                    logs.get(uuid).add(log.getAsJsonObject());
                }
                return obj("remained", new JsonArray());
            case "getCalibrationCategories": {
                JsonArray categories = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("calibrationCategories")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    for (JsonElement s : c.getAsJsonArray("subCategories")) {
                        s.getAsJsonObject().remove("keywords");
                    }
                    categories.add(c);
                }
                return obj("categories", categories);
            }
            case "sendCalibrationCategories":
                return obj("tasteVector", calibrate(d, strings(array(p, "categories")), strings(array(p, "subCategories"))));
            case "sendCalibrationTasteVector":
                d.tasteVector = array(p, "tasteVector").deepCopy();
                d.calibrated = true;
                return JsonNull.INSTANCE;
            case "getUserTasteVectors":
                return tasteVectors(d);
            case "getArticle": {
                String url = required(p, "url");
                for (JsonObject a : articles) {
                    if (url.endsWith("/page/article/" + string(a, "articleId")) || url.endsWith("/page/ms/" + string(a, "articleId"))) {
                        return obj("article", a);
                    }
                }
                throw new RpcError(NOT_FOUND, "no article at " + url);
            }
            case "getPublishedIndexes": {
                JsonArray indexes = new JsonArray();
                for (String index : indexes(d)) {
                    indexes.add(index);
                }
                return obj("indexes", indexes);
            }
            case "getPublishedArticles":
            case "discoverArticles":
                return published(d, string(p, "index"), method.equals("discoverArticles"));
            case "getFirstPublishedArticles": {
                JsonObject page = published(d, string(p, "index"), false);
                JsonArray list = page.getAsJsonArray("articles");
                return obj("currentIndex", page.get("currentIndex"), "article", list.size() > 0 ? list.get(0) : JsonNull.INSTANCE);
            }
            case "getRelationalArticles": {
                JsonObject article = article(required(p, "articleId"));
                JsonObject r = obj("olderIndex", "", "newerIndex", "", "currentIndex", string(article, "index"));
                for (String[] kind : new String[][]{{"news", "news"}, {"goods", "goods"}, {"event", "events"}}) {
                    JsonArray list = new JsonArray();
                    for (JsonObject a : articles) {
                        if (a != article && visible(d, a) && kind[0].equals(string(a, "type")) && sharesKeyword(a, article)) {
                            list.add(a);
                        }
                    }
                    r.add(kind[1], list);
                }
                return r;
            }
            case "getGoodsLatestInfo": {
                JsonObject a = article(required(p, "articleId"));
                if (!"goods".equals(string(a, "type"))) {
                    throw new RpcError(NOT_FOUND, "not a goods article");
                }
                int price = a.get("price").getAsInt();
                return obj("price", String.valueOf(price), "point", String.valueOf(price / 100), "status", string(a, "status"));
            }
            case "openEndCard": {
                String index = required(p, "publishIndex");
                JsonObject card = endCard(index);
                boolean first = d.openedEndCards.add(index);
                return obj("unopen", first ? "1" : "0", "endCard", card);
            }
            case "getUserPopularHeaders":
            case "getUserPopularSettings": {
                boolean all = method.equals("getUserPopularSettings");
                JsonArray headers = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("genres")) {
                    JsonObject h = e.getAsJsonObject().deepCopy();
                    String enabled = d.popularEnabled.containsKey(string(h, "contentGenreId")) ? d.popularEnabled.get(string(h, "contentGenreId")) : "1";
                    h.addProperty("enabled", enabled);
                    if (all || enabled.equals("1")) {
                        headers.add(h);
                    }
                }
                return obj(all ? "popularHeaderSettings" : "popularHeaders", headers);
            }
            case "sendUserPopularSettings":
                for (JsonElement e : array(p, "popularHeaderSettings")) {
                    String genre = required(e.getAsJsonObject(), "contentGenreId");
                    find("genres", "contentGenreId", genre);
                    d.popularEnabled.put(genre, "1".equals(string(e.getAsJsonObject(), "enabled")) ? "1" : "0");
                }
                return JsonNull.INSTANCE;
            case "getPopularArticles":
                return popular(d, required(p, "articleType"), string(p, "contentGenreId"));
            case "getPersonalInformation":
                return d.personal;
            case "sendPersonalInformation":
                d.personal = obj("sex", required(p, "sex"), "countryCode", required(p, "countryCode"), "birthYear", required(p, "birthYear"));
                return JsonNull.INSTANCE;
            case "debugPoint":
                try {
                    d.points = Math.max(0, d.points + Integer.parseInt(required(p, "point")));
                } catch (NumberFormatException e) {
                    throw new RpcError(INVALID_PARAMS, "point must be a number");
                }
                return point(d);
            case "debugBadge":
                for (JsonElement c : data.getAsJsonArray("badgeCategories")) {
                    for (JsonElement b : c.getAsJsonObject().getAsJsonArray("badges")) {
                        if (!d.badges.contains(string(b.getAsJsonObject(), "badgeId"))) {
                            award(d, c.getAsJsonObject(), b.getAsJsonObject(), "badge");
                            return JsonNull.INSTANCE;
                        }
                    }
                }
                return JsonNull.INSTANCE;
            case "debugGift":
                give(d, leastOwnedGift(d));
                return JsonNull.INSTANCE;
            case "debugUserNotice":
                notice(d, "default", "Test notice " + (d.notices.size() + 1), obj("url", "{base}page/notice", "showType", "browser"));
                return JsonNull.INSTANCE;
            case "getBadges":
                return badges(d);
            case "getWatchlistKeywords": {
                JsonArray keywords = new JsonArray();
                for (String k : d.keywords) {
                    keywords.add(k);
                }
                return obj("keywords", keywords);
            }
            case "sendWatchlistKeyword": {
                String keyword = required(p, "keyword").trim();
                if (keyword.isEmpty()) {
                    throw new RpcError(INVALID_PARAMS, "empty keyword");
                }
                if (d.keywords.contains(keyword)) {
                    throw new RpcError(CONFLICT, "keyword already in the watch list");
                }
                if (d.keywords.size() >= limit("watchlistKeywords")) {
                    throw new RpcError(TOO_MANY_REQUESTS, "watch list is full");
                }
                d.keywords.add(keyword);
                return JsonNull.INSTANCE;
            }
            case "deleteWatchlistKeyword":
                if (!d.keywords.remove(required(p, "keyword").trim())) {
                    throw new RpcError(NOT_FOUND, "keyword not in the watch list");
                }
                return JsonNull.INSTANCE;
            case "getWatchlistArticles": {
                String type = required(p, "articleType");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject a : articles) {
                    if (visible(d, a) && ofType(a, type) && watched(d, a)) {
                        list.add(a);
                    }
                }
                return page(list, p);
            }
            case "getWatchlistLatestTimes": {
                JsonObject r = new JsonObject();
                for (String type : new String[]{"news", "goods", "event"}) {
                    int latest = 0;
                    for (JsonObject a : articles) {
                        if (visible(d, a) && ofType(a, type) && watched(d, a)) {
                            latest = Math.max(latest, a.get("publishedAt").getAsInt());
                        }
                    }
                    r.addProperty(type, String.valueOf(latest));
                }
                return r;
            }
            case "getNGFeeds": {
                JsonArray categories = new JsonArray(), feeds = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("feedCategories")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("enabled", d.ngFeedCategories.contains(c.get("feedCategoryId").getAsInt()) ? "0" : "1");
                    categories.add(c);
                }
                for (String id : d.ngFeeds) {
                    JsonObject f = find("feeds", "feedId", id);
                    String color = string(f, "color");
                    feeds.add(obj("feedId", id, "publisher", string(f, "publisher"), "image", obj("url", "{base}img/" + color + "/feed-" + id + ".png",
                            "thumbnailUrl", "{base}img/" + color + "/feed-" + id + "-t.png", "displayType", "fit", "dominantColor", color)));
                }
                return obj("feedCategories", categories, "ngFeeds", feeds);
            }
            case "sendNGFeed": {
                String feedId = required(p, "feedId");
                find("feeds", "feedId", feedId);
                if ("1".equals(required(p, "enabled"))) {
                    d.ngFeeds.remove(feedId);
                } else {
                    d.ngFeeds.add(feedId);
                }
                return JsonNull.INSTANCE;
            }
            case "sendNGFeedCategory": {
                int id;
                try {
                    id = Integer.parseInt(required(p, "feedCategoryId"));
                } catch (NumberFormatException e) {
                    throw new RpcError(INVALID_PARAMS, "feedCategoryId must be a number");
                }
                find("feedCategories", "feedCategoryId", String.valueOf(id));
                if ("1".equals(required(p, "enabled"))) {
                    d.ngFeedCategories.remove(id);
                } else {
                    d.ngFeedCategories.add(id);
                }
                return JsonNull.INSTANCE;
            }
            case "getGameList": {
                JsonArray games = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("games")) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.remove("gachaPoint");
                    games.add(g);
                }
                return obj("games", games, "advertisements", data.get("advertisements"));
            }
            case "getGiftList": {
                JsonArray gifts = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("gifts")) {
                    gifts.add(gift(d, e.getAsJsonObject()));
                }
                return obj("gifts", gifts);
            }
            case "createGachaTransaction": {
                JsonObject game = find("games", "gameId", required(p, "gameId"));
                if (d.points < game.get("gachaPoint").getAsInt()) {
                    throw new RpcError(FORBIDDEN, "not enough points");
                }
                String id = "tx" + (++serial);
                d.transactions.put(id, string(game, "gameId"));
                return obj("transactionId", id);
            }
            case "finishGachaTransaction": {
                required(p, "gachaMode");
                String gameId = d.transactions.remove(required(p, "transactionId"));
                if (gameId == null) {
                    throw new RpcError(NOT_FOUND, "no such transaction");
                }
                int cost = find("games", "gameId", gameId).get("gachaPoint").getAsInt();
                if (d.points < cost) {
                    throw new RpcError(FORBIDDEN, "not enough points");
                }
                d.points -= cost;
                JsonObject gift = leastOwnedGift(d);
                give(d, gift);
                return obj("gift", gift(d, gift), "usedPoint", String.valueOf(cost), "point", String.valueOf(d.points));
            }
            case "getServiceNotices": {
                JsonArray notices = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("serviceNotices")) {
                    JsonObject n = e.getAsJsonObject();
                    notices.add(obj("title", string(n, "title"), "url", "{base}page/notice/" + string(n, "noticeId"),
                            "createdAt", (int) (startedAt - n.get("daysAgo").getAsInt() * 86400L)));
                }
                return obj("serviceNotices", notices);
            }
            case "sendBonusActivity":
                return obj("bonuses", activity(d, required(p, "actType"), 1));
            case "sendReadArticles": {
                int fresh = 0;
                String index = "";
                for (JsonElement e : array(p, "articles")) {
                    String id = required(e.getAsJsonObject(), "articleId");
                    for (JsonObject a : articles) {
                        if (id.equals(string(a, "articleId"))) {
                            index = string(a, "index");
                            fresh += d.read.add(id) ? 1 : 0;
                        }
                    }
                }
                return obj("publishIndex", index, "bonuses", fresh > 0 ? activity(d, "read", fresh) : new JsonArray());
            }
            case "getPoint":
                return point(d);
            case "getPresentList": {
                JsonArray presents = new JsonArray();
                for (int i = d.presents.size() - 1; i >= 0; i--) {
                    JsonObject present = find("presents", "presentId", d.presents.get(i)).deepCopy();
                    present.remove("serialCode");
                    if (present.has("expiresInDays")) {
                        present.addProperty("expiresAt", (int) (startedAt + present.remove("expiresInDays").getAsInt() * 86400L));
                    }
                    present.addProperty("unread", d.seen.add("present:" + d.presents.get(i)) ? "1" : "0");
                    presents.add(present);
                }
                return obj("presents", presents);
            }
            case "sendSerialCode": {
                String code = required(p, "serialCode").trim();
                for (JsonElement e : data.getAsJsonArray("presents")) {
                    JsonObject present = e.getAsJsonObject();
                    if (present.has("serialCode") && string(present, "serialCode").equalsIgnoreCase(code)) {
                        if (d.presents.contains(string(present, "presentId"))) {
                            throw new RpcError(CONFLICT, "this code has already been used");
                        }
                        d.presents.add(string(present, "presentId"));
                        notice(d, "present_list", "You received: " + string(present, "title"), new JsonObject());
                        return JsonNull.INSTANCE;
                    }
                }
                throw new RpcError(INVALID_SERIAL_CODE, "invalid serial code");
            }
            case "sendReadLaterArticle": {
                JsonObject a = article(required(p, "articleId"));
                required(p, "articleType");
                if (!d.readLater.containsKey(string(a, "articleId")) && d.readLater.size() >= limit("readLater")) {
                    throw new RpcError(TOO_MANY_REQUESTS, "read-later list is full");
                }
                d.readLater.remove(string(a, "articleId"));
                d.readLater.put(string(a, "articleId"), string(a, "type"));
                return JsonNull.INSTANCE;
            }
            case "getReadLaterArticles": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String id : d.readLater.keySet()) {
                    list.add(0, article(id));
                }
                return page(list, p);
            }
            case "deleteReadLaterArticles":
                for (JsonElement e : array(p, "articles")) {
                    d.readLater.remove(required(e.getAsJsonObject(), "articleId"));
                }
                return JsonNull.INSTANCE;
            case "searchArticles":
                return search(d, p);
            case "getRecommendedSearchKeywords":
                return recommendedKeywords(d);
            case "getUserNoticeCount": {
                int count = 0;
                for (JsonObject n : d.notices) {
                    count += "1".equals(string(n, "unread")) ? 1 : 0;
                }
                return obj("count", count);
            }
            case "getUserNotices": {
                JsonArray notices = new JsonArray();
                for (int i = d.notices.size() - 1; i >= 0; i--) {
                    notices.add(d.notices.get(i).deepCopy());
                    d.notices.get(i).addProperty("unread", "0");
                }
                return obj("notices", notices);
            }
            case "sendDeviceToken":
                d.deviceToken = required(p, "token");
                return JsonNull.INSTANCE;
            case "getBanners":
                return data.get("banners");
            case "getUserDisallowSpoiler":
                return obj("disallowSpoiler", d.disallowSpoiler ? "1" : "0");
            case "sendUserDisallowSpoiler":
                d.disallowSpoiler = "1".equals(required(p, "disallowSpoiler"));
                return JsonNull.INSTANCE;
            default:
                throw new RpcError(METHOD_NOT_FOUND, "method not found: " + method);
        }
    }

    private JsonObject launch(Device d) {
        JsonObject urls = new JsonObject();
        for (String name : new String[]{"landing", "help", "tos", "privacyPolicy", "staffRoll", "aboutGift", "aboutGame", "friendInvite"}) {
            urls.addProperty(name, "{base}page/" + name);
        }
        for (String service : new String[]{"Twitter", "Facebook", "Googleplus"}) {
            urls.addProperty("auth" + service, "{base}page/auth/" + service.toLowerCase(Locale.ROOT));
        }
        JsonArray tutorials = new JsonArray();
        for (String t : d != null ? d.tutorials : Collections.<String>emptySet()) {
            tutorials.add(t);
        }
        return obj("existsUser", d != null ? "1" : "0", "superWhite", "0", "isCalibrated", d != null && d.calibrated ? "1" : "0",
                "migration", obj("watchlist_keywords", d != null && d.migrated.contains("watchlist_keywords") ? "1" : "0",
                        "read_tutorials", d != null && d.migrated.contains("read_tutorials") ? "1" : "0"),
                "urls", urls, "update", data.get("update"), "qrImages", data.get("qrImages"), "chaoticWords", data.get("chaoticWords"),
                "readTutorials", tutorials);
    }

    /**
     * Keywords of the chosen sub-categories score 1. The app sends every category it received,
     * chosen or not, so a category counts only through the sub-categories the user kept.
     */
    private JsonArray calibrate(Device d, List<String> categories, List<String> subCategories) {
        Map<String, Float> scores = new LinkedHashMap<String, Float>();
        for (String id : categories) {
            JsonObject c = find("calibrationCategories", "categoryId", id);
            for (JsonElement s : c.getAsJsonArray("subCategories")) {
                if (subCategories.contains(string(s.getAsJsonObject(), "subCategoryId"))) {
                    for (JsonElement k : s.getAsJsonObject().getAsJsonArray("keywords")) {
                        scores.put(k.getAsString(), 1f);
                    }
                }
            }
        }
        for (String id : subCategories) {
            boolean known = false;
            for (String c : categories) {
                for (JsonElement s : find("calibrationCategories", "categoryId", c).getAsJsonArray("subCategories")) {
                    known |= id.equals(string(s.getAsJsonObject(), "subCategoryId"));
                }
            }
            if (!known) {
                throw new RpcError(INVALID_PARAMS, "unknown sub-category " + id);
            }
        }
        d.categories = categories;
        d.subCategories = subCategories;
        return vector(scores);
    }

    /** The calibrated vector, each keyword raised by 0.1 for every read article that carries it. */
    private JsonArray tasteVectors(Device d) {
        Map<String, Float> scores = tasteScores(d);
        for (String id : d.read) {
            for (JsonElement k : article(id).getAsJsonArray("keywords")) {
                String word = string(k.getAsJsonObject(), "keyword");
                scores.put(word, (scores.containsKey(word) ? scores.get(word) : 0f) + 0.1f);
            }
        }
        return vector(scores);
    }

    private Map<String, Float> tasteScores(Device d) {
        Map<String, Float> scores = new LinkedHashMap<String, Float>();
        for (JsonElement e : d.tasteVector) {
            try {
                scores.put(string(e.getAsJsonObject(), "keyword"), Float.parseFloat(string(e.getAsJsonObject(), "score")));
            } catch (RuntimeException ignored) {
                // an entry without a numeric score adds nothing
            }
        }
        return scores;
    }

    private static JsonArray vector(final Map<String, Float> scores) {
        List<String> words = new ArrayList<String>(scores.keySet());
        Collections.sort(words, new Comparator<String>() {
            public int compare(String x, String y) {
                return Float.compare(scores.get(y), scores.get(x));
            }
        });
        JsonArray out = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            out.add(obj("keyword", words.get(i), "score", String.format(Locale.ROOT, "%.2f", scores.get(words.get(i))),
                    "showOrder", String.valueOf(i < 6 ? i + 1 : 0)));
        }
        return out;
    }

    /** Publish indexes that hold at least one article this device sees, newest first. */
    private List<String> indexes(Device d) {
        List<String> out = new ArrayList<String>();
        for (JsonObject a : articles) {
            if (visible(d, a) && !out.contains(string(a, "index"))) {
                out.add(string(a, "index"));
            }
        }
        return out;
    }

    /** The articles of one publish index and its end card; discovery orders them by the device's taste. */
    private JsonObject published(final Device d, String index, boolean discover) {
        List<String> indexes = indexes(d);
        if (index == null || index.isEmpty()) {
            index = indexes.isEmpty() ? "" : indexes.get(0);
        } else if (!indexes.contains(index)) {
            throw new RpcError(NOT_FOUND, "no articles at index " + index);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : articles) {
            if (visible(d, a) && index.equals(string(a, "index"))) {
                list.add(a);
            }
        }
        if (discover) {
            final Map<String, Float> taste = tasteScores(d);
            Collections.sort(list, new Comparator<JsonObject>() {
                public int compare(JsonObject x, JsonObject y) {
                    return Float.compare(score(d, taste, y), score(d, taste, x));
                }
            });
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(a);
        }
        if (!list.isEmpty()) {
            out.add(obj("articleId", index, "type", "end_card", "index", index, "publishedAt", list.get(list.size() - 1).get("publishedAt"),
                    "unopen", d.openedEndCards.contains(index) ? "0" : "1", "endCard", endCard(index)));
        }
        int at = indexes.indexOf(index);
        return obj("articles", out, "currentIndex", index, "olderIndex", at >= 0 && at + 1 < indexes.size() ? indexes.get(at + 1) : "");
    }

    private float score(Device d, Map<String, Float> taste, JsonObject a) {
        float score = d.read.contains(string(a, "articleId")) ? -1f : 0f;
        for (JsonElement k : a.getAsJsonArray("keywords")) {
            Float s = taste.get(string(k.getAsJsonObject(), "keyword"));
            score += s == null ? 0f : s;
        }
        return score + (watched(d, a) ? 1f : 0f);
    }

    private JsonObject endCard(String index) {
        JsonArray cards = data.getAsJsonArray("endCards");
        JsonObject card = cards.get(Math.abs(index.hashCode()) % cards.size()).getAsJsonObject().deepCopy();
        card.addProperty("publishIndex", index);
        return card;
    }

    /** Ranking: the data's popularity plus ten for every device that has read the article. */
    private JsonObject popular(Device d, String type, String genre) {
        final Map<String, Integer> rank = new HashMap<String, Integer>();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : articles) {
            if (visible(d, a) && ofType(a, type) && (genre == null || genre.isEmpty() || genre.equals(string(a, "genre")))) {
                int readers = 0;
                for (Device other : devices.values()) {
                    readers += other.read.contains(string(a, "articleId")) ? 1 : 0;
                }
                rank.put(string(a, "articleId"), a.get("popularity").getAsInt() + 10 * readers);
                list.add(a);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return rank.get(string(y, "articleId")) - rank.get(string(x, "articleId"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(a);
        }
        return obj("articles", out, "currentIndex", "popular:" + type + ":" + (genre == null ? "" : genre), "olderIndex", "");
    }

    /** All keywords must match; events may be narrowed by period, dates and prefecture and sorted. */
    private JsonObject search(Device d, JsonObject p) {
        List<String> words = strings(array(p, "keywords"));
        String type = required(p, "searchType");
        String query = String.join(" ", words).trim();
        if (!query.isEmpty()) {
            d.searches.remove(query);
            d.searches.add(query);
        }
        JsonObject options = p.has("options") && p.get("options").isJsonObject() ? p.getAsJsonObject("options") : new JsonObject();
        long from = 0, to = Long.MAX_VALUE;
        if (options.has("period")) {
            int[] days = {0, 1, 7, 31};
            int period = options.get("period").getAsInt();
            if (period < 0 || period >= days.length) {
                throw new RpcError(INVALID_PARAMS, "unknown period");
            }
            from = period == 0 ? 0 : System.currentTimeMillis() / 1000 / 86400 * 86400;
            to = period == 0 ? Long.MAX_VALUE : from + days[period] * 86400L;
        }
        if (options.has("dateFrom")) {
            from = options.get("dateFrom").getAsLong();
        }
        if (options.has("dateTo")) {
            to = options.get("dateTo").getAsLong() + 86400;
        }
        List<String> locations = options.has("locations") ? strings(options.getAsJsonArray("locations")) : null;
        final String sort = options.has("sortType") ? options.get("sortType").getAsString() : "newer";
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject a : articles) {
            boolean ok = visible(d, a) && ofType(a, type) && !words.isEmpty();
            for (String word : words) {
                ok &= matches(a, word);
            }
            if (ok && "event".equals(string(a, "type"))) {
                long date = a.get("eventDate").getAsLong();
                ok = date >= from && date < to && (locations == null
                        || (a.has("place") && locations.contains(string(a.getAsJsonObject("place"), "placeId"))));
            }
            if (ok) {
                list.add(a);
            }
        }
        if (!sort.equals("newer")) {
            Collections.sort(list, new Comparator<JsonObject>() {
                public int compare(JsonObject x, JsonObject y) {
                    String key = sort.equals("recent") ? "eventDate" : "publishedAt";
                    return Long.compare(x.get(key).getAsLong(), y.get(key).getAsLong());
                }
            });
        }
        return page(list, p);
    }

    /**
     * Trend keywords: the article keywords most read by all devices; keywords: what the device's user
     * did, its searches (newest first), its watch list and its calibrated keywords (highest first).
     */
    private JsonObject recommendedKeywords(Device d) {
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject a : articles) {
            int readers = 1;
            for (Device other : devices.values()) {
                readers += other.read.contains(string(a, "articleId")) ? 1 : 0;
            }
            for (JsonElement k : a.getAsJsonArray("keywords")) {
                String word = string(k.getAsJsonObject(), "keyword");
                counts.put(word, (counts.containsKey(word) ? counts.get(word) : 0) + readers);
            }
        }
        List<String> trend = new ArrayList<String>(counts.keySet());
        Collections.sort(trend, new Comparator<String>() {
            public int compare(String x, String y) {
                return counts.get(y) - counts.get(x);
            }
        });
        JsonArray trendKeywords = new JsonArray(), keywords = new JsonArray();
        for (String word : trend.subList(0, Math.min(5, trend.size()))) {
            trendKeywords.add(keyWord(word));
        }
        Set<String> own = new LinkedHashSet<String>();
        for (int i = d.searches.size() - 1; i >= 0; i--) {
            own.add(d.searches.get(i));
        }
        own.addAll(d.keywords);
        for (JsonElement e : vector(tasteScores(d))) {
            own.add(string(e.getAsJsonObject(), "keyword"));
        }
        for (String word : own) {
            if (keywords.size() < 5) {
                keywords.add(keyWord(word));
            }
        }
        return obj("trendKeywords", trendKeywords, "keywords", keywords);
    }

    private JsonObject page(List<JsonObject> list, JsonObject p) {
        int size = limit("pageSize"), offset;
        try {
            offset = p.has("nextPageToken") ? Integer.parseInt(string(p, "nextPageToken")) : 0;
        } catch (NumberFormatException e) {
            throw new RpcError(INVALID_PARAMS, "bad nextPageToken");
        }
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + size); i++) {
            out.add(list.get(i));
        }
        return obj("articles", out, "nextPageToken", offset + size < list.size() ? String.valueOf(offset + size) : "");
    }

    /** Grants the points of one activity (a login once a day) and the badges its count reaches. */
    private JsonArray activity(Device d, String actType, int times) {
        JsonObject points = data.getAsJsonObject("bonusPoints");
        if (!points.has(actType)) {
            throw new RpcError(INVALID_PARAMS, "unknown actType " + actType);
        }
        JsonArray bonuses = new JsonArray();
        if (actType.equals("login")) {
            String today = String.valueOf(System.currentTimeMillis() / 86400000L);
            if (today.equals(d.lastLoginDay)) {
                return bonuses;
            }
            d.lastLoginDay = today;
        }
        Integer before = d.activityCounts.get(actType);
        d.activityCounts.put(actType, (before == null ? 0 : before) + times);
        int point = points.get(actType).getAsInt() * times;
        if (point > 0) {
            d.points += point;
            bonuses.add(obj("bonusType", "point", "actType", actType, "point", String.valueOf(point)));
        }
        for (JsonElement c : data.getAsJsonArray("badgeCategories")) {
            if (actType.equals(string(c.getAsJsonObject(), "actType"))) {
                for (JsonElement b : c.getAsJsonObject().getAsJsonArray("badges")) {
                    JsonObject badge = b.getAsJsonObject();
                    if (!d.badges.contains(string(badge, "badgeId")) && d.activityCounts.get(actType) >= badge.get("need").getAsInt()) {
                        bonuses.add(obj("bonusType", "badge", "actType", actType, "point", "0", "badge", award(d, c.getAsJsonObject(), badge, actType)));
                    }
                }
            }
        }
        return bonuses;
    }

    private JsonObject award(Device d, JsonObject category, JsonObject badge, String actType) {
        d.badges.add(string(badge, "badgeId"));
        JsonObject b = badge(d, category, badge);
        notice(d, "badge", "New badge: " + string(category, "categoryName") + " level " + string(badge, "level"), obj("badge", b));
        return b;
    }

    private JsonObject badge(Device d, JsonObject category, JsonObject badge) {
        String id = string(badge, "badgeId");
        return obj("badgeId", id, "categoryId", string(category, "categoryId"), "categoryName", string(category, "categoryName"),
                "level", string(badge, "level"), "imageUrl", "{base}img/" + String.format("%06X", id.hashCode() & 0xFFFFFF | 0x404040) + "/badge-" + id + ".png",
                "description", string(badge, "description"), "condition", string(badge, "condition"),
                "sharedText", "I got the badge " + string(category, "categoryName") + " level " + string(badge, "level"),
                "unread", d.seen.contains("badge:" + id) ? "0" : "1");
    }

    /** Only the categories that hold an earned badge, each with its earned badges in level order. */
    private JsonObject badges(Device d) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("badgeCategories")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            boolean unread = false;
            for (JsonElement b : c.getAsJsonArray("badges")) {
                if (d.badges.contains(string(b.getAsJsonObject(), "badgeId"))) {
                    JsonObject badge = badge(d, c, b.getAsJsonObject());
                    unread |= "1".equals(string(badge, "unread"));
                    d.seen.add("badge:" + string(badge, "badgeId"));
                    list.add(badge);
                }
            }
            if (list.size() > 0) {
                String id = string(c, "categoryId");
                categories.add(obj("categoryId", id, "categoryName", string(c, "categoryName"), "sharedUrl", "{base}page/badge/" + id,
                        "url", "{base}page/badge/" + id, "sharable", string(c, "sharable"), "unread", unread ? "1" : "0", "badges", list));
            }
        }
        return obj("badgeCategories", categories);
    }

    private JsonObject leastOwnedGift(Device d) {
        JsonObject best = null;
        int fewest = Integer.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("gifts")) {
            Integer count = d.gifts.get(string(e.getAsJsonObject(), "giftId"));
            if ((count == null ? 0 : count) < fewest) {
                fewest = count == null ? 0 : count;
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    private void give(Device d, JsonObject gift) {
        String id = string(gift, "giftId");
        d.gifts.put(id, (d.gifts.containsKey(id) ? d.gifts.get(id) : 0) + 1);
        d.seen.remove("gift:" + id);
    }

    private JsonObject gift(Device d, JsonObject source) {
        JsonObject gift = source.deepCopy();
        String id = string(gift, "giftId");
        Integer count = d.gifts.get(id);
        gift.addProperty("hasGiven", count != null ? "1" : "0");
        gift.addProperty("count", String.valueOf(count == null ? 0 : count));
        gift.addProperty("createdAt", String.valueOf(startedAt));
        gift.addProperty("updatedAt", String.valueOf(startedAt));
        gift.addProperty("unread", count != null && d.seen.add("gift:" + id) ? "1" : "0");
        return gift;
    }

    private JsonObject point(Device d) {
        return obj("totalPoint", String.valueOf(d.points), "expiresAt", String.valueOf(startedAt + 180 * 86400L));
    }

    private void notice(Device d, String type, String title, JsonObject noticeData) {
        d.notices.add(obj("noticeId", "un" + (++serial), "castType", "default", "noticeType", type, "title", title,
                "imageUrl", "{base}img/FFAA00/notice-" + type + ".png", "unread", "1", "createdAt", (int) (System.currentTimeMillis() / 1000),
                "data", noticeData));
    }

    // ---------------------------------------------------------------- article helpers

    private boolean visible(Device d, JsonObject a) {
        String feedId = string(a, "feedId");
        return !d.ngFeeds.contains(feedId) && !d.ngFeedCategories.contains(find("feeds", "feedId", feedId).get("feedCategoryId").getAsInt())
                && !(d.disallowSpoiler && a.has("spoiler") && a.get("spoiler").getAsBoolean());
    }

    /** "comic" and "video" select news of that sub-type; an empty type selects all. */
    private static boolean ofType(JsonObject a, String type) {
        return type == null || type.isEmpty() || type.equals(string(a, "type"))
                || ("news".equals(string(a, "type")) && type.equals(string(a, "subType")));
    }

    private static boolean matches(JsonObject a, String word) {
        String w = word.toLowerCase(Locale.ROOT).trim();
        StringBuilder text = new StringBuilder(string(a, "title") + "\n" + string(a, "description") + "\n" + string(a, "publisher"));
        for (JsonElement k : a.getAsJsonArray("keywords")) {
            text.append('\n').append(string(k.getAsJsonObject(), "keyword"));
        }
        return !w.isEmpty() && text.toString().toLowerCase(Locale.ROOT).contains(w);
    }

    private static boolean watched(Device d, JsonObject a) {
        for (String k : d.keywords) {
            if (matches(a, k)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sharesKeyword(JsonObject a, JsonObject b) {
        for (JsonElement k : b.getAsJsonArray("keywords")) {
            if (matches(a, string(k.getAsJsonObject(), "keyword"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject article(String id) {
        for (JsonObject a : articles) {
            if (string(a, "articleId").equals(id)) {
                return a;
            }
        }
        throw new RpcError(NOT_FOUND, "no article " + id);
    }

    private String genreTitle(JsonObject a) {
        return string(find("genres", "contentGenreId", string(a, "genre")), "title");
    }

    private static JsonObject keyWord(String word) {
        try {
            return obj("keyword", word, "niconicoUrl", "{base}page/search?q=" + URLEncoder.encode(word, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value != null && value.equals(string(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        throw new RpcError(NOT_FOUND, "no " + key + " " + value);
    }

    private int limit(String name) {
        return data.getAsJsonObject("limits").get(name).getAsInt();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String required(JsonObject o, String key) {
        String value = string(o, key);
        if (value == null) {
            throw new RpcError(INVALID_PARAMS, "missing param " + key);
        }
        return value;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonArray()) {
            throw new RpcError(INVALID_PARAMS, "missing param " + key);
        }
        return e.getAsJsonArray();
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** Builds an object from key, value pairs; values may be JSON elements, strings, numbers or booleans. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                o.addProperty((String) pairs[i], v == null ? null : v.toString());
            }
        }
        return o;
    }
}
