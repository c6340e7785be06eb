/*
 * Robolectric tests that reach a drama's player as a user does: they search, tap the first result
 * and launch DramaDetailActivity with the intent that row started. They then check the player's
 * overlay text, the dialogs it opens and the backend's impression counts. startSdks logs out, sets
 * the ad eCPM and starts the app's SDKs before each test, and logOut resets the user afterwards.
 * find() and shows() search the shown view tree for text, pick() taps a row in the latest dialog's
 * list, and next() returns the dialog that opens after a given one.
 */
package com.meldemex.qpgdj.drama;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.App;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.newactivity.SearchDouKuaiActivity;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import com.windmill.sdk.models.AdInfo;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Playing a drama, its locked episodes, the interstitial every 4th episode and the red pack. */
public class DramaDetailTest extends AppTestBase {

    @Before
    public void startSdks() {
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
        AdInfo.ecpmSetting = "100"; // the ads' eCPM: gold 10 a reward
        ((App) RuntimeEnvironment.getApplication()).initValue(); // as after the consent dialog
    }

    @After
    public void logOut() {
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    /** Finds the drama by search, taps its row and opens the player the row asks for. */
    private static DramaDetailActivity play(String name) {
        SearchDouKuaiActivity s = launch(SearchDouKuaiActivity.class, new Intent());
        ((EditText) s.findViewById(R.id.et_dksearch_neirong)).setText(name);
        s.findViewById(R.id.btn_dksearch_sousuo).performClick();
        RecyclerView rv = s.findViewById(R.id.rv_search);
        until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-slot array lets the lambda keep the intent it finds. Once that slot is set, the
        // null test short-circuits so nextStarted is not called again.
        Intent[] got = new Intent[1];
        until(() -> got[0] != null || (got[0] = nextStarted(s)) != null);
        return launch(DramaDetailActivity.class, got[0]);
    }

    /** The shown TextView whose text contains part, or null. */
    private static TextView find(View v, String part) {
        // Searches depth first, checking the view itself before its children. Hidden views never
        // match because isShown is required. For a plain View the loop condition is false at once.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = find(((ViewGroup) v).getChildAt(i), part);
            if (f != null) return f;
        }
        return null;
    }

    private static boolean shows(DramaDetailActivity a, String part) {
        return find(a.getWindow().getDecorView(), part) != null;
    }

    private static void pick(int rvId, int position) {
        // The list is read from the most recent dialog, so the picker must be the latest dialog
        // opened.
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(rvId);
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        run(300);
    }

