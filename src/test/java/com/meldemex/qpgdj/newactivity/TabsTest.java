/*
 * Robolectric tests of the main screen's tabs: the theater list with its ad rows, the square and
 * rankings fragment, and the profile tab for a logged-in user and for a guest. Another test checks
 * that fragments survive being removed, detached or rebuilt while their data is still arriving.
 * Stored user info is reset and initValue runs before each test, so no login state carries over
 * between tests. The helper open builds tracked activities, row waits for a laid-out list row, and
 * started waits for the next started intent, checks its "id" extra and returns its short class
 * name. Tests that trim backend.seed or backend.hot restore them in a finally block.
 */
package com.meldemex.qpgdj.newactivity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.App;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.MainActivity;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.model.MySelfInfo;
import com.meldemex.qpgdj.newactivity.fragment.DouKuaiDuanJuFragment;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The theater, square/rankings and profile tabs. */
public class TabsTest extends AppTestBase {
    /**
     * Every activity built through open is paused, stopped and destroyed after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startSdks() {
        // Clearing the stored user info here and again after the test keeps a login from one test
        // out of the next.
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
        ((App) RuntimeEnvironment.getApplication()).initValue(); // as after the consent dialog
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T open(Class<T> cls) {
        // setup() runs the activity up to resumed, and run(300) lets its first requests and layout
        // happen.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent()).setup();
        opened.add(c);
        run(300);
        return c.get();
    }

    /** The short class name of the next activity started, after checking its "id" extra. */
    private static String started(Activity from, String id) {
        Intent[] got = new Intent[1];
        until(() -> got[0] != null || (got[0] = nextStarted(from)) != null);
        // The intent's own text is the assertion message, so a failure shows what was actually
        // started. A null id means no "id" extra is expected. getShortClassName drops the package
        // prefix, giving forms such as ".drama.DramaDetailActivity".
        assertEquals(got[0].toString(), id, got[0].getStringExtra("id"));
        return got[0].getComponent().getShortClassName();
    }

