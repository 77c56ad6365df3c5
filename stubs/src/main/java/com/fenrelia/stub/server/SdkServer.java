// Stand-in for the SDK's account/pay server: answers the URLConf behaviours (POST /v3/<path>, JSON in,
// {"errcode","errmsg","data"} out) on 127.0.0.1, with users, tokens, orders and dot events in memory.
package com.fenrelia.stub.server;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class SdkServer {

    static final int OK = 0, ERR = 1, KICKED = 505, INVALID = 508;
    // The SDK's event signing salt (DotEventSend.SALT) and the keys it signs.
    static final String EVENT_SALT = "YOUR_EVENT_SIGN_SALT";
    static final String[] EVENT_KEYS = {"user_id", "player_id", "open_id", "server", "udid", "idfa", "os_version",
            "app_version", "version", "channel", "merchant", "player_create_time", "event_time", "game_uuid", "imei",
            "player_level", "android_id", "platform", "network", "event_content", "event_id"};

    static class User {
        int openId;
        String kind; // guest, account, google, facebook, line, apple
        String username = "", email = "", password = "", nickname = "", birthday = "";
        String token, csrf, tokenExpiration = "";
        long timestamp;
        boolean deleted, guest;
        int register;
    }

    static class Order {
        String outTradeNo, productId, purchaseToken;
        int amount;
        String state = "created";
    }

    private final String appId;
    private final JsonObject config;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextOpenId = 100001, nextOrder = 1;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>(); // every token issued, current or replaced
    private final Map<String, User> byKey = new HashMap<>();   // "guest:udid", "account:name", "google:id", ...
    private final Map<String, User> byCsrf = new HashMap<>();
    private final Map<String, User> lastOnDevice = new HashMap<>();
    private final Map<String, String> deviceChannel = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JsonObject> dotEvents = new ArrayList<>();

    /** The config file is the app's bundled config, named "<app_id>.json". */
    public SdkServer(File appConfigJson) throws IOException {
        String name = appConfigJson.getName();
        appId = name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
        config = Json.parse(Files.readString(appConfigJson.toPath())).asObject();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v3/", this::exchange);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The dot events received (EVENT_DOT bodies whose sign checked out), oldest first. */
    public synchronized List<JsonObject> dotEvents() {
        return List.copyOf(dotEvents);
    }

    /** Set by tests: that many next pay/google_return requests are refused (the store did not confirm them). */
    public volatile int refuseVerifications;

    /** The state of each order (created, paid, closed), by out_trade_no. */
    public synchronized Map<String, String> orderStates() {
        Map<String, String> states = new HashMap<>();
        orders.forEach((no, o) -> states.put(no, o.state));
        return states;
    }

    /**
     * Marks the user deleted, as the user center's web page does (GameCenterActivity code 8): its token stops
     * working and its logins answer a csrf_token until REVOCATION_UNREGISTER brings it back.
     */
    public synchronized boolean markDeleted(String openId) {
        User u = users.get(parseInt(openId));
        if (u == null) return false;
        if (u.deleted) return true;
        u.deleted = true;
        u.csrf = randomHex();
        byCsrf.put(u.csrf, u);
        return true;
    }

    private void exchange(HttpExchange ex) throws IOException {
        JsonObject resp;
        int status = 200;
        String path = ex.getRequestURI().getPath().substring("/v3/".length());
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                resp = answer(ERR, "POST only", null);
            } else {
                resp = handle(path, Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).asObject());
            }
            if (resp == null) {
                status = 404;
                resp = answer(ERR, "unknown path " + path, null);
            }
        } catch (RuntimeException e) {
            resp = answer(ERR, "bad request: " + e.getMessage(), null);
        }
        byte[] out = resp.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers one request, or null for a path the SDK does not use. */
    synchronized JsonObject handle(String path, JsonObject req) {
        Supplier<JsonObject> h = switch (path) {
            case "event/dot" -> () -> eventDot(req);
            case "device/activate" -> () -> activate(req);
            case "app/config" -> () -> answer(OK, "", config);
            case "app/query" -> () -> appQuery(req);
            case "user/account_by_udid" -> () -> accountByUdid(req);
            case "user/guest_login" -> () -> guestLogin(req);
            case "login/account" -> () -> accountLogin(req);
            case "login/google" -> () -> providerLogin(req, "google", str(req, "userId"), "login_token");
            case "login/facebook" -> () -> providerLogin(req, "facebook", str(req, "user_id"), "input_token");
            case "login/line" -> () -> providerLogin(req, "line", subject(str(req, "token")), "token");
            case "login/apple" -> () -> providerLogin(req, "apple", subject(str(req, "token")), "token");
            case "bind/google" -> () -> bind(req, "google", str(req, "userId"), "login_token");
            case "bind/facebook" -> () -> bind(req, "facebook", str(req, "user_id"), "input_token");
            case "bind/line" -> () -> bind(req, "line", subject(str(req, "token")), "token");
            case "bind/apple" -> () -> bind(req, "apple", subject(str(req, "token")), "token");
            case "user/verify_token" -> () -> verifyToken(req);
            case "user/del_user_cancel" -> () -> revoke(req);
            case "user/set_game_role" -> () -> setRole(req);
            case "identity/japan" -> () -> identityJapan(req);
            case "pay/google_order" -> () -> payOrder(req);
            case "pay/google_return", "pay/google_subscription_return" -> () -> payReturn(req);
            case "pay/close" -> () -> payClose(req);
            case "user/send_verify_code", "user/forget_password_code", "user/forget_password",
                    "user/forget_password_modify", "login/kakao", "login/naver" ->
                    () -> answer(ERR, "not offered by this server", null);
            default -> null;
        };
        if (h == null) return null;
        // Every request but the dot event carries the common params (FTUtil.getCommonParams).
        if (!path.equals("event/dot") && !appId.equals(str(req, "app_id"))) return answer(ERR, "unknown app_id", null);
        return h.get();
    }

    private JsonObject activate(JsonObject req) {
        String udid = str(req, "open_udid");
        if (udid.isEmpty()) return answer(ERR, "open_udid missing", null);
        String channel = deviceChannel.computeIfAbsent(udid, k -> str(req, "channel").matches("\\d{1,9}") ? str(req, "channel") : "1");
        return answer(OK, "", Json.object().add("channel", Integer.parseInt(channel)));
    }

    private JsonObject appQuery(JsonObject req) {
        User u = byToken.get(str(req, "access_token"));
        if (u == null || u.deleted || !str(req, "open_id").equals(String.valueOf(u.openId)))
            return answer(INVALID, "login expired, please log in again", null);
        if (!u.token.equals(str(req, "access_token")))
            return answer(KICKED, "this account logged in elsewhere", null);
        return answer(OK, "", null);
    }

    private JsonObject accountByUdid(JsonObject req) {
        String udid = str(req, "udid");
        if (udid.isEmpty()) return answer(ERR, "udid missing", null);
        User last = lastOnDevice.get(udid);
        return answer(OK, "", Json.object().add("exist", last == null ? 0 : 1).add("hasGuest", last != null && last.guest ? 1 : 0));
    }

    private JsonObject guestLogin(JsonObject req) {
        String udid = str(req, "udid");
        if (udid.isEmpty()) return answer(ERR, "udid missing", null);
        User u = byKey.get("guest:" + udid);
        if (u == null) {
            u = newUser("guest", "guest:" + udid);
            u.guest = true;
            u.nickname = "Guest" + u.openId;
        }
        return login(u, req);
    }

    private JsonObject accountLogin(JsonObject req) {
        String name = str(req, "username").isEmpty() ? str(req, "email") : str(req, "username");
        String password = str(req, "password");
        if (name.isEmpty() || password.isEmpty()) return answer(ERR, "account and password are required", null);
        User u = byKey.get("account:" + name.toLowerCase());
        if (u == null) {
            u = newUser("account", "account:" + name.toLowerCase());
            u.password = password;
            if (name.contains("@")) u.email = name;
            else u.username = name;
            u.nickname = name;
        } else if (!u.password.equals(password)) {
            return answer(ERR, "wrong account or password", null);
        }
        return login(u, req);
    }

    private JsonObject providerLogin(JsonObject req, String kind, String id, String tokenField) {
        if (id.isEmpty() || str(req, tokenField).isEmpty() || str(req, "login_way_id").isEmpty())
            return answer(ERR, kind + " sign-in data missing", null);
        User u = byKey.get(kind + ":" + id);
        if (u == null) u = newUser(kind, kind + ":" + id);
        if (!str(req, "nickname").isEmpty()) u.nickname = str(req, "nickname");
        if (kind.equals("apple")) u.tokenExpiration = appleExpiration(req);
        return login(u, req);
    }

    private JsonObject bind(JsonObject req, String kind, String id, String tokenField) {
        User u = current(req);
        if (u == null) return answer(INVALID, "login expired, please log in again", null);
        if (id.isEmpty() || str(req, tokenField).isEmpty() || str(req, "login_way_id").isEmpty())
            return answer(ERR, kind + " sign-in data missing", null);
        User owner = byKey.get(kind + ":" + id);
        if (owner != null && owner != u) return answer(ERR, "this " + kind + " account is bound to another user", null);
        byKey.put(kind + ":" + id, u);
        if (!str(req, "nickname").isEmpty()) u.nickname = str(req, "nickname");
        if (u.guest) {
            u.guest = false;
            u.kind = kind;
            byKey.values().removeIf(v -> v == u);
            byKey.put(kind + ":" + id, u);
        }
        if (kind.equals("apple")) u.tokenExpiration = appleExpiration(req);
        return answer(OK, "", Json.object().add("nickname", u.nickname).add("user_entity", entity(u, req)));
    }

    private JsonObject verifyToken(JsonObject req) {
        User u = byToken.get(str(req, "access_token"));
        if (u == null || !str(req, "open_id").equals(String.valueOf(u.openId)))
            return answer(KICKED, "login expired, please log in again", null);
        if (u.deleted) return deletedAnswer(u, req);
        if (!u.token.equals(str(req, "access_token")))
            return answer(KICKED, "this account logged in elsewhere", null);
        u.timestamp = System.currentTimeMillis() / 1000;
        u.register = 0;
        return answer(OK, "", Json.object().add("nickname", u.nickname).add("user_entity", entity(u, req)));
    }

    private JsonObject revoke(JsonObject req) {
        User u = byCsrf.remove(str(req, "csrf_token"));
        if (u == null) return answer(ERR, "unknown csrf_token", null);
        u.deleted = false;
        u.csrf = null;
        return login(u, req);
    }

    private JsonObject setRole(JsonObject req) {
        User u = current(req);
        if (u == null) return answer(INVALID, "login expired, please log in again", null);
        if (str(req, "role_id").isEmpty() || str(req, "server_id").isEmpty())
            return answer(ERR, "role_id and server_id are required", null);
        return answer(OK, "", null);
    }

    private JsonObject identityJapan(JsonObject req) {
        User u = current(req);
        if (u == null) return answer(INVALID, "login expired, please log in again", null);
        String birthday = str(req, "birthday");
        try {
            if (LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now()))
                return answer(ERR, "birthday is in the future", null);
        } catch (RuntimeException e) {
            return answer(ERR, "birthday must be yyyyMMdd", null);
        }
        u.birthday = birthday;
        return answer(OK, "", Json.object().add("identity_no", birthday));
    }

    private JsonObject payOrder(JsonObject req) {
        User u = current(req);
        if (u == null) return answer(INVALID, "login expired, please log in again", null);
        JsonValue amount = req.get("amount"), payWay = req.get("pay_way_id");
        if (str(req, "product_id").isEmpty() || amount == null || !amount.isNumber() || amount.asInt() < 0
                || payWay == null || !payWay.isNumber())
            return answer(ERR, "product_id, amount and pay_way_id are required", null);
        Order o = new Order();
        o.outTradeNo = appId + System.currentTimeMillis() / 1000 + String.format("%05d", nextOrder++);
        o.productId = str(req, "product_id");
        o.amount = amount.asInt();
        orders.put(o.outTradeNo, o);
        return answer(OK, "", Json.object().add("out_trade_no", o.outTradeNo).add("product_id", o.productId).add("amount", o.amount));
    }

    private JsonObject payReturn(JsonObject req) {
        Order o = orders.get(str(req, "out_trade_no"));
        String token = str(req, "purchase_token");
        if (o == null || token.isEmpty()) return answer(ERR, "unknown order or purchase_token missing", null);
        if (refuseVerifications > 0) {
            refuseVerifications--;
            return answer(ERR, "the store did not confirm the purchase", null);
        }
        if (o.state.equals("paid")) return token.equals(o.purchaseToken) ? answer(2, "order already delivered", null)
                : answer(ERR, "purchase_token does not match the order", null);
        if (o.state.equals("closed")) return answer(ERR, "order is closed", null);
        o.state = "paid";
        o.purchaseToken = token;
        return answer(OK, "", Json.object().add("out_trade_no", o.outTradeNo).add("product_id", o.productId));
    }

    private JsonObject payClose(JsonObject req) {
        Order o = orders.get(str(req, "out_trade_no"));
        if (o == null) return answer(ERR, "unknown order", null);
        if (o.state.equals("paid")) return answer(ERR, "order is already paid", null);
        o.state = "closed";
        return answer(OK, "", null);
    }

    private JsonObject eventDot(JsonObject req) {
        if (str(req, "event_id").isEmpty()) return answer(ERR, "event_id missing", null);
        StringBuilder sb = new StringBuilder();
        String[] keys = EVENT_KEYS.clone();
        java.util.Arrays.sort(keys);
        for (String k : keys) {
            JsonValue v = req.get(k);
            String s = v == null ? "" : v.isString() ? v.asString() : v.isNumber() ? String.valueOf(v.asInt()) : "";
            sb.append(k).append('=').append(s).append('&');
        }
        if (!md5(sb.append(EVENT_SALT).toString()).equalsIgnoreCase(str(req, "sign")))
            return answer(ERR, "bad sign", null);
        dotEvents.add(Json.parse(req.toString()).asObject());
        return answer(OK, "", null);
    }

    private User newUser(String kind, String key) {
        User u = new User();
        u.openId = nextOpenId++;
        u.kind = kind;
        u.register = 1;
        users.put(u.openId, u);
        byKey.put(key, u);
        return u;
    }

    /** Issues a new token (the previous one is now "replaced"), or answers the csrf_token of a deleted user. */
    private JsonObject login(User u, JsonObject req) {
        if (u.deleted) return deletedAnswer(u, req);
        u.token = randomHex();
        u.timestamp = System.currentTimeMillis() / 1000;
        byToken.put(u.token, u);
        if (!str(req, "open_udid").isEmpty()) lastOnDevice.put(str(req, "open_udid"), u);
        JsonObject data = Json.object().add("nickname", u.nickname).add("user_entity", entity(u, req));
        if (u.kind.equals("apple")) data.add("token_expiration_time", Long.parseLong(u.tokenExpiration));
        u.register = 0;
        return answer(OK, "", data);
    }

    private JsonObject deletedAnswer(User u, JsonObject req) {
        JsonObject data = Json.object().add("csrf_token", u.csrf).add("nickname", u.nickname);
        if (u.kind.equals("apple")) data.add("token_expiration_time", Long.parseLong(appleExpiration(req)));
        return answer(OK, "", data);
    }

    private JsonObject entity(User u, JsonObject req) {
        String ts = String.valueOf(u.timestamp);
        JsonObject e = Json.object()
                .add("open_id", String.valueOf(u.openId))
                .add("access_token", u.token)
                .add("timestamp", ts)
                .add("sign", md5("access_token=" + u.token + "&app_id=" + appId + "&open_id=" + u.openId + "&timestamp=" + ts))
                .add("username", u.username)
                .add("email", u.email)
                .add("phone", "")
                .add("nickname", u.nickname)
                .add("is_guest", u.guest ? 1 : 0)
                .add("is_official", u.kind.equals("account") ? 1 : 0)
                .add("channel", String.valueOf(channelOf(u)))
                .add("register", u.register)
                .add("has_real_auth", 0)
                .add("identity_no", u.birthday)
                .add("real_name", "")
                .add("has_set_username", u.kind.equals("account") ? 1 : 0);
        if (u.kind.equals("apple")) e.add("token_expiration_time", u.tokenExpiration);
        return e;
    }

    /** The login type of the user's way (AppConfigEntity.LoginWayType), which the SDK reads as the channel. */
    private static int channelOf(User u) {
        switch (u.kind) {
            case "guest": return 96;
            case "account": return u.email.isEmpty() ? 99 : 100;
            case "apple": return 103;
            case "facebook": return 104;
            case "google": return 105;
            default: return 108;
        }
    }

    private User current(JsonObject req) {
        User u = byToken.get(str(req, "access_token"));
        if (u == null || u.deleted || !u.token.equals(str(req, "access_token"))
                || !str(req, "open_id").equals(String.valueOf(u.openId))) return null;
        return u;
    }

    private String appleExpiration(JsonObject req) {
        String t = str(req, "token_expiration_time");
        return t.matches("\\d+") ? t : String.valueOf(System.currentTimeMillis() / 1000 + 86400);
    }

    /** The subject of a JWT-shaped token (payload "sub"); a LINE token "<userId>.<random>" names its user before the dot. */
    private static String subject(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                String sub = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                        .asObject().getString("sub", "");
                if (!sub.isEmpty()) return sub;
            } catch (RuntimeException ignored) {
            }
        }
        return parts[0];
    }

    private static JsonObject answer(int code, String msg, JsonObject data) {
        return Json.object().add("errcode", code).add("errmsg", msg).add("data", data == null ? Json.object() : data);
    }

    private static String str(JsonObject o, String key) {
        JsonValue v = o.get(key);
        return v == null ? "" : v.isString() ? v.asString() : v.isNumber() ? v.toString() : "";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Manual run: [port (default 8866)] [config JSON (default: the one .json in src/main/assets)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        File config;
        if (args.length > 1) {
            config = new File(args[1]);
        } else {
            File[] found = new File("src/main/assets").listFiles((d, n) -> n.endsWith(".json"));
            if (found == null || found.length != 1) throw new IOException("give the config JSON path: no single .json in src/main/assets");
            config = found[0];
        }
        SdkServer s = new SdkServer(config);
        s.start(port);
        System.out.println("SDK server stand-in at " + s.baseUrl() + "v3/ (config " + config + "); Ctrl-C stops it");
    }
}