    /** The next dialog to open after the given one, once it shows. */
    private static Dialog next(Dialog after) {
        // Both parts matter: a newer dialog that is already dismissed does not end the wait, and
        // neither does the old dialog still showing.
        until(() -> ShadowDialog.getLatestDialog() != after && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject get(String path) throws Exception {
        URLConnection c = new URL(baseUrl() + path).openConnection();
        // With no stored token the header is sent as an empty string. Only the response's data
        // object is returned.
        c.setRequestProperty("token", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data");
        }
    }

    /**
     * Counts every matching impression the backend holds, so tests compare the result against a
     * count taken beforehand.
     */
    private static long reports(String scene) {
        synchronized (backend.impressions) {
            return backend.impressions.stream().filter(i -> scene.equals(i.get("scene").getAsString())).count();
        }
    }

    @Test
    public void dramaRowOpensPlayerThatRecordsHistoryAndChangesSpeedAndEpisode() throws Exception {
        loginAs("13920002001");
        DramaDetailActivity a = play("长安月下");
        until(() -> shows(a, "长安月下  第1/53集"));
        assertTrue(shows(a, "选集 · 共53集 · 已完结 >"));
        // The test expects the first history entry to have id "9", meaning that opening the player
        // also recorded the drama in history.
        assertEquals("9", get("shortplay/history?page=1").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
        a.findViewById(R.id.tv_drama_beisu).performClick();
        // Position 3 of the speed list is the 1.5 choice: the button reads "1.5X" and the overlay
        // reads "1.5x".
        pick(R.id.beisu_rv, 3);
        assertEquals("1.5X", a.getTvBeisu().getText().toString());
        until(() -> shows(a, "1.5x"));
        find(a.getWindow().getDecorView(), "选集 · 共53集").performClick(); // the overlay's picker
        // Position 1 of the episode list is episode 2, and the overlay keeps the 1.5x speed.
        pick(R.id.selections_rv, 1);
        until(() -> shows(a, "长安月下  第2/53集  1s/60s  1.5x"));
        a.findViewById(R.id.tv_drama_index).performClick(); // empty fields: nothing to jump to
        a.findViewById(R.id.tv_drama_msec).performClick();
        assertTrue(shows(a, "长安月下  第2/53集"));
    }

    @Test
    public void lockedEpisodeStaysLockedUntilRewardIsVerified() throws Exception {
        DramaDetailActivity a = play("乡村医圣");
        until(() -> shows(a, "乡村医圣  第1/43集"));
        long interstitials = reports("duanjuchaping");
        find(a.getWindow().getDecorView(), "选集 · 共43集").performClick();
        // Position 3 is episode 4, which is locked. Reaching it as the 4th episode also adds
        // exactly one "duanjuchaping" impression.
        pick(R.id.selections_rv, 3);
        until(() -> shows(a, "第4/43集  未解锁"));
        until(() -> reports("duanjuchaping") == interstitials + 1); // every 4th episode
        // The latest dialog is taken as the unlock prompt. The error count is noted so that only
        // the refusal caused by this tap is matched.
        Dialog unlock = ShadowDialog.getLatestDialog();
        int errors = backend.errors.size();
        unlock.findViewById(R.id.tv_unlock_confirm).performClick(); // a guest: user/index refuses, no ad
        until(() -> backend.errors.subList(errors, backend.errors.size()).contains("请先登录"));
        // The extra run gives any late unlock time to appear before the still-locked check.
        run(1500);
        assertTrue(shows(a, "第4/43集  未解锁"));
        unlock.findViewById(R.id.tv_unlock_close).performClick();
        loginAs("13920002002");
        long unlocks = reports("jiesuo");
        ((ViewGroup) a.findViewById(R.id.fl_drama_detail)).getChildAt(0).performClick(); // the player asks again
        // next() needs a dialog other than the closed first prompt, this time shown to a logged-in
        // user.
        Dialog again = next(unlock);
        assertTrue(shows(a, "第4/43集  未解锁"));
        again.findViewById(R.id.tv_unlock_confirm).performClick();
        until(() -> shows(a, "第4/43集  1s/60s"));
        assertEquals(unlocks + 1, reports("jiesuo"));
        assertFalse(again.isShowing());
    }

    @Test
    public void redPackAfterFiveCheckpointsCreditsGoldOnce() throws Exception {
        loginAs("13920002003");
        DramaDetailActivity a = play("锦衣夜行记");
        until(() -> shows(a, "第1/45集"));
        // The dialog already open is noted so the red pack can be recognised as a newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Taking run in milliseconds, as the checkpoint comment implies, 56 s stops just short of
        // the 58 s checkpoint. So no new dialog may have opened yet, and next() then waits for the
        // red pack.
        run(56000); // checkpoints at 10, 22, 34, 46 and 58 s
        assertSame(before, ShadowDialog.getLatestDialog());
        Dialog redPack = next(before);
        redPack.findViewById(R.id.tv_djredpack_confirm).performClick();
        // With eCPM "100" one reward is gold 10. It shows through getGoldnum first and is then
        // confirmed by the backend's money value.
        until(() -> "10".equals(a.getGoldnum()) && !redPack.isShowing());
        run(1000);
        assertEquals("10", get("user/index").getAsJsonObject("userinfo").get("money").getAsString());
        // logged out, the next episode's red pack (watched at 2.0x) goes to a guest: gold from the guest report
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
        long guest = reports("nologinzhuijuhongbao");
        // Setting gold to "0" lets the same "10" reveal a second, separate credit.
        a.setGoldnum("0");
        a.findViewById(R.id.tv_drama_beisu).performClick();
        pick(R.id.beisu_rv, 4);
        Dialog speed = ShadowDialog.getLatestDialog();
        until(() -> shows(a, "第2/45集"));
        // At 2.0x, 30 s of running covers 60 s of playback, which passes the 58 s checkpoint.
        run(30000);
        Dialog guestPack = next(speed);
        guestPack.findViewById(R.id.tv_djredpack_confirm).performClick();
        until(() -> "10".equals(a.getGoldnum()) && !guestPack.isShowing());
        // The guest credit is matched by one more "nologinzhuijuhongbao" impression rather than by
        // the backend's money value.
        assertEquals(guest + 1, reports("nologinzhuijuhongbao"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // nor the ad's loading box
    }
}
