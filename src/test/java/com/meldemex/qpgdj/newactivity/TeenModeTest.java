/*
 * Robolectric tests of teen mode. The mode is switched on by entering a four-digit code twice and
 * switched off by entering the same code again. Mismatched or wrong codes are refused with a toast
 * and leave the mode as it was. Once the usage limit is passed, MainActivity locks the app behind
 * the teen screen. All state sits in LocalDataConfigImpl under the keys isqsn, qsnpassword,
 * qsnStartTime and timeout. inkRuns checks the code field's drawing by reading pixels from a
 * rendered bitmap.
 */
package com.meldemex.qpgdj.newactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.MainActivity;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.newactivity.activity.DouKuaiTeenagersActivity;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TeenModeTest extends AppTestBase {

    private static LocalDataConfigImpl prefs() {
        return LocalDataConfigImpl.getLocalDataConfigImpl();
    }

    private static void type(DouKuaiTeenagersActivity teen, String code) {
        ((EditText) teen.findViewById(R.id.et_qsn_code)).setText(code);
    }

    /** Across the middle of the code field, as its panel draws it: runs of ink, then of dark ink (the dots). */
    private static int[] inkRuns(View field) {
        // The parent panel is drawn onto a white bitmap so that the field's boxes and dots can be
        // read back as pixels.
        View panel = (View) field.getParent();
        Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        panel.draw(canvas);
        int[] runs = new int[2];
        boolean ink = false, dark = false;
        // The loop scans one pixel row at the field's vertical middle. A run is counted each time
        // a pixel turns from light to ink (red below 200), or from not dark to dark (red below
        // 80). For "12" that gives 10 ink runs: two sides for each of the 4 boxes, plus the 2
        // dots. Only the 2 dots are dark enough for the second count.
        for (int x = field.getLeft(); x < field.getRight(); x++) {
            int red = Color.red(bitmap.getPixel(x, field.getTop() + field.getHeight() / 2));
            if (red < 200 && !ink) runs[0]++;
            if (red < 80 && !dark) runs[1]++;
            // ink and dark hold the previous pixel's state, so only the edges into ink or dark are
            // counted.
            ink = red < 200;
            dark = red < 80;
        }
        return runs;
    }

    @Test
    public void enableWithPasswordTwiceThenDisableWithIt() {
        DouKuaiTeenagersActivity teen = launch(DouKuaiTeenagersActivity.class, null);
        // Clicking the button must reveal the code field. Typing "1234" twice then turns the mode
        // on, finishes the screen and stores isqsn as true.
        teen.findViewById(R.id.btn_teenagers).performClick();
        assertTrue(teen.findViewById(R.id.et_qsn_code).isShown());
        type(teen, "12");
        run(100);
        assertArrayEquals(new int[]{10, 2}, inkRuns(teen.findViewById(R.id.et_qsn_code))); // 4 boxes' sides, 2 dots
        type(teen, "1234");
        type(teen, "1234");
        assertEquals("已开启青少年模式", ShadowToast.getTextOfLatestToast());
        assertTrue(teen.isFinishing());
        assertTrue(prefs().getBoolean("isqsn", false));

        // A second launch must report the mode as on, and the same code switches it off.
        DouKuaiTeenagersActivity off = launch(DouKuaiTeenagersActivity.class, null);
        assertTrue(showsText(off.getWindow().getDecorView(), "青少年模式已开启"));
        off.findViewById(R.id.btn_teenagers).performClick();
        type(off, "1234");
        assertEquals("已关闭青少年模式", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isqsn", false));
    }

    @Test
    public void passwordsThatDoNotMatchAreRefused() {
        DouKuaiTeenagersActivity teen = launch(DouKuaiTeenagersActivity.class, null);
        teen.findViewById(R.id.btn_teenagers).performClick();
        type(teen, "1234");
        // A second code that differs must refuse to turn the mode on.
        type(teen, "4321");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isqsn", false));

        // The test presets the mode on with code 1234. A wrong code must toast an error, keep the
        // screen open and leave the mode on.
        prefs().setBoolean("isqsn", true);
        prefs().setString("qsnpassword", "1234");
        DouKuaiTeenagersActivity off = launch(DouKuaiTeenagersActivity.class, null);
        off.findViewById(R.id.btn_teenagers).performClick();
        type(off, "9999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(off.isFinishing());
        assertTrue(prefs().getBoolean("isqsn", false));
    }

    @Test
    public void sixtyMinutesOfUseLocksTheAppOnResume() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        prefs().setBoolean("isqsn", true);
        prefs().setString("qsnpassword", "1234");
        // The mode is set on with a start time two hours ago. A move-to-foreground usage event 61
        // minutes ago puts use past the sixty minutes in the test name.
        prefs().setLong("qsnStartTime", now - 2 * 3600_000L);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                app.getPackageName(), now - 61 * 60_000L, UsageEvents.Event.MOVE_TO_FOREGROUND);
        MainActivity main = launch(MainActivity.class, null);
        Intent next;
        // The loop drains the started intents until it finds the teen screen or runs out. The teen
        // screen must be found, and the timeout flag must be set.
        do {
            next = nextStarted(main);
        } while (next != null && !DouKuaiTeenagersActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
        assertTrue(prefs().getBoolean("timeout", false));
    }
}
