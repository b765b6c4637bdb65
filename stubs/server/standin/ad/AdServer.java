/*
 * Stand-in for the ad network's servers that the ad SDK (com.ralnevan.android.ad) calls; an ad
 * service is not rebuilt here. It answers what the SDK sends, made from what it is asked and from
 * the ad titles it is started with:
 * - JSON-RPC 2.0 at POST /social/api/jsonrpc/v2.03: app.fireInstall, app.fireCustomEvent,
 *   promotion.get, promotionCount.get and promotion.fireClick;
 * - the ad pages /_xpromo_show_iconlist, _offerwall, _popup and _wall (?frame_id=&tracking_id=),
 *   which list the ads and, once loaded, tell the SDK through ngcore:///promotion_did_finish_loading
 *   whether there is an ad to show; /kiyaku/ad_policy.html; the /track and /click pages it names.
 * It keeps each JSON-RPC call it got and checks no signature. The SDK reaches it through its
 * development host config (spWebDomain and pfApiDomain set to host()).
 */
package standin.ad;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
    private final HttpServer server;
    private final List<String> ads;
    private final List<JsonObject> calls = new ArrayList<>();

    /** Listens on a free port of this machine and serves the given ads. */
    public AdServer(String... adTitles) throws IOException {
        ads = Arrays.asList(adTitles);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/social/api/jsonrpc/v2.03", this::rpc);
        server.createContext("/", this::page);
        server.start();
    }

    /** host:port of this server, the value for the SDK's spWebDomain and pfApiDomain. */
    public String host() {
        return "localhost:" + server.getAddress().getPort();
    }

    /** The params of every JSON-RPC call of this method that the server got, in order. */
    public List<JsonObject> calls(String method) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (calls) {
            for (JsonObject call : calls) {
                if (call.get("method").getAsString().equals(method)) found.add(call.getAsJsonObject("params"));
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void rpc(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        synchronized (calls) {
            calls.add(request);
        }
        String method = request.get("method").getAsString();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        answer.add("id", request.get("id"));
        JsonObject result = new JsonObject();
        switch (method) {
            case "app.fireInstall":
                result.addProperty("trackingUrl", "http://" + host() + "/track?duid=" + encode(string(params, "duid")));
                result.addProperty("isLaunchBrowser", false);
                break;
            case "app.fireCustomEvent":
                result.addProperty("eventId", string(params, "eventId"));
                break;
            case "promotion.get": {
                JsonArray entries = new JsonArray();
                if (!ads.isEmpty()) entries.add(entry(0, string(params, "frameId")));
                result.add("entry", entries);
                break;
            }
            case "promotionCount.get":
                result.addProperty("count", ads.size());
                break;
            case "promotion.fireClick":
                result.addProperty("url", "http://" + host() + "/click?adId=" + encode(string(params, "adId")));
                break;
            default: {
                JsonObject error = new JsonObject();
                error.addProperty("code", -32601);
                error.addProperty("message", "Method not found: " + method);
                answer.add("error", error);
                result = null;
            }
        }
        if (result != null) answer.add("result", result);
        send(exchange, "application/json; charset=utf-8", answer.toString());
    }

    private JsonObject entry(int index, String frameId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "ad-" + index);
        entry.addProperty("campaignId", "campaign-" + index);
        entry.addProperty("proceedButtonLabel", "Open");
        entry.addProperty("cancelButtonLabel", "Close");
        entry.addProperty("title", ads.get(index));
        entry.addProperty("description", ads.get(index) + " (frame " + frameId + ")");
        return entry;
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(path).append("</title></head>");
        if (path.startsWith("/_xpromo_show_")) {
            html.append("<body onload=\"location.replace('ngcore:///promotion_did_finish_loading#should_open_dialog=")
                    .append(ads.isEmpty() ? 0 : 1).append("')\"><h3>").append(path.substring("/_xpromo_show_".length()))
                    .append(" frame ").append(query.get("frame_id"));
            if (query.containsKey("tracking_id")) html.append(" tracking ").append(query.get("tracking_id"));
            html.append("</h3><ul>");
            for (int i = 0; i < ads.size(); i++) {
                String click = "http://" + host() + "/click?adId=ad-" + i;
                html.append("<li><a href=\"ngcore:///dismiss_window#sdk_out=").append(encode(click)).append("\">")
                        .append(ads.get(i)).append("</a></li>");
            }
            html.append("</ul>");
        } else if (path.equals("/kiyaku/ad_policy.html")) {
            html.append("<body><h3>Ad policy</h3><p>Ads in this app are served by a stand-in ad server.</p>");
        } else if (path.equals("/track") || path.equals("/click")) {
            html.append("<body><p>").append(path.substring(1)).append(" ").append(query).append("</p>");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    private static String string(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
