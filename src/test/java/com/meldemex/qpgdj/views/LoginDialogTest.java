/*
 * Tests LoginDialog on a plain activity after the drama SDK has been started through DJXHolder,
 * using ShadowToast text as the visible outcome. An empty uid gets a toast and the dialog stays
 * open. A valid uid closes the dialog, is kept in LoginActivity.Companion.getUid, is filled into
 * the next dialog and makes TokenHelper a media user. One busy token answer is retried. When the
 * backend's secure_key differs from the SDK's, login fails with "2, sign error" until the dynamic
 * config's initSecureKey is made to match.
 */
package com.meldemex.qpgdj.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import com.bytedance.sdk.djx.proguard.dynamic.DynamicManager;
import com.bytedance.sdk.djx.proguard.token.TokenHelper;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.login.LoginActivity;
import com.meldemex.qpgdj.utils.DJXHolder;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The media login dialog logs a uid in through the drama SDK's service and the project's TokenHelper. */
public class LoginDialogTest extends AppTestBase {

    @Test
    public void uidLogsInAndIsKept() {
        Activity activity = startedDjxActivity();
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.tv_login_btn_login).performClick();
        // An empty uid is refused in the dialog itself, which stays open.
        assertEquals("用户uid为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_login_uid)).setText("t4-media-20");
        dialog.findViewById(R.id.tv_login_btn_login).performClick();
        until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The logged-in uid is kept for later use.
        assertEquals("t4-media-20", LoginActivity.Companion.getUid());
        assertTrue(TokenHelper.getInstance().isMediaUser());

        LoginDialog again = new LoginDialog(activity);
        again.show();
        // A new dialog prefills the saved uid.
        assertEquals("t4-media-20", ((EditText) again.findViewById(R.id.et_login_uid)).getText().toString());
    }

    @Test
    public void busyTokenServerIsAskedOnceMoreForTheMediaUser() {
        Activity activity = startedDjxActivity();
        // One busy token answer must be retried once, leaving the counter at 0, and the login
        // still succeeds.
        backend.djxTokenBusy = 1;
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_login_uid)).setText("t4-media-22");
        dialog.findViewById(R.id.tv_login_btn_login).performClick();
        until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.djxTokenBusy);
        assertFalse(dialog.isShowing());
        assertTrue(TokenHelper.getInstance().isMediaUser());
    }

    @Test
    public void refusedSignFailsAndKeepsNoUid() {
        Activity activity = startedDjxActivity();
        JsonObject djx = backend.seed.getAsJsonObject("djx");
        // The original key is kept so the finally block can restore it.
        String key = djx.get("secure_key").getAsString();
        synchronized (backend) {
            // The backend now checks signs with a key the SDK does not use, so sign verification
            // fails.
            djx.addProperty("secure_key", "another key");
        }
        try {
            LoginDialog dialog = new LoginDialog(activity);
            dialog.show();
            ((EditText) dialog.findViewById(R.id.et_login_uid)).setText("t4-media-21");
            dialog.findViewById(R.id.tv_login_btn_login).performClick();
            until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
            // The failure toast carries the server's code and message after "登录失败：".
            assertEquals("登录失败：2, sign error", ShadowToast.getTextOfLatestToast());
            // The dialog closes on failure as well as on success.
            assertFalse(dialog.isShowing());
            // A failed login leaves the stored uid empty rather than the one typed.
            assertEquals("", LoginActivity.Companion.getUid());
            assertFalse(TokenHelper.getInstance().isMediaUser());

            synchronized (backend) { // the key the SDK is set up with signs the login
                djx.getAsJsonObject("model").addProperty("initSecureKey", "another key");
            }
            // Waiting until DynamicManager holds the new key makes sure the next sign string is
            // built with it.
            DynamicManager.getInstance().update();
            until(() -> "another key".equals(DynamicManager.getInstance().getSecureKey()));
            LoginDialog again = new LoginDialog(activity);
            again.show();
            ((EditText) again.findViewById(R.id.et_login_uid)).setText("t4-media-21");
            again.findViewById(R.id.tv_login_btn_login).performClick();
            until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(TokenHelper.getInstance().isMediaUser());
        } finally {
            // Both keys are restored, and the wait below ensures later tests sign with the
            // original key again.
            synchronized (backend) {
                djx.addProperty("secure_key", key);
                djx.getAsJsonObject("model").addProperty("initSecureKey", key);
            }
            DynamicManager.getInstance().update();
            until(() -> key.equals(DynamicManager.getInstance().getSecureKey()));
        }
    }

    /** The drama SDK started as App does, and an activity to show the dialog on. */
    private static Activity startedDjxActivity() {
        // Unlike DJXHolderTest's start(), this waits only for the start result, not for a dynamic
        // config, and requires success.
        AtomicReference<Boolean> started = new AtomicReference<>();
        DJXHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), ok -> {
            started.set(ok);
            return Unit.INSTANCE;
        });
        until(() -> started.get() != null);
        assertTrue(started.get());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
