/*
 * Robolectric tests that start MainActivity against the test backend and check what the shell
 * shows and which impressions and errors the backend records. Some tests change the backend's seed
 * config or ads for one test and undo the change in a finally block. main() builds each activity
 * and keeps its controller so tearDown can pause, stop and destroy it. tabs() and shown() read the
 * tab list and the visible fragment. Impressions and errors are matched only from an index taken
 * before the activity starts, so records from earlier tests cannot satisfy a check.
 */
package com.meldemex.qpgdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.main.MyVideoDrawFragment;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.newactivity.DouKuaiMyFragment;
import com.meldemex.qpgdj.newactivity.NewTheaterFragment1;
import com.meldemex.qpgdj.newactivity.bean.FirstCloseBeen;
import com.meldemex.qpgdj.util.AppUtils;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import com.meldemex.qpgdj.view.DialogQSNName;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's shell, the drama feed tab and the error record. */
public class MainShellTest extends AppTestBase {

    /**
     * Every activity built by main() is kept here for tearDown, and so is the controller the
     * second test has already paused.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : controllers) c.pause().stop().destroy();
    }

    private MainActivity main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        run(300);
        return c.get();
    }

    private static RecyclerView tabs(MainActivity a) {
        RecyclerView tabs = a.findViewById(R.id.rv_doukuaitable);
        // The condition ends once the list holds three rows, the three tab labels the first test
        // checks, so callers can use rows 0 to 2.
        until(() -> tabs.getChildCount() == 3);
        return tabs;
    }

    private static boolean reported(int from, String scene) {
        // Only impressions from index from onward count. Copying the sublist into a new ArrayList
        // makes the loop read a snapshot rather than a live view of the backend's list.
        for (JsonObject o : new ArrayList<>(backend.impressions.subList(from, backend.impressions.size()))) {
            if (scene.equals(o.get("scene").getAsString())) return true;
        }
        return false;
    }

    private static Fragment shown(MainActivity a, Class<?> cls) {
        // A fragment that is attached but hidden does not count. The first visible match of the
        // type is returned, or null if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f) && f.isVisible()) return f;
        return null;
    }

    @Test
    public void shellShowsTabsBannerTeenPromptUpdateAndOfflinePanel() {
        // appversioncode is set to "2" so the shell shows the update prompt. The old element is
        // kept so finally can put it back.
        JsonObject sys = backend.seed.getAsJsonObject("sys_config");
        JsonElement version = sys.get("appversioncode");
        sys.addProperty("appversioncode", "2");
        try {
            int from = backend.impressions.size();
            MainActivity a = main();
            RecyclerView tabs = tabs(a);
            assertTrue(showsText(tabs, "推荐") && showsText(tabs, "剧场") && showsText(tabs, "我的"));
            assertTrue(shown(a, NewTheaterFragment1.class) != null);
            until(() -> a.findViewById(R.id.bannerrl).isShown());
            assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            assertEquals("有新版本可以下载，是否现在更新？", shadowOf(update).getMessage().toString());

            Dialog teen = null;
            // The loop keeps the last DialogQSNName that is showing. If none is showing, teen
            // stays null and the click below fails the test with an exception.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DialogQSNName && d.isShowing()) teen = d;
            teen.findViewById(R.id.tv_qsn_know).performClick();
            assertFalse(teen.isShowing());
            until(() -> reported(from, "chaping"));

            // Row 2 is the third tab, "我的". It must show DouKuaiMyFragment, hide the theater
            // fragment and lead to a "shouyechaping" impression.
            tabs.getChildAt(2).performClick();
            run(100);
            assertTrue(shown(a, DouKuaiMyFragment.class) != null);
            assertTrue(shown(a, NewTheaterFragment1.class) == null);
            until(() -> reported(from, "shouyechaping"));

            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info the device reads as offline. The broadcast reports the
            // change, after which the offline panel rl_wwl must show and ll_count must hide.
            shadowOf(cm).setActiveNetworkInfo(null);
            a.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            run(100);
            assertTrue(a.findViewById(R.id.rl_wwl).isShown());
            assertFalse(a.findViewById(R.id.ll_count).isShown());
        } finally {
            // Puts the saved element back, so later reads of the shared seed see the original
            // value.
            sys.add("appversioncode", version);
        }
    }

    @Test
    public void configArrivingWhilePausedStartsTheInterstitialTimerOnResume() {
        JsonObject sys = backend.seed.getAsJsonObject("sys_config");
        sys.addProperty("index_rv_ad", 0);
        sys.addProperty("index_chaping_time", "20");
        try {
            int from = backend.impressions.size();
            ActivityController<MainActivity> c;
            synchronized (backend) { // the config answers after the user has left for another screen
                c = Robolectric.buildActivity(MainActivity.class).setup().pause();
            }
            controllers.add(c);
            run(25000);
            // While the activity is paused, no "shouyechaping" impression may appear, even after
            // the first run. It must be recorded only after resume and a second run.
            assertFalse(reported(from, "shouyechaping"));
            c.resume();
            run(25000);
            assertTrue(reported(from, "shouyechaping"));
        } finally {
            // Restores fixed values, so the test assumes the seed held 1 and "60" before it
            // started.
            sys.addProperty("index_rv_ad", 1);
            sys.addProperty("index_chaping_time", "60");
        }
    }

    @Test
    public void dramaFeedTabShowsDrawWidgetOnceDpStarted() {
        MainActivity a = main();
        tabs(a).getChildAt(0).performClick();
        // The event goes to the default EventBus, so every subscriber registered there receives
        // it. After that, the draw fragment must be visible with "短视频" inside fl_container.
        EventBus.getDefault().post(FirstCloseBeen.getInstance("刷新初始化"));
        until(() -> shown(a, MyVideoDrawFragment.class) != null && showsText(a.findViewById(R.id.fl_container), "短视频"));
    }

    @Test
    public void failedCallReachesErrorRecord() {
        JsonObject ads = backend.seed.getAsJsonObject("ads");
        // The test relies on the missing ad slot "1" to make a call fail. It expects "暂无广告位" among
        // the errors recorded since from, and the banner area hidden.
        JsonElement banner = ads.remove("1");
        try {
            int from = backend.errors.size();
            MainActivity a = main();
            until(() -> new ArrayList<>(backend.errors.subList(from, backend.errors.size())).contains("暂无广告位"));
            assertFalse(a.findViewById(R.id.bannerrl).isShown());
        } finally {
            ads.add("1", banner);
        }
    }

    @Test
    public void unknownTokenLogsOutLocally() throws Exception {
        loginAs("13910000001");
        // A second login for the same number goes straight to the backend, and its response is
        // dropped, so the app still holds the token from loginAs. The test expects the app to
        // treat that token as unknown, log out locally and clear vi.
        post("sms/send", "{\"mobile\":\"13910000001\",\"event\":\"mobilelogin\"}");
        String code = backend.smsCode("13910000001", "mobilelogin");
        post("user/mobilelogin", "{\"mobile\":\"13910000001\",\"captcha\":\"" + code + "\"}");
        main();
        until(() -> !AppUtils.dkisLogin());
        assertFalse(MySelfInfo.getInstance().isLogin());
        assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("vi", ""));
    }
}
