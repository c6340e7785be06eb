/*
 * Tests the rewarded-ad eCPM report path against the test backend, with results read from the
 * callback and from the user's stored balance. The first test logs a user in and shows a reward ad
 * through AdUtilBox.goADjili. It checks that the gold passed to the callback equals the user's
 * money, then resends the same ad_uuid through printShowInfo and expects "重复上报" with the balance
 * unchanged. The second test sends one report under another user's uid and one hand-built report
 * dated 600 s back. It expects "用户不符" and "请求已过期", with no gold and both balances left at "0".
 */
package com.meldemex.qpgdj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.newactivity.bean.ECPMBean;
import com.meldemex.qpgdj.newactivity.util.AesUtil;
import com.windmill.sdk.models.AdInfo;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The encrypted eCPM report (jiekou/mingming) of a logged-in user's rewarded ad: gold once per ad_uuid. */
public class EcpmReportTest extends AppTestBase {
    /**
     * A CopyOnWriteArrayList lets gold() iterate while the callback keeps appending, without a
     * ConcurrentModificationException.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * Each callback call is kept as "status:num"; status 100 with num 35 becomes "100:35", which
     * gold() parses.
     */
    private final AdUtilBox.Companion.Callback callback = (status, num) -> results.add(status + ":" + num);

    @Test
    public void rewardedAdCreditsGoldOncePerAdUuid() throws Exception {
        JsonObject user = loginAs("13940000021");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdUtilBox.Companion.goADjili(user.get("id").getAsInt(), activity, "reward_drama", "jiesuo", "", callback);
        until(() -> gold() != null);
        // A credited ad must pay a nonzero amount.
        assertNotEquals("0", gold());
        assertEquals(gold(), money(user));

        String adUuid = null;
        // Keeps the ad_uuid of the last impression the backend logged for this user_id, so the
        // resend reuses exactly the uuid that was just credited.
        for (JsonObject seen : backend.impressions) {
            if (seen.get("user_id").getAsString().equals(user.get("user_id").getAsString())) adUuid = seen.get("ad_uuid").getAsString();
        }
        // The error count is taken as a snapshot so the wait below searches only new entries; with
        // 3 earlier errors it looks at subList(3, size).
        int errors = backend.errors.size();
        AdUtilBox.Companion.printShowInfo(new AdInfo("reward_drama"), "again", "jiesuo", "", "100", true,
                UUID.fromString(adUuid), activity, "4", callback);
        until(() -> backend.errors.subList(errors, backend.errors.size()).contains("重复上报"));
        // The balance still equals the single credit, so the duplicate paid nothing.
        assertEquals(gold(), money(user));
    }

    @Test
    public void staleOrForeignReportIsRefused() throws Exception {
        JsonObject other = loginAs("13940000022");
        JsonObject user = loginAs("13940000023");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int errors = backend.errors.size();

        MySelfInfo.getInstance().setUid(other.get("user_id").getAsInt()); // reports for another user
        AdUtilBox.Companion.printShowInfo(new AdInfo("reward_drama"), "t", "jiesuo", "", "100", true,
                UUID.randomUUID(), activity, "4", callback);
        until(() -> backend.errors.subList(errors, backend.errors.size()).contains("用户不符"));

        ECPMBean bean = new ECPMBean(); // a report made ten minutes ago, encoded as EcpmLogObserver does
        bean.setEcpm("100");
        bean.setScene("jiesuo");
        bean.setUser_id(user.get("user_id").getAsString());
        bean.setAd_uuid(UUID.randomUUID().toString());
        // Unix seconds minus 600 puts the report ten minutes in the past, which the backend must
        // refuse as expired.
        bean.setTime(String.valueOf(System.currentTimeMillis() / 1000 - 600));
        // The AES key comes from the user's "vi" field through AesUtil.decodeString, and the
        // bean's JSON is CBC-encrypted with it.
        String aes = AesUtil.INSTANCE.cbcEncode(AesUtil.INSTANCE.decodeString(user.get("vi").getAsString()), new Gson().toJson(bean));
        // The ciphertext is URL-encoded, and its UTF-8 bytes are Base64-encoded to form the m
        // parameter.
        String m = Base64.getEncoder().encodeToString(URLEncoder.encode(aes, "UTF-8").getBytes(StandardCharsets.UTF_8));
        AdUtilBox.Companion.postECPM(m, bean.getTime(), activity, callback, "jiesuo", "100");
        until(() -> backend.errors.subList(errors, backend.errors.size()).contains("请求已过期"));

        // Neither refused report produced a status-100 result or changed either balance.
        assertNull(gold());
        assertEquals("0", money(user));
        assertEquals("0", money(other));
    }

    /** The gold that a credited report (status 100) passed to the callback, or null. */
    private String gold() {
        // The first "100:" entry wins; substring(4) strips the prefix, so "100:35" gives "35".
        for (String r : results) if (r.startsWith("100:")) return r.substring(4);
        return null;
    }

    /**
     * Reads data.userinfo.money from user/index with the user's token, as a string such as "0".
     */
    private static String money(JsonObject user) throws Exception {
        return post("user/index", "{\"token\":\"" + user.get("token").getAsString() + "\"}")
                .getAsJsonObject("data").getAsJsonObject("userinfo").get("money").getAsString();
    }
}
