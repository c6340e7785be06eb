/*
 * Robolectric tests of the launcher splash screen. They cover the consent dialog on first start,
 * the splash ad reports sent to the test backend and the hand-off to MainActivity. They also cover
 * the splash started with a "huanxing" extra when the app returns from the background. Ad reports
 * are read from backend.impressions starting at an index taken just before the action, then
 * filtered by scene, so reports from earlier steps or tests are not counted. Every controller
 * added to the list is torn down after each test. Tests that change the backend seed put it back
 * in a finally block. Several tests set firstLaunch to false, which skips the consent dialog.
 */
package com.meldemex.qpgdj.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.App;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.MainActivity;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.util.SharedPreferencesUtils;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher splash with its consent dialog and splash ads, and the splash on return from background. */
public class SplashStartTest extends AppTestBase {
    /**
     * Controllers added here are paused, stopped and destroyed after each test, so their
     * activities do not outlive it.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Records the app's String events (e.g. "初始化成功"). */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        /**
         * By default EventBus calls this on the posting thread for each String event posted while
         * the object is registered. EventBus requires both the class and the method to be public.
         */
        @Subscribe
        public void on(String event) {
            seen.add(event);
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    /**
     * setup() creates, starts and resumes the activity. The controller is kept for tearDown, and
     * run(300) lets the dialog or the first ad step appear.
     */
    private QingPingGuoSplashActivity splash(Intent intent) {
        ActivityController<QingPingGuoSplashActivity> c = Robolectric.buildActivity(QingPingGuoSplashActivity.class, intent).setup();
        controllers.add(c);
        run(300);
        return c.get();
    }

    private static View confirm(QingPingGuoSplashActivity a) {
        // Returns null when the consent dialog's confirm view is not in the window. The tests use
        // that null to check the dialog was not shown.
        return a.getWindow().getDecorView().findViewById(R.id.confirm_text);
    }

    /** The guest reports made since the given index for the given scene, by placement. */
    private static List<String> placements(int from, String scene) {
        List<String> out = new ArrayList<>();
        // The tail of the list is copied before the loop because reports can still arrive while
        // the test reads them. For example, with from = 4 and seven reports in total, only entries
        // 4 to 6 are checked, and the prime_rit of each kaiping entry is collected.
        for (JsonObject o : new ArrayList<>(backend.impressions.subList(from, backend.impressions.size()))) {
            if (scene.equals(o.get("scene").getAsString())) out.add(o.get("prime_rit").getAsString());
        }
        return out;
    }

    private static Intent launcher() {
        // Builds the same action-and-category intent a home-screen launch sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void coldStartShowsConsentThenSplashAdsThenMain() {
        int from = backend.impressions.size();
        QingPingGuoSplashActivity first = splash(launcher());
        assertTrue(showsText(first.getWindow().getDecorView(), "用户协议和隐私政策"));
        // Takes the container of the message text. If its visible rectangle is as wide as the
        // container itself, the text is not clipped sideways.
        View box = (View) first.getWindow().getDecorView().findViewById(R.id.msg_text).getParent();
        Rect shown = new Rect();
        box.getGlobalVisibleRect(shown);
        assertEquals(box.getWidth(), shown.width()); // the message wraps inside the dialog, nothing cut off
        // Confirming consent must start MainActivity and finish the splash. All three splash
        // placements must also be reported under the kaiping scene.
        confirm(first).performClick();
        Intent[] next = new Intent[1];
        until(() -> next[0] != null || (next[0] = nextStarted(first)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The last report may still be on its way when MainActivity starts.
        until(() -> placements(from, "kaiping").containsAll(Arrays.asList("splash1", "splash2", "splash3")));

        // A second launch in the same run must skip the dialog entirely, so confirm returns null.
        // next[0] is cleared so the wait catches the new intent rather than the old one.
        QingPingGuoSplashActivity later = splash(launcher());
        assertNull(confirm(later));
        next[0] = null;
        until(() -> next[0] != null || (next[0] = nextStarted(later)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void cancelOnConsentFinishesWithoutInitAndAsksAgain() {
        Events events = new Events();
        // The subscriber records String events so the test can check that cancelling posts no
        // "初始化成功".
        EventBus.getDefault().register(events);
        try {
            QingPingGuoSplashActivity first = splash(launcher());
            first.getWindow().getDecorView().findViewById(R.id.cancel_text).performClick();
            // Two seconds of pumping give any delayed start-up work time to show up before the
            // checks run.
            run(2000);
            assertTrue(first.isFinishing());
            assertNull(nextStarted(first));
            assertFalse(events.seen.toString(), events.seen.contains("初始化成功"));
            // The stored useruuid has to stay at its empty default. A fresh splash must then ask
            // for consent again.
            assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("useruuid", ""));
            assertTrue(confirm(splash(launcher())).isShown());
        } finally {
            // Unregistering keeps this subscriber from receiving the events of later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void splashImpressionCountsOncePerAdUuid() throws Exception {
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).setParam("firstLaunch", false);
        int from = backend.impressions.size();
        // This splash runs the return-from-background path. The test waits until the splash has
        // finished and all three placements are reported.
        QingPingGuoSplashActivity a = splash(new Intent().putExtra("huanxing", 1));
        until(() -> a.isFinishing() && placements(from, "kaiping").containsAll(List.of("splash1", "splash2", "splash3")));
        List<JsonObject> reports = new ArrayList<>(backend.impressions.subList(from, backend.impressions.size()));
        Set<String> uuids = new HashSet<>();
        for (JsonObject o : reports) uuids.add(o.get("ad_uuid").getAsString());
        // Every report must carry its own ad_uuid, so the set of uuids is as large as the list of
        // reports.
        assertEquals(reports.size(), uuids.size());
        // Sending the first report to the backend a second time must be refused with the "重复上报"
        // message.
        JsonObject again = post("jiekou/cweiofcddfehjkld", reports.get(0).toString());
        assertEquals("重复上报", again.get("msg").getAsString());
    }

    @Test
    public void returnFromBackgroundShowsSplashAdThenFinishes() {
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).setParam("firstLaunch", false);
        // Pausing and stopping MainActivity has to clear App's foreground flag. Resuming it must
        // then start the splash with huanxing set to 1.
        freshProcess();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        run(300);
        main.pause().stop();
        assertFalse(App.Companion.isForeground());
        main.restart().start().resume();
        Intent back = nextStarted(main.get());
        assertEquals(QingPingGuoSplashActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("huanxing", 0));
        int from = backend.impressions.size();
        QingPingGuoSplashActivity a = splash(back);
        until(a::isFinishing);
        // That splash must report splash1 and finish without starting any other screen.
        assertTrue(placements(from, "kaiping").contains("splash1"));
        assertNull(nextStarted(a));
    }

    @Test
    public void unreadableConfigAndOnePlacementStillShowTheAdThenMain() {
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).setParam("firstLaunch", false);
        // The test keeps only the first splash ad under key "0" and replaces sys_config with a
        // value that cannot be read as the config. JsonObject.add replaces an existing key, which
        // the finally block also relies on to restore both values.
        JsonObject ads = backend.seed.getAsJsonObject("ads");
        JsonArray splashes = ads.getAsJsonArray("0");
        JsonElement sys = backend.seed.get("sys_config");
        JsonArray one = new JsonArray();
        one.add(splashes.get(0));
        ads.add("0", one);
        backend.seed.addProperty("sys_config", "unreadable");
        try {
            int from = backend.impressions.size();
            QingPingGuoSplashActivity a = splash(launcher());
            // Delivers the init-done String event directly on the default bus.
            EventBus.getDefault().post("初始化成功");
            Intent[] next = new Intent[1];
            until(() -> next[0] != null || (next[0] = nextStarted(a)) != null);
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            // With a single placement, exactly one report, splash1, is expected.
            until(() -> placements(from, "kaiping").equals(List.of("splash1")));
        } finally {
            ads.add("0", splashes);
            backend.seed.add("sys_config", sys);
        }
    }

    @Test
    public void splashLoadsItsAdsOnceAndNoneOnceLeft() {
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).setParam("firstLaunch", false);
        int from = backend.impressions.size();
        // This first splash is destroyed immediately after setup. The final count of 3 shows it
        // reported nothing, and the splash that follows reported its three placements once each,
        // even after the 5 s fallback.
        Robolectric.buildActivity(QingPingGuoSplashActivity.class, launcher()).setup().pause().stop().destroy(); // left at once
        QingPingGuoSplashActivity back = splash(new Intent().putExtra("huanxing", 1));
        until(back::isFinishing);
        run(6000); // past the 5 s fallback
        assertEquals(placements(from, "kaiping").toString(), 3, placements(from, "kaiping").size());
    }
}