    private static View row(Activity a, int rvId, int position) {
        RecyclerView rv = a.findViewById(rvId);
        // A view holder exists only once that position is laid out, so the helper waits for it
        // before reading the row's view.
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private MainActivity profileTab() {
        MainActivity main = open(MainActivity.class);
        // The bottom tab list must show its three entries first. Clicking the third one, at
        // position 2, opens the profile tab.
        until(() -> ((RecyclerView) main.findViewById(R.id.rv_doukuaitable)).getChildCount() == 3);
        row(main, R.id.rv_doukuaitable, 2).performClick();
        until(() -> showsText(main.getWindow().getDecorView(), "恋爱进行时")); // top 3 of hot page 1
        return main;
    }

    @Test
    public void theaterTabListsCategoryDramasWithAdRowsAndOpensThem() {
        MainActivity main = open(MainActivity.class);
        View decor = main.getWindow().getDecorView();
        // The first drama must appear together with its category and episode-count line.
        until(() -> showsText(decor, "城市之光") && showsText(decor, "都市|共47集"));
        RecyclerView rv = main.findViewById(R.id.rv_tabnews);
        rv.smoothScrollToPosition(8); // past the server's ad slot, after the sixth drama: drama cards are recycled
        run(1500);
        // Row 6 is the server's ad slot. Its drama layout must be hidden, and clicking it must
        // start nothing.
        View ad = row(main, R.id.rv_tabnews, 6);
        until(() -> showsText(ad, "广告"));
        assertFalse(ad.findViewById(R.id.item_djlb).isShown());
        ad.performClick();
        run(300);
        assertNull(nextStarted(main));
        rv.smoothScrollToPosition(0);
        run(1500);
        // The first drama opens the detail screen with id "1".
        row(main, R.id.rv_tabnews, 0).performClick();
        assertEquals(".drama.DramaDetailActivity", started(main, "1"));
        ((TabLayout) main.findViewById(R.id.tl_theaternew)).getTabAt(3).select();
        until(() -> showsText(decor, "赘婿的反击"));
        // The search button opens the search screen with no id extra.
        main.findViewById(R.id.btn_sousuonew).performClick();
        assertEquals(".newactivity.SearchDouKuaiActivity", started(main, null));
    }

    @Test
    public void squareRankingsTabShowsTheRankingFromItsTopAndOpensIt() {
        FragmentActivity host = open(FragmentActivity.class);
        // The fragment is hosted alone in a plain FragmentActivity, and commitNow attaches it
        // before the waits below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DouKuaiDuanJuFragment()).commitNow();
        View decor = host.getWindow().getDecorView();
        until(() -> showsText(decor, "城市之光")); // the square
        ((TabLayout) host.findViewById(R.id.tl_titlenew)).getTabAt(1).select();
        until(() -> showsText(decor, "恋爱进行时")); // the most-followed drama, first row
        assertTrue(showsText(row(host, R.id.rv_rankings, 0), "恋爱进行时"));
        row(host, R.id.rv_rankings, 0).performClick();
        assertEquals(".drama.DramaDetailActivity", started(host, "19"));
    }

    @Test
    public void profileTabShowsUserAndTopThreeAndOpensEachRow() throws Exception {
        loginAs("13920000701");
        // The profile has to show the user's name, the three top dramas and a follower count. The
        // first of the three opens id "19".
        MainActivity main = profileTab();
        View decor = main.getWindow().getDecorView();
        until(() -> showsText(decor, "用户0701"));
        assertTrue(showsText(decor, "电梯里的陌生人") && showsText(decor, "战神奶爸") && showsText(decor, "9801人在追"));
        main.findViewById(R.id.item_djlbone).performClick();
        assertEquals(".drama.DramaDetailActivity", started(main, "19"));
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. For a
        // logged-in user, both the settings gear and the login row open the settings screen.
        int[] rows = {R.id.rl_btn_lishijilu, R.id.ll_lianxikefu, R.id.ll_qingshaonian, R.id.ll_guanyuwomen, R.id.im_doukuaisetting_btn, R.id.ll_login};
        String[] screens = {"DouKuaiHistoryActivity", "CustomerDouKuaiServiceActivity", "activity.DouKuaiTeenagersActivity",
                "AboutUsDouKuaiActivity", "MyDouKuaiSettingActivity", "MyDouKuaiSettingActivity"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(".newactivity." + screens[i], started(main, null));
        }
    }

    @Test
    public void guestProfileShowsVisitorAndHistoryAsksForLogin() {
        MainActivity main = profileTab();
        // A guest sees the visitor label, and both the history row and the login row lead to the
        // login screen.
        assertTrue(showsText(main.getWindow().getDecorView(), "游客"));
        main.findViewById(R.id.rl_btn_lishijilu).performClick();
        assertEquals(".newactivity.NewQingPingGuoLoginActivity", started(main, null));
        main.findViewById(R.id.ll_login).performClick();
        assertEquals(".newactivity.NewQingPingGuoLoginActivity", started(main, null));
    }

    @Test
    public void theaterAndSquareLeftBeforeTheirCategoriesOrRebuiltStillWork() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava cannot deliver are collected here instead of going to its default
        // handler. The test ends by requiring this list to be empty.
        RxJavaPlugins.setErrorHandler(crashes::add); // what would end the app
        JsonArray categories = backend.seed.getAsJsonArray("categories");
        try {
            FragmentActivity host = open(FragmentActivity.class);
            FragmentManager fm = host.getSupportFragmentManager();
            DouKuaiDuanJuFragment square = new DouKuaiDuanJuFragment();
            NewTheaterFragment1 theater = new NewTheaterFragment1();
            // The square is added and removed at once, and the theater is added and then detached.
            // Both views are therefore gone before the category response comes back.
            fm.beginTransaction().add(android.R.id.content, square).commitNow();
            fm.beginTransaction().remove(square).commitNow();
            fm.beginTransaction().add(android.R.id.content, theater).commitNow();
            fm.beginTransaction().detach(theater).commitNow();
            run(1000); // the categories arrive after both views are gone
            View decor = host.getWindow().getDecorView();
            // Re-attaching the theater must still show its pages from the categories that arrived
            // while it was detached.
            fm.beginTransaction().attach(theater).commitNow();
            until(() -> showsText(decor, "城市之光"));
            fm.beginTransaction().detach(theater).commitNow();
            fm.beginTransaction().attach(theater).commitNow(); // its view rebuilt: the pages show again
            until(() -> showsText(decor, "城市之光"));
            // With an empty category list, a new theater shows no pages, but its search button
            // must still work.
            backend.seed.add("categories", new JsonArray());
            fm.beginTransaction().replace(android.R.id.content, new NewTheaterFragment1()).commitNow();
            run(1000); // no categories: no pages, search still there
            host.findViewById(R.id.btn_sousuonew).performClick();
            assertEquals(".newactivity.SearchDouKuaiActivity", started(host, null));
            assertEquals("[]", crashes.toString());
        } finally {
            backend.seed.add("categories", categories);
            // Passing null restores RxJava's default error handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void shortHotListShowsRankingsAndProfileTapBeforeItDoesNothing() {
        List<JsonObject> all = new ArrayList<>(backend.hot);
        // The hot list is cut to its first two dramas, and the finally block puts the full copy
        // back.
        backend.hot.subList(2, all.size()).clear();
        try {
            FragmentActivity host = open(FragmentActivity.class);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DouKuaiDuanJuFragment()).commitNow();
            until(() -> showsText(host.getWindow().getDecorView(), "城市之光"));
            ((TabLayout) host.findViewById(R.id.tl_titlenew)).getTabAt(1).select();
            until(() -> showsText(host.getWindow().getDecorView(), "恋爱进行时"));

            MainActivity main = open(MainActivity.class);
            until(() -> ((RecyclerView) main.findViewById(R.id.rv_doukuaitable)).getChildCount() == 3);
            row(main, R.id.rv_doukuaitable, 2).performClick();
            // Running pending transactions ensures the profile fragment's views exist before the
            // tap below. That tap happens before the hot list arrives and must not crash or start
            // anything.
            main.getSupportFragmentManager().executePendingTransactions();
            main.findViewById(R.id.item_djlbone).performClick(); // before the hot list arrives
            until(() -> !main.findViewById(R.id.rl_tuijian).isShown()); // two dramas: no row of three
        } finally {
            backend.hot.clear();
            backend.hot.addAll(all);
        }
    }
}
