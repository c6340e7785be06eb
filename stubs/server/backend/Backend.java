// Backend replacement (stand-in for the app's own server): the paths of netword.ApiService and the DJX stand-in's djx/*, state in memory, seeded from stubs/server/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replies are {code, msg, data}: 1 success, 4001 unknown token, 0 with a message for a refusal.
 * Gold for a reward scene is eCPM / 10, rounded down; a report counts once per ad_uuid.
 */
public class Backend {

    static final int PER_PAGE = 15;
    static final long MAX_AGE_SECONDS = 300;
    static final long SMS_TTL_MS = 10 * 60 * 1000L;
    static final Set<String> REWARD_SCENES = new HashSet<>(List.of("jiesuo", "zhuijuhongbao", "shouyejili", "nologinzhuijuhongbao"));

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    HttpServer server;

    /** The seed as loaded; sys_config, tables, ads and categories are served from it as they stand. */
    public final JsonObject seed;
    /** Messages received by guanggaowei/recordError, oldest first. */
    public final List<String> errors = Collections.synchronizedList(new ArrayList<>());
    /** Impressions received by jiekou/cweiofcddfehjkld and jiekou/mingming, oldest first. */
    public final List<JsonObject> impressions = Collections.synchronizedList(new ArrayList<>());
    /** While above 0, djx/token is busy: it answers code 5 and counts down (only a test sets it). */
    public int djxTokenBusy;
    /** While set, requests for this path answer 404 (only a test sets it). */
    public String unanswered;

    final List<JsonObject> dramas = new ArrayList<>();
    /** The ranking, most-followed first; hot_list serves its top (a test may shorten it). */
    public final List<JsonObject> hot = new ArrayList<>();
    final Map<String, JsonObject> dramaById = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // mobile|event -> {code, sent at ms}
    final Map<String, User> usersByLogin = new HashMap<>(); // mobile or "wx_"+code
    final Map<String, User> usersByToken = new HashMap<>();
    final Set<String> adUuids = new HashSet<>();
    final Djx djx;
    int lastUserId = 1000;

    /** The user as sent in data.userinfo; transient fields stay on the server. */
    static class User {
        int id, user_id, is_vip, agent_switch, playcount;
        String mobile = "", nickname, username, avatar = "", money = "0";
        String bind_ali_account = "", bind_ali_name = "", is_new = "1", token, vi;
        transient LinkedList<String> history = new LinkedList<>();
    }

