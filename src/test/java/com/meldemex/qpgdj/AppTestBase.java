package com.meldemex.qpgdj;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app in Robolectric against the backend replacement at the api_base_url setting (127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    /** Activities from launch(): destroyed after each test, so none stays subscribed to the app's events. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // One backend for the whole test run, on the port taken from api_base_url.
        if (backend == null) backend = Backend.start(URI.create(baseUrl()).getPort());
        // Each test starts from a clean static state.
        freshProcess();
    }

    /** Each test's App and activities registered on the process-wide EventBus: a later test must not reach them. */
    @After
    public void leaveApp() {
        // Carried through destroy so no activity stays registered for a later test.
        for (ActivityController<?> c : launched) c.pause().stop().destroy();
        launched.clear();
        // The App registers itself on EventBus and is not destroyed with the activities.
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        freshProcess();
    }

    /** As in a fresh process: App's activity count and foreground flag are static and outlive each test's App. */
    protected static void freshProcess() {
        App.Companion.setActivityCount(0);
        App.Companion.setForeground(true);
    }

    protected static String baseUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
    }

    /** Lets the main looper run for the given time, with real time for the app's network threads. */
    protected static void run(long millis) {
        // Each step is 50 ms of looper time against 10 ms of real time, so run(300) is six steps
        // and about 60 ms of real time.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void until(BooleanSupplier condition) {
        // 200 rounds × 50 ms is 10 s of looper time, about 2 s of real time.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            run(50);
        }
        throw new AssertionError("condition not reached");
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        // Gives startup requests time to return.
        run(300);
        return controller.get();
    }

    /** The activity that the given one (or the application) started last, or null. */
    protected static Intent nextStarted(Activity from) {
        // The activity's starts are checked first, then those made through the application
        // context.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs a user in on the backend (sms/send, then user/mobilelogin) and stores the session as the login screen does. */
    protected static JsonObject loginAs(String mobile) throws Exception {
        post("sms/send", "{\"mobile\":\"" + mobile + "\",\"event\":\"mobilelogin\"}");
        // The code is read back from the backend, not taken from a real SMS.
        String code = backend.smsCode(mobile, "mobilelogin");
        JsonObject user = post("user/mobilelogin", "{\"mobile\":\"" + mobile + "\",\"captcha\":\"" + code + "\",\"invite_code\":\"\"}")
                .getAsJsonObject("data").getAsJsonObject("userinfo");
        // Same "token" key that AppUtils.dkisLogin reads.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", user.get("token").getAsString());
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("vi", user.get("vi").getAsString());
        MySelfInfo.getInstance().setId(user.get("id").getAsInt());
        MySelfInfo.getInstance().setUid(user.get("user_id").getAsInt());
        MySelfInfo.getInstance().setIsLogin(true);
        return user;
    }

    /** A JSON POST straight to the backend replacement, as a test's own setup step. */
    protected static JsonObject post(String path, String json) throws Exception {
        // baseUrl must end with "/", since path is appended directly.
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an error status, so a failed setup call fails the test.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** True when a shown TextView in the tree carries exactly this text. */
    protected static boolean showsText(View view, String text) {
        // isShown also checks the ancestors, so a hidden parent hides the whole subtree.
        if (!view.isShown()) return false;
        // contentEquals compares styled text by its characters alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
