/*
 * Tests DJXHolder.init against the test backend and the drama SDK stubs, through the start()
 * helper, which waits for the start result and, on success, for a dynamic config delivery. The
 * token test checks the djxsdk_token cache ("tk", and "ti" about 30 days ahead), that a fresh
 * token is reused and refetched when its expiry is near, and that the device id reaches "did".
 * Other tests expect one retry on a busy token server, failure when the server is down, and
 * dynamic config edits reaching DrawCodeApplier and SettingsHelper. Backend seed edits are undone
 * in finally blocks so later tests see the defaults.
 */
package com.meldemex.qpgdj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import backend.Backend;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.bytedance.sdk.djx.proguard.dynamic.DrawCodeApplier;
import com.bytedance.sdk.djx.proguard.dynamic.DynamicManager;
import com.bytedance.sdk.djx.proguard.setting.SettingsHelper;
import com.bytedance.sdk.djx.proguard.token.TokenHelper;
import com.bytedance.sdk.djx.utils.DeviceIdHelper;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.AppTestBase;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The drama SDK's start, as App runs it, through the project's TokenHelper, DidBindHelper and dynamic config. */
public class DJXHolderTest extends AppTestBase {
    /**
     * 24 * 3600 is int 86,400, and multiplying by 1000L gives long 86,400,000; 30 * DAY =
     * 2,592,000,000 would overflow an int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void startFetchesTokenUsesItsCacheAndRefreshesItWhenDue() {
        assertTrue(start());
        String first = TokenHelper.getInstance().getToken();
        SharedPreferences cache = prefs("djxsdk_token");
        assertEquals(first, cache.getString("tk", null));
        // The expiry must be about 30 days from now, with 60,000 ms of slack for the time the
        // start took.
        assertEquals(System.currentTimeMillis() + 30 * DAY, cache.getLong("ti", 0), 60_000);
        SharedPreferences bind = prefs("djxsdk_bind");
        // The device id lands in djxsdk_bind on its own schedule, so it is waited for rather than
        // asserted at once.
        until(() -> DeviceIdHelper.getDeviceId().equals(bind.getString("did", null)));

        // A second start with an unexpired cache must return the same token without fetching a new
        // one.
        assertTrue(start());
        assertEquals(first, TokenHelper.getInstance().getToken());

        // With expiry only 6 days off the token counts as due, so start must fetch a new one and
        // push "ti" back to 30 days.
        cache.edit().putLong("ti", System.currentTimeMillis() + 6 * DAY).apply(); // as 24 days later
        assertTrue(start());
        String second = TokenHelper.getInstance().getToken();
        assertNotEquals(first, second);
        assertEquals(second, cache.getString("tk", null));
        assertEquals(System.currentTimeMillis() + 30 * DAY, cache.getLong("ti", 0), 60_000);

        cache.edit().remove("did").apply(); // a fresh token whose reply named no device
        assertTrue(start());
        // start must write the device id into the token cache again when "did" is missing.
        assertEquals(DeviceIdHelper.getDeviceId(), cache.getString("did", null));
    }

    @Test
    public void busyTokenServerIsAskedOnceMore() {
        // Two busy answers cover the first ask and its single retry, so start fails, and the
        // counter shows both were used.
        backend.djxTokenBusy = 2;
        assertFalse(start());
        assertEquals(0, backend.djxTokenBusy);

        // One busy answer is absorbed by the retry, so start succeeds.
        backend.djxTokenBusy = 1;
        assertTrue(start());
        assertEquals(0, backend.djxTokenBusy);
    }

    @Test
    public void startFailsWhenTheServerIsUnreachable() throws Exception {
        backend.stop();
        try {
            assertFalse(start());
        } finally {
            // Restarts the backend on baseUrl()'s port so later requests reach it again, even when
            // the assertion fails.
            backend = Backend.start(URI.create(baseUrl()).getPort());
        }
    }

    @Test
    public void dynamicConfigUpdatesReachCodeIdsAndSettings() {
        JsonObject model = backend.seed.getAsJsonObject("djx").getAsJsonObject("model");
        DJXWidgetDrawParams feed = new DJXWidgetDrawParams();
        // With mDrawContentType 1 the params get the feed code ids; draw keeps the default 0 and
        // gets the small-draw ids.
        feed.mDrawContentType = 1;
        DJXWidgetDrawParams draw = new DJXWidgetDrawParams();
        try {
            synchronized (backend) {
                model.addProperty("feedCodeId", "feed-t4");
                model.getAsJsonObject("config").addProperty("switchState", 0);
            }
            assertTrue(start());
            // applyCodeIds is repeated inside the wait because "feed-t4" appears only once the
            // updated model has been set.
            until(() -> {
                DrawCodeApplier.applyCodeIds(feed);
                return "feed-t4".equals(feed.mAdCodeId);
            });
            assertEquals("feed-t4", feed.mNativeAdCodeId);
            DrawCodeApplier.applyCodeIds(draw);
            assertEquals(model.get("smallDrawCodeId").getAsString(), draw.mAdCodeId);
            assertEquals(model.get("smallDrawNativeCodeId").getAsString(), draw.mNativeAdCodeId);
            // switchState 0 from the config turns settings off; the force flag overrides it.
            assertFalse(SettingsHelper.isEnabled());
            SettingsHelper.setForceEnabled(true);
            assertTrue(SettingsHelper.isEnabled());
        } finally {
            // The force flag and the seed are reset in finally so a failure here does not leak
            // into other tests.
            SettingsHelper.setForceEnabled(false);
            synchronized (backend) {
                model.addProperty("feedCodeId", "feed1");
                model.getAsJsonObject("config").addProperty("switchState", 1);
            }
        }
        // A fresh update carries the restored seed, so settings come back on and the feed id
        // returns to "feed1".
        DynamicManager.getInstance().update();
        until(SettingsHelper::isEnabled);
        DrawCodeApplier.applyCodeIds(feed);
        assertEquals("feed1", feed.mAdCodeId);
    }

    /** DJXHolder.init as App.initValue calls it; the reported start result, once a started SDK's dynamic config has come too. */
    private static boolean start() {
        // A new listener is added on every call, and only configs delivered after this point are
        // counted.
        AtomicReference<Boolean> started = new AtomicReference<>();
        AtomicInteger configs = new AtomicInteger();
        DynamicManager.getInstance().addListener(data -> configs.incrementAndGet());
        DJXHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), ok -> {
            started.set(ok);
            return Unit.INSTANCE;
        });
        // Ends once the result is known and either a config arrived or the start failed; ok=false
        // returns at once, while ok=true waits for configs > 0.
        until(() -> started.get() != null && (configs.get() > 0 || !started.get()));
        return started.get();
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }
}
