package com.leo.knowledge.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own server, which does not exist here; not part of the app. It serves
 * every endpoint that the app calls from a JSON data file (stubs/server/data.json unless a path is
 * given), doing the paging, ordering and date filtering for real. Every answer is {"data": ...};
 * an unknown path or id gets 404 and no "data".
 */
public class KnowledgeServer {
    public static final int PORT = 8086;
    public static final String DATA = "stubs/server/data.json";

    private final JSONObject db;
    private final HttpServer http;

    public KnowledgeServer(String dataFile, int port) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        Map<Integer, String> types = new HashMap<>();
        for (JSONObject type : rows("types")) types.put(type.getInteger("id"), type.getString("name"));
        // A knowledge entry's name is the name of its category.
        for (JSONObject k : rows("knowledge")) k.put("name", types.get(k.getInteger("cate")));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new KnowledgeServer(args.length > 0 ? args[0] : DATA, PORT);
        System.out.println("serving on http://localhost:" + PORT + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Object data = answer(exchange.getRequestURI().getPath(), query);
        byte[] body = (data == null ? "{\"error\":\"not found\"}"
                : JSON.toJSONString(Collections.singletonMap("data", data))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(data == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> query) {
        switch (path) {
            case "/knowledge/list": {
                int cate = number(query, "cate", -2);
                List<JSONObject> list = rows("knowledge");
                if (cate > 0) list.removeIf(k -> k.getIntValue("cate") != cate);
                else if (cate == -1) Collections.reverse(list);
                else if (cate == 0) Collections.shuffle(list);
                return page(list, query, "id", "title", "name", "memo");
            }
            case "/knowledge/get":
                return detail(rows("knowledge"), number(query, "id", 0));
            case "/type/list":
                return rows("types");
            case "/history/list": {
                // m=0 and d=0 mean today.
                int m = number(query, "m", 0), d = number(query, "d", 0);
                boolean today = m == 0 && d == 0;
                LocalDate now = LocalDate.now();
                return page(day(today ? now.getMonthValue() : m, today ? now.getDayOfMonth() : d),
                        query, "id", "date", "title");
            }
            case "/history/get": {
                int id = number(query, "id", 0);
                for (JSONObject event : rows("history")) {
                    if (event.getIntValue("id") == id) {
                        String date = event.getString("date");
                        return detail(day(Integer.parseInt(date.substring(5, 7)), Integer.parseInt(date.substring(8))), id);
                    }
                }
                return null;
            }
            case "/famous/list":
                return page(rows("famous"), query, "name", "content");
            case "/xhy/list":
                return page(rows("xhy"), query, "key", "question");
            default:
                return null;
        }
    }

    /** The entries of one kind, in id order. */
    private List<JSONObject> rows(String kind) {
        List<JSONObject> list = db.getJSONArray(kind).toJavaList(JSONObject.class);
        list.sort(Comparator.comparingInt(o -> o.getIntValue("id")));
        return list;
    }

    /** The events of one month and day ("yyyy-MM-dd" dates). */
    private List<JSONObject> day(int month, int day) {
        String monthDay = String.format("-%02d-%02d", month, day);
        List<JSONObject> list = rows("history");
        list.removeIf(e -> !e.getString("date").endsWith(monthDay));
        return list;
    }

    private static int number(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> query, String... fields) {
        int offset = Math.min(number(query, "offset", 0), list.size());
        int end = Math.min(list.size(), offset + number(query, "limit", list.size()));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : list.subList(offset, end)) {
            JSONObject item = new JSONObject(true);
            for (String field : fields) item.put(field, row.get(field));
            out.add(item);
        }
        return out;
    }

    /** One entry with its title, content and the neighbours before and after it in the list. */
    private static JSONObject detail(List<JSONObject> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIntValue("id") != id) continue;
            JSONObject item = new JSONObject(true);
            item.put("id", id);
            item.put("title", list.get(i).get("title"));
            item.put("content", list.get(i).get("content"));
            if (i > 0) {
                item.put("pre_id", list.get(i - 1).get("id"));
                item.put("pre_title", list.get(i - 1).get("title"));
            }
            if (i + 1 < list.size()) {
                item.put("next_id", list.get(i + 1).get("id"));
                item.put("next_title", list.get(i + 1).get("title"));
            }
            return item;
        }
        return null;
    }
}