    Backend(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("dramas")) {
            JsonObject d = e.getAsJsonObject();
            dramas.add(d);
            dramaById.put(d.get("id").getAsString(), d);
        }
        hot.addAll(dramas);
        hot.sort((a, b) -> Integer.parseInt(b.get("follow_num").getAsString()) - Integer.parseInt(a.get("follow_num").getAsString()));
        djx = new Djx(this);
    }

    public static Backend start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Backend b = new Backend(new Gson().fromJson(text, JsonObject.class));
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    /** One request: query parameters, then the JSON or form body; the token from the "token" header, else the query's or body's "token". */
    static class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;

        String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            r.body = gson.fromJson(text, JsonObject.class);
        } else if (!text.isEmpty()) {
            Map<String, String> form = new HashMap<>();
            parseForm(text, form);
            form.forEach(r.body::addProperty);
        }
        String header = ex.getRequestHeaders().getFirst("token");
        r.token = header != null && !header.isEmpty() ? header : r.query.containsKey("token") ? r.query.get("token") : r.p("token");
        JsonObject reply;
        try {
            reply = path.equals(unanswered) ? null : route(path, r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(e.toString());
        }
        byte[] out = (reply == null ? "{\"code\":0,\"msg\":\"not found\",\"data\":null}" : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    JsonObject route(String path, Req r) {
        switch (path) {
            case "index/sys_config": return ok(seed.get("sys_config"));
            case "table/gettable": return ok(seed.get("tables"));
            case "guanggaowei/getadlist": return adList(r.p("type"));
            case "guanggaowei/info": {
                JsonObject list = adList(r.p("type"));
                return list.get("code").getAsInt() != 1 ? list : ok(list.getAsJsonArray("data").get(0));
            }
            case "guanggaowei/recordError":
                errors.add(r.p("msg"));
                return ok("");
            case "sms/send": return smsSend(r.p("mobile"), r.p("event"));
            case "user/mobilelogin": return mobileLogin(r.p("mobile"), r.p("captcha"));
            case "user/wxlogin": {
                String code = r.p("code");
                if (code == null || code.isEmpty()) return fail("code不能为空");
                return ok(login("wx_" + code, "", "微信用户"));
            }
            case "user/index": {
                User u = usersByToken.get(r.token);
                return u == null ? needLogin() : ok(Collections.singletonMap("userinfo", u));
            }
            case "user/profile": {
                User u = usersByToken.get(r.token);
                if (u == null) return needLogin();
                u.bind_ali_account = r.p("bind_ali_account");
                u.bind_ali_name = r.p("bind_ali_name");
                return ok(Collections.singletonMap("userinfo", u));
            }
            case "shortplay/category": return ok(seed.get("categories"));
            case "shortplay/list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject d : dramas) if (d.get("cid").getAsString().equals(r.p("cid"))) found.add(d);
                JsonObject list = page(found, r.p("page"));
                JsonArray data = list.getAsJsonArray("data");
                // One ad slot a page, after the sixth drama (or the last, on a shorter page).
                if (data.size() > 0) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("isgg", true);
                    JsonArray withSlot = new JsonArray();
                    for (int i = 0; i < data.size(); i++) {
                        withSlot.add(data.get(i));
                        if (i == Math.min(6, data.size()) - 1) withSlot.add(slot);
                    }
                    list.add("data", withSlot);
                }
                return ok(list);
            }
            // The ranking from its top, whatever page is asked.
            case "shortplay/hot_list": return ok(page(hot, "1"));
            case "shortplay/search": {
                String name = r.p("name") == null ? "" : r.p("name");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject d : dramas) if (d.get("display_name").getAsString().contains(name)) found.add(d);
                return ok(page(found, r.p("page")));
            }
            case "shortplay/info": {
                JsonObject d = dramaById.get(r.p("id"));
                if (d == null) return fail("短剧不存在");
                User u = usersByToken.get(r.token);
                if (u != null) {
                    u.history.remove(r.p("id"));
                    u.history.addFirst(r.p("id"));
                }
                return ok(d);
            }
            case "shortplay/history": {
                User u = usersByToken.get(r.token);
                if (u == null) return needLogin();
                List<JsonObject> found = new ArrayList<>();
                for (String id : u.history) found.add(dramaById.get(id));
                return ok(page(found, r.p("page")));
            }
            case "shortplay/delHistory": {
                User u = usersByToken.get(r.token);
                if (u == null) return needLogin();
                u.history.clear();
                return ok("");
            }
            case "jiekou/cweiofcddfehjkld": return guestReport(r.body);
            case "jiekou/mingming": return userReport(usersByToken.get(r.token), r.p("m"));
            default: return djx.route(path, r);
        }
    }

    JsonObject adList(String type) {
        JsonArray list = seed.getAsJsonObject("ads").getAsJsonArray(type);
        return list == null || list.size() == 0 ? fail("暂无广告位") : ok(list);
    }

    JsonObject smsSend(String mobile, String event) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号不正确");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile + "|" + event, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[sms] mobile=" + mobile + " event=" + event + " code=" + code);
        return ok(new JsonObject());
    }

    /** The code last sent to this mobile for the event, for a test standing in for the phone; null if none. */
    public synchronized String smsCode(String mobile, String event) {
        String[] sent = smsCodes.get(mobile + "|" + event);
        return sent == null ? null : sent[0];
    }

    JsonObject mobileLogin(String mobile, String captcha) {
        String[] sent = smsCodes.get(mobile + "|mobilelogin");
        if (sent == null || !sent[0].equals(captcha) || System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_TTL_MS) {
            return fail("验证码不正确");
        }
        smsCodes.remove(mobile + "|mobilelogin");
        return ok(login(mobile, mobile, "用户" + mobile.substring(7)));
    }

    /** Finds or makes the user for this login name, then issues a new token and vi. */
    Map<String, User> login(String loginName, String mobile, String nickname) {
        User u = usersByLogin.get(loginName);
        if (u == null) {
            u = new User();
            u.id = u.user_id = ++lastUserId;
            u.mobile = mobile;
            u.nickname = nickname;
            u.username = loginName;
            usersByLogin.put(loginName, u);
        } else {
            u.is_new = "0";
            usersByToken.remove(u.token);
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        u.vi = Base64.getEncoder().encodeToString(key);
        u.token = java.util.UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(u.token, u);
        return Collections.singletonMap("userinfo", u);
    }

    /** Guest and splash report: once per ad_uuid; a reward scene gets {gold}, the others "". */
    JsonObject guestReport(JsonObject bean) {
        if (!adUuids.add(bean.get("ad_uuid").getAsString())) return fail("重复上报");
        impressions.add(bean);
        String scene = bean.get("scene").getAsString();
        if (!REWARD_SCENES.contains(scene)) return ok("");
        return ok(Collections.singletonMap("gold", String.valueOf(gold(bean))));
    }

    /** Logged-in report: m decrypted with the user's vi, user and time checked, gold credited once per ad_uuid. */
    JsonObject userReport(User u, String m) {
        if (u == null) return needLogin();
        JsonObject bean;
        try {
            byte[] key = Base64.getDecoder().decode(u.vi);
            String urlEncoded = new String(Base64.getDecoder().decode(m), StandardCharsets.UTF_8);
            byte[] cipherText = Base64.getMimeDecoder().decode(URLDecoder.decode(urlEncoded, StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            bean = gson.fromJson(new String(c.doFinal(cipherText), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            return fail("数据解密失败");
        }
        if (!String.valueOf(u.user_id).equals(bean.get("user_id").getAsString())) return fail("用户不符");
        if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(bean.get("time").getAsString())) > MAX_AGE_SECONDS) {
            return fail("请求已过期");
        }
        if (!adUuids.add(bean.get("ad_uuid").getAsString())) return fail("重复上报");
        impressions.add(bean);
        int gold = REWARD_SCENES.contains(bean.get("scene").getAsString()) ? gold(bean) : 0;
        u.money = String.valueOf(Integer.parseInt(u.money) + gold);
        return ok(Collections.singletonMap("gold", String.valueOf(gold)));
    }

    static int gold(JsonObject bean) {
        return (int) (Double.parseDouble(bean.get("ecpm").getAsString()) / 10);
    }

    static JsonObject page(List<JsonObject> all, String pageParam) {
        int page = pageParam == null ? 1 : Math.max(1, Integer.parseInt(pageParam));
        int from = Math.min(all.size(), (page - 1) * PER_PAGE);
        JsonArray data = new JsonArray();
        for (JsonObject d : all.subList(from, Math.min(all.size(), from + PER_PAGE))) data.add(d);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    JsonObject ok(Object data) {
        return reply(1, "ok", data);
    }

    JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    JsonObject needLogin() {
        return reply(4001, "请先登录", null);
    }

    JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", gson.toJsonTree(data));
        return o;
    }
}
