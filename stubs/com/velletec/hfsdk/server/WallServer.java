/*
 * Stand-in for the score wall's server, an ad service that can't be had here. It keeps its offers and what the
 * devices report in memory, and answers the SDK from them: the wall page (/wall), an offer's apk (/apk/<key>),
 * the install check (/check), the install report (/install), the score reports (/score) and the screenshot
 * uploads (/upload, multipart). It binds 127.0.0.1; ServerApi.server is pointed at address().
 */
package com.velletec.hfsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallServer {
    private final HttpServer server;
    /** Offers by key: package name and score. */
    private final Map<String, String[]> offers = new LinkedHashMap<String, String[]>();
    /** "uid package" of each offer installed and scored. */
    private final Set<String> installed = Collections.synchronizedSet(new HashSet<String>());
    /** The total of the scores each uid reported. */
    public final Map<String, Integer> scores = new ConcurrentHashMap<String, Integer>();
    /** The fields of each upload; a file field holds the file's name. */
    public final List<Map<String, String>> uploads = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public WallServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void addOffer(String key, String packageName, int score) {
        offers.put(key, new String[] {packageName, String.valueOf(score)});
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String done = query.get("uid") + " " + query.get("pkg");
        String[] offer = offers.get(query.get("key"));
        String type = "application/json; charset=utf-8";
        String body;
        if (path.equals("/wall")) {
            type = "text/html; charset=utf-8";
            body = wallPage(query.get("playerid"));
        } else if (path.startsWith("/apk/")) {
            type = "application/vnd.android.package-archive";
            body = "apk of offer " + path.substring(5);
        } else if (path.equals("/check")) {
            body = offer == null || installed.contains(done) ? "{\"status\":2,\"msg\":\"您已完成过此任务\"}"
                    : "{\"status\":1,\"did\":" + (new ArrayList<String>(offers.keySet()).indexOf(query.get("key")) + 1) + "}";
        } else if (path.equals("/install")) {
            body = offer != null && offer[0].equals(query.get("pkg")) && installed.add(done)
                    ? "{\"status\":1,\"score\":" + offer[1] + "}" : "{\"status\":0}";
        } else if (path.equals("/score")) {
            body = "{\"status\":1,\"score\":" + scores.merge(query.get("uid"), Integer.parseInt(query.get("score")), Integer::sum) + "}";
        } else if (path.equals("/upload")) {
            Map<String, String> fields = multipart(exchange);
            uploads.add(fields);
            type = "text/plain; charset=utf-8";
            body = "已收到截图，共" + uploads.size() + "张";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The offers, each with a button that the SDK's bridge "dyk" downloads and keeps in step. */
    private String wallPage(String playerId) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分墙</title>"
                + "<script>function setbuttonstate(key, state) { document.getElementById(key).disabled = state == 0; }"
                + " function setState(key) { document.getElementById(key).innerHTML = '已完成'; }</script></head><body>"
                + "<p>" + String.valueOf(playerId).replace("&", "&amp;").replace("<", "&lt;")
                + " <span id=\"score\"></span></p><script>score.innerHTML = dyk.nativeScore();</script>");
        for (Map.Entry<String, String[]> offer : offers.entrySet()) {
            String key = offer.getKey();
            page.append("<p>").append(offer.getValue()[0]).append(" +").append(offer.getValue()[1])
                    .append(" <button id=\"").append(key).append("\" onclick=\"dyk.clickDownload('").append(address())
                    .append("/apk/").append(key).append("', '").append(offer.getValue()[0]).append("', '', '', '")
                    .append(key).append("', '").append(key).append("', '1')\">下载</button></p>");
        }
        return page.append("</body></html>").toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return query;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            name.find();
            String value = part.substring(split + 4, part.length() - 2);
            fields.put(name.group(1), file.find() ? file.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
