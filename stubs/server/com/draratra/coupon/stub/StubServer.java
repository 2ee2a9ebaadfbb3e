/*
 * Stand-in for the servers the app talks to and that cannot be had here: the goods server
 * (/api/...), the app server (/app/...) and its version check, the AX ad server, the ad config
 * server (/getApp), web pages, image hosts and .apk downloads (the build's resources.apk, named by
 * the system property stub.apk). It listens on 127.0.0.1 and start() makes it the JVM's HTTP
 * proxy, so every request of the app arrives here and is answered by its path whatever the host.
 * It works from stub-data.json (stubs/data).
 */
package com.draratra.coupon.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    private static final int[] COLORS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC};
    private static HttpServer server;
    private static JsonObject data;
    private static final Map<String, String> codes = new HashMap<>();    // phone -> last verify code
    private static final Map<String, String> sessions = new HashMap<>(); // accessToken -> userId
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final List<String> trackerHits = new CopyOnWriteArrayList<>();
    private static final Random random = new Random();

    private StubServer() {
    }

    /**
     * Starts the server once (later calls only return its port) and points the JVM's HTTP proxy
     * at it, so requests to any host arrive here.
     */
    public static synchronized int start() {
        if (server == null) {
            try {
                reset();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newSingleThreadExecutor(r -> daemon(new Thread(r, "stub-server"))));
                // The dispatcher thread takes the daemon flag of the thread that starts it.
                Thread starter = daemon(new Thread(server::start));
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /** Reloads the data file and forgets codes, sessions, requests and tracker hits. */
    public static synchronized void reset() {
        data = new JsonParser().parse(new InputStreamReader(StubServer.class.getResourceAsStream("/stub-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray goods = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            goods.add(product(e.getAsJsonObject()));
        }
        data.add("goods", goods);
        codes.clear();
        sessions.clear();
        requests.clear();
        trackerHits.clear();
    }

    /** The live data tree (versions, shelf, ads, adConfig, ...): a test may change it. */
    public static synchronized JsonObject data() {
        return data;
    }

    /** The last verify code sent to the phone, as the user would read it in an SMS. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Every request received, "http://host/path?query", a POST followed by " " and its body. */
    public static List<String> requests() {
        return requests;
    }

    /** The ad impression and click tracker URLs the app reported. */
    public static List<String> trackerHits() {
        return trackerHits;
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    private static JsonObject product(JsonObject g) {
        String id = g.get("goodsId").getAsString();
        double price = g.get("originalPrice").getAsDouble() - g.get("couponPrice").getAsDouble();
        double actual = Math.round(price * 100) / 100.0;
        g.addProperty("id", id);
        g.addProperty("actualPrice", actual);
        g.addProperty("commission", Math.round(actual * 5) / 100.0);
        g.addProperty("mainPic", "http://img.shop.example/goods/" + id + ".png");
        g.addProperty("marketingMainPic", "http://img.shop.example/goods/" + id + "_m.png");
        g.addProperty("couponLink", "http://www.shop.example/coupon/" + id + ".html");
        g.addProperty("status", 1);
        g.addProperty("isShow", true);
        return g;
    }

    private static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = uri.getRawQuery();
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + uri.getPath()
                + (query == null ? "" : "?" + uri.getQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> p = params(query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
        if (form) {
            p.putAll(params(body));
        }
        requests.add(post ? url + " " + (form ? decode(body) : body) : url);
        String path = uri.getPath();
        if (path.startsWith("/imp/") || path.startsWith("/click/")) {
            trackerHits.add(url);
        }
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        synchronized (StubServer.class) {
            Object answer = post && path.equals("/ax/ad") ? ad(body) : route(path, p, ex);
            if (answer != null) {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
                contentType = answer instanceof JsonElement ? contentType : "text/plain; charset=utf-8";
            } else if (path.equals("/getApp")) {
                status = 404;
                out = "unknown app".getBytes(StandardCharsets.UTF_8);
                contentType = "text/plain";
            } else if (path.matches(".*\\.(png|jpe?g|gif|webp)")) {
                out = png(COLORS[Math.floorMod(path.hashCode(), COLORS.length)]);
                contentType = "image/png";
            } else if (path.endsWith(".apk")) {
                out = Files.readAllBytes(Paths.get(System.getProperty("stub.apk")));
                contentType = "application/vnd.android.package-archive";
            } else {
                String title = title(path, uri.getQuery());
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                contentType = "text/html; charset=utf-8";
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The JSON answer for a known path, a String for plain text, or null for the static answers. */
    private static Object route(String path, Map<String, String> p, HttpExchange ex) {
        String token = String.valueOf(ex.getRequestHeaders().getFirst("accessToken"));
        String user = sessions.get(token);
        if (user != null && !user.equals(ex.getRequestHeaders().getFirst("userId"))) {
            user = null;
        }
        switch (path) {
            case "/api/category/get-category-list":
                return ok(data.get("categories"));
            case "/api/category/get-top100":
                JsonObject words = new JsonObject();
                words.add("hotWords", data.get("hotWords"));
                return ok(words);
            case "/api/goods/get-goods-list":
                List<String> cids = split(p.get("cids"));
                String topic = p.get("topicId");
                return products(p, g -> (cids.isEmpty() || cids.contains(str(g, "cid")))
                        && (topic == null || str(g, "topicId").equals(topic)));
            case "/api/goods/topic/goods-list":
                return products(p, g -> str(g, "topicId").equals(p.get("topicId")));
            case "/api/goods/get-dtk-search-goods":
                String key = p.getOrDefault("keyWords", "").trim().toLowerCase();
                return products(p, g -> (str(g, "title") + " " + str(g, "dtitle")).toLowerCase().contains(key));
            case "/api/goods/nine/op-goods-list":
                return products(p, g -> g.get("actualPrice").getAsDouble() <= 9.9);
            case "/api/goods/get-ranking-list":
                String cid = p.getOrDefault("cid", "");
                return ok(list(goods(g -> cid.isEmpty() || str(g, "cid").equals(cid)).stream()
                        .sorted(Comparator.comparingInt(g -> -g.getAsJsonObject().get("monthSales").getAsInt()))
                        .limit(20).collect(Collectors.toList())));
            case "/api/goods/topic/carouse-list":
                return ok(data.get("banners"));
            case "/api/goods/activity/list":
                Object page = page(p, "pageId", "pageSize", 10, elements(data.getAsJsonArray("activities")));
                return page instanceof JsonArray ? ok((JsonArray) page) : page;
            case "/api/goods/get-privilege-link":
                JsonObject g = find(data.getAsJsonArray("goods"), "goodsId", p.get("goodsId"));
                if (g == null) {
                    return reply(10002, "商品不存在");
                }
                JsonObject link = new JsonObject();
                link.addProperty("couponClickUrl", str(g, "couponLink"));
                link.addProperty("itemUrl", "http://www.shop.example/item/" + str(g, "goodsId") + ".html");
                return ok(link);
            case "/app/login/getVerifyCode":
                String phone = p.getOrDefault("phoneNo", "");
                if (phone.isEmpty()) {
                    return reply(1002, "请输入手机号");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok(null);
            case "/app/login/loginByPhone":
                return login(p.getOrDefault("phoneNo", ""), p.get("verifyCode"));
            case "/app/user/info":
                JsonObject u = find(data.getAsJsonArray("users"), "userId", user);
                if (u == null) {
                    return reply(2000, "请先登录");
                }
                JsonObject info = new JsonObject();
                info.addProperty("user_name", str(u, "name"));
                info.addProperty("user_icon", "http://img.app.example/avatar/" + user + ".png");
                return ok(info);
            case "/app/login/logOut":
                if (user == null) {
                    return reply(2000, "请先登录");
                }
                sessions.remove(token);
                return ok(null);
            case "/app/book/shelf/list":
                Object shelf = page(p, "pageNum", "pageSize", 10, elements(data.getAsJsonArray("shelf")));
                JsonObject books = new JsonObject();
                books.add("books", shelf instanceof JsonArray ? books((JsonArray) shelf) : new JsonArray());
                return ok(books);
            case "/app/book/shelf/delete":
                List<String> ids = split(p.get("bookIds"));
                if (ids.isEmpty()) {
                    return reply(1003, "请选择要删除的书");
                }
                JsonArray left = new JsonArray();
                data.getAsJsonArray("shelf").forEach(e -> {
                    if (!ids.contains(e.getAsString())) {
                        left.add(e);
                    }
                });
                JsonObject done = reply(0, "已删除" + (data.getAsJsonArray("shelf").size() - left.size()) + "本");
                data.add("shelf", left);
                return done;
            case "/app/book/recommend":
                JsonArray modules = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("recommends")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.add("books", books(list(elements(m.getAsJsonArray("books")).subList(0,
                            Math.min(6, m.getAsJsonArray("books").size())))));
                    modules.add(m);
                }
                return ok(modules);
            case "/app/book/recommend/more/":
                JsonObject module = find(data.getAsJsonArray("recommends"), "recommendId", p.get("recommendId"));
                if (module == null) {
                    return reply(1005, "推荐不存在");
                }
                List<JsonElement> all = elements(module.getAsJsonArray("books"));
                int pageNum = num(p.get("pageNum"), 1);
                JsonObject more = module.deepCopy();
                more.add("books", books(list(all.subList(Math.min((pageNum - 1) * 6, all.size()),
                        Math.min(pageNum * 6, all.size())))));
                more.addProperty("hasMore", pageNum * 6 < all.size());
                return ok(more);
            case "/app/version":
                JsonElement version = data.getAsJsonObject("versions").get(String.valueOf(p.get("pkg")));
                return version == null ? reply(1006, "没有版本信息") : ok(version);
            case "/ax/ip":
                return ex.getRemoteAddress().getAddress().getHostAddress();
            case "/getApp":
                return data.getAsJsonObject("adConfig").get(String.valueOf(p.get("apppackage")));
            default:
                return null;
        }
    }

    private static JsonObject login(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return reply(1001, "验证码错误");
        }
        codes.remove(phone);
        JsonArray users = data.getAsJsonArray("users");
        JsonObject user = find(users, "phone", phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", "u" + (users.size() + 1));
            user.addProperty("phone", phone);
            user.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            users.add(user);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(user, "userId"));
        JsonObject session = new JsonObject();
        session.addProperty("userId", str(user, "userId"));
        session.addProperty("accessKey", UUID.randomUUID().toString());
        session.addProperty("accessToken", token);
        return ok(session);
    }

    /** The ad of the slot named by the request body's "adId", with its trackers; else no ad. */
    private static JsonObject ad(String body) {
        JsonElement id = new JsonParser().parse(body).getAsJsonObject().get("adId");
        JsonObject answer = new JsonObject();
        JsonArray ads = new JsonArray();
        JsonElement slot = id == null ? null : data.getAsJsonObject("ads").get(id.getAsString());
        if (slot != null) {
            JsonObject ad = slot.getAsJsonObject().deepCopy();
            String s = id.getAsString();
            ad.add("imp_trackers", list(List.of(new JsonPrimitive("http://track.example/imp/" + s))));
            ad.add("click_trackers", list(List.of(new JsonPrimitive(
                    "http://track.example/click/" + s + "?dx=__DOWN_X__&dy=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__"))));
            ads.add(ad);
        }
        answer.addProperty("code", slot == null ? 204 : 0);
        answer.addProperty("msg", slot == null ? "no ad" : "ok");
        answer.add("ads", ads);
        return answer;
    }

    private static Object products(Map<String, String> p, Predicate<JsonObject> filter) {
        Object page = page(p, "pageId", "pageSize", 10, goods(filter));
        if (!(page instanceof JsonArray)) {
            return page;
        }
        JsonObject list = new JsonObject();
        list.add("list", (JsonArray) page);
        return ok(list);
    }

    /** One page of the items, or the code 10006 answer for a page past the end. */
    private static Object page(Map<String, String> p, String pageKey, String sizeKey, int size, List<JsonElement> all) {
        int page = num(p.get(pageKey), 1);
        size = num(p.get(sizeKey), size);
        int from = (page - 1) * size;
        if (page > 1 && from >= all.size()) {
            return reply(10006, "没有更多数据");
        }
        return list(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static List<JsonElement> goods(Predicate<JsonObject> filter) {
        return elements(data.getAsJsonArray("goods")).stream().filter(g -> filter.test(g.getAsJsonObject()))
                .collect(Collectors.toList());
    }

    private static JsonArray books(JsonArray ids) {
        JsonArray books = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject b = find(data.getAsJsonArray("books"), "id", id.getAsString());
            if (b != null) {
                b = b.deepCopy();
                b.addProperty("imageUrl", "http://img.app.example/book/" + id.getAsString() + ".png");
                books.add(b);
            }
        }
        return books;
    }

    private static String title(String path, String query) {
        JsonElement title = data.getAsJsonObject("pages").get(query == null ? path : path + "?" + query);
        if (title != null) {
            return title.getAsString();
        }
        JsonObject g = path.startsWith("/coupon/") ? find(data.getAsJsonArray("goods"), "goodsId",
                path.substring(8).replace(".html", "")) : null;
        return g != null ? "领券 " + str(g, "dtitle") : path;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = reply(0, "ok");
        o.add("data", payload);
        return o;
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static List<JsonElement> elements(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    private static JsonArray list(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static List<String> split(String s) {
        return s == null || s.trim().isEmpty() ? List.of() : Arrays.asList(s.trim().split("\\s*,\\s*"));
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                map.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        return map;
    }

    /** A 64x64 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        png.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        png.writeBytes(t);
        png.writeBytes(content);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
