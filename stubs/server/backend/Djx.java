// Backend replacement (stand-in for the app's own server): the djx/* requests of the DJX stand-in (token, rec switch, did bind, dynamic config, drama catalogue).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Shapes as /work/coord/djx-api.md gives them; users are keyed by device id, or by ouid after a signed media login. */
class Djx {
    static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    final Backend b;
    final Map<String, DjxUser> users = new HashMap<>(); // "did:"+did or "ouid:"+ouid
    final Map<String, DjxUser> byToken = new HashMap<>();
    final Map<String, JsonObject> dramaByMovieId = new HashMap<>();
    int lastUserId = 5000;

    static class DjxUser {
        String userId, ouid = "", loginType = "";
        boolean recommendSwitch = true;
        final Set<String> dids = new HashSet<>();
    }

    Djx(Backend b) {
        this.b = b;
        for (JsonObject d : b.dramas) dramaByMovieId.put(d.get("third_movie_id").getAsString(), d);
    }

    JsonObject route(String path, Backend.Req r) {
        switch (path) {
            case "djx/token": return token(r.p("did"), r.p("ouid_params"));
            case "djx/user/rec_switch": {
                DjxUser u = byToken.get(r.p("access_token"));
                if (u == null) return refuse(3, "token invalid");
                u.recommendSwitch = Boolean.parseBoolean(r.p("enable"));
                return b.ok(null);
            }
            case "djx/user/bind_did": {
                DjxUser u = byToken.get(r.p("access_token"));
                if (u == null) return refuse(3, "token invalid");
                u.dids.add(r.p("did"));
                return b.ok(null);
            }
            case "djx/dynamic": {
                JsonObject data = new JsonObject();
                data.add("model", b.seed.getAsJsonObject("djx").get("model"));
                return b.ok(data);
            }
            case "djx/drama": return drama(r.p("ids"));
            default: return null;
        }
    }

    /** The device user for did, or the media user of a signed ouid_params; a new token each time. */
    JsonObject token(String did, String ouidParams) {
        if (did == null || did.isEmpty()) return refuse(11, "did invalid");
        if (b.djxTokenBusy > 0) {
            b.djxTokenBusy--;
            return refuse(5, "server busy");
        }
        String key = "did:" + did;
        String ouid = "";
        if (ouidParams != null) {
            int at = ouidParams.lastIndexOf("&sign=");
            Map<String, String> params = new HashMap<>();
            if (at > 0) Backend.parseForm(ouidParams.substring(0, at), params);
            String secureKey = b.seed.getAsJsonObject("djx").get("secure_key").getAsString();
            if (at < 0 || params.get("ouid") == null || params.get("ouid").isEmpty()
                    || !sha256Hex(ouidParams.substring(0, at) + secureKey).equals(ouidParams.substring(at + 6))) {
                return refuse(2, "sign error");
            }
            ouid = params.get("ouid");
            key = "ouid:" + ouid;
        }
        DjxUser u = users.get(key);
        if (u == null) {
            u = new DjxUser();
            u.userId = String.valueOf(++lastUserId);
            u.ouid = ouid;
            u.loginType = ouid.isEmpty() ? "" : "media";
            users.put(key, u);
        }
        u.dids.add(did);
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, u);

        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userId", u.userId);
        userInfo.addProperty("userType", 1);
        userInfo.addProperty("userOUID", u.ouid);
        userInfo.addProperty("loginType", u.loginType);
        userInfo.addProperty("recommendSwitch", u.recommendSwitch);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("expiresIn", EXPIRES_IN_SECONDS);
        data.addProperty("minInterval", 0);
        data.addProperty("enabled", true);
        data.add("userInfo", userInfo);
        JsonObject reply = b.ok(data);
        reply.addProperty("requestId", UUID.randomUUID().toString());
        reply.addProperty("did", did);
        return reply;
    }

    /** The seed dramas for the given third_movie_ids, in the order asked; unknown ids are left out. */
    JsonObject drama(String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject d = dramaByMovieId.get(id.trim());
            if (d == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Long.parseLong(id.trim()));
            o.addProperty("title", d.get("display_name").getAsString());
            o.addProperty("total", Integer.parseInt(d.get("total_count").getAsString()));
            o.addProperty("status", d.get("status").getAsInt());
            o.addProperty("icpNumber", d.get("icp_number").getAsString());
            o.addProperty("desc", d.get("intro").getAsString());
            out.add(o);
        }
        return b.ok(out);
    }

    JsonObject refuse(int code, String msg) {
        return b.reply(code, msg, null);
    }

    static String sha256Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
