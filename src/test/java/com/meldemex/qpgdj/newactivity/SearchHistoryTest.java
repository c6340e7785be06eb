/*
 * Robolectric tests of the search screen and the watch-history screen, run against the test
 * backend that AppTestBase provides. A search test types a query, clicks the search button and
 * pumps the looper. It then checks the result list, the toasts and the intents the screen starts.
 * The history tests first record plays per account by calling the backend over HTTP with that
 * account's token. They then compare the history screen with the server's own history count.
 * Pull-to-refresh is simulated by calling the layout's listener directly, because the drag
 * animation does not run under Robolectric.
 */
package com.meldemex.qpgdj.newactivity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldemex.qpgdj.App;
import com.meldemex.qpgdj.AppTestBase;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.utils.LocalDataConfigImpl;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search and watch history. */
public class SearchHistoryTest extends AppTestBase {

    @Before
    public void startSdks() {
        ((App) RuntimeEnvironment.getApplication()).initValue(); // as after the consent dialog
    }

    /**
     * Requests each given play's info as the token's user, then returns the size of page 1 of that
     * user's history. The tests expect each info call to add one entry, so after a fresh login
     * historySize(token, "3", "5") gives 2. With no ids it only counts, which is how the clearing
     * test reads the server's state afterwards.
     */
    private static int historySize(String token, String... playIds) throws Exception {
        for (String id : playIds) get("shortplay/info?id=" + id, token);
        return get("shortplay/history?page=1", token).getAsJsonObject("data").getAsJsonArray("data").size();
    }

    /**
     * Sends a GET to baseUrl() plus path with the token as a request header and parses the UTF-8
     * body into a JsonObject. The try-with-resources closes the reader, and any I/O failure
     * propagates so the calling test fails.
     */
    private static JsonObject get(String path, String token) throws Exception {
        URLConnection c = new URL(baseUrl() + path).openConnection();
        c.setRequestProperty("token", token);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * Typing and then clicking runs the screen's own search, and run(500) gives the request and
     * the list update time to happen. The returned list may still be filling, so callers wait on
     * its contents rather than reading them at once.
     */
    private static RecyclerView search(SearchDouKuaiActivity a, String name) {
        ((EditText) a.findViewById(R.id.et_dksearch_neirong)).setText(name);
        a.findViewById(R.id.btn_dksearch_sousuo).performClick();
        run(500);
        return a.findViewById(R.id.rv_search);
    }

    private static void scrollTo(RecyclerView rv, int position) {
        // A smooth scroll advances frame by frame on the looper, so 1500 ms are pumped to let it
        // reach the target. Reaching the end of the list is what asks the screen for its next
        // page.
        rv.smoothScrollToPosition(position);
        run(1500);
    }

    /** A pull-to-refresh as the layout ends it: spinning, then its listener told (the pull's animation does not run here). */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // The spinner is turned on first, matching the layout's state when it calls its listener,
        // so a later check can see whether the screen turns it off. mListener is a private field
        // of the AndroidX class and is read reflectively; if the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        run(300);
    }

    @Test
    public void searchListsMatchesOpensThemAndTellsEmptyOrNone() {
        SearchDouKuaiActivity a = launch(SearchDouKuaiActivity.class, new Intent());
        // An empty query must only raise the prompt toast. The query "城市" then has to list exactly
        // one drama, which opens with id "1".
        a.findViewById(R.id.btn_dksearch_sousuo).performClick();
        assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = search(a, "城市");
        until(() -> showsText(a.findViewById(R.id.rl_dksousuojieguo), "城市之光"));
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] got = new Intent[1];
        // The one-element array lets the lambda keep the first intent it finds. The short-circuit
        // stops nextStarted from being called again once an intent has been caught.
        until(() -> got[0] != null || (got[0] = nextStarted(a)) != null);
        assertEquals("1", got[0].getStringExtra("id"));
        // A query with no match must show the empty-state layout and hide the results layout.
        search(a, "没有这部剧");
        until(() -> a.findViewById(R.id.rl_sousuowujieguo).isShown());
        assertFalse(a.findViewById(R.id.rl_dksousuojieguo).isShown());
    }

    @Test
    public void aFailedSearchRefreshStopsTheSpinner() throws Exception {
        SearchDouKuaiActivity a = launch(SearchDouKuaiActivity.class, new Intent());
        search(a, "城市");
        SwipeRefreshLayout refresh = a.findViewById(R.id.tn_refresh);
        // The error count is taken before the change so that the wait below only accepts a new
        // error. Marking the search endpoint as unanswered makes the refresh fail, and the finally
        // block clears the mark so later tests get answers again.
        int errors = backend.errors.size();
        backend.unanswered = "shortplay/search";
        try {
            pull(refresh);
            until(() -> backend.errors.size() > errors); // the refresh failed
            until(() -> !refresh.isRefreshing());
        } finally {
            backend.unanswered = null;
        }
    }

    @Test
    public void searchPagingStopsAtTheFirstEmptyPage() {
        SearchDouKuaiActivity a = launch(SearchDouKuaiActivity.class, new Intent());
        RecyclerView rv = search(a, "的"); // 13 matches: one page
        until(() -> rv.getAdapter().getItemCount() == 13);
        // The toast is cleared so that the null check below sees only what the first scroll to the
        // end produced.
        ShadowToast.reset();
        scrollTo(rv, 12); // asks for page 2, which is empty
        assertEquals(13, rv.getAdapter().getItemCount());
        // Hitting the first empty page ends paging silently, without a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Scrolling back up and down again asks once more. This time the "no more data" toast
        // appears and the count stays at 13, so nothing is appended twice.
        scrollTo(rv, 0);
        scrollTo(rv, 12);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void historyListsThisUsersPlaysNewestFirstAndClears() throws Exception {
        // Two accounts are used so the test can check that plays under the other account neither
        // show in nor get cleared from the tested user's history. The tested account logs in last.
        String other = loginAs("13920001002").get("token").getAsString();
        String token = loginAs("13920001001").get("token").getAsString();
        assertEquals(1, historySize(other, "9"));
        // Play 3 is recorded before play 5, so row 0 must be the later play and row 1 the earlier
        // one: newest first.
        assertEquals(2, historySize(token, "3", "5"));
        DouKuaiHistoryActivity a = launch(DouKuaiHistoryActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rv_historylist);
        until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertTrue(showsText(rv.findViewHolderForAdapterPosition(0).itemView, "外卖小哥的春天"));
        assertTrue(showsText(rv.findViewHolderForAdapterPosition(1).itemView, "逆风翻盘"));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Clearing must empty the list, show the success toast and bring the server count to 0 for
        // this user, while the other account keeps its 1 entry.
        a.findViewById(R.id.allText).performClick();
        until(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, historySize(token));
        assertEquals(1, historySize(other));
    }

    @Test
    public void historyWithAnUnknownTokenShowsTheServersMessageAndEndsARefresh() throws Exception {
        // A token the backend does not know makes the history request fail with the server's
        // message. The screen must toast that message and leave the list empty.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "stale-token");
        DouKuaiHistoryActivity a = launch(DouKuaiHistoryActivity.class, new Intent());
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_historylist)).getAdapter().getItemCount());
        SwipeRefreshLayout refresh = a.findViewById(R.id.sl_history_refresh);
        // The toast is reset so that the wait below needs a new toast from the pull-to-refresh,
        // not the one left from the first load.
        ShadowToast.reset();
        pull(refresh);
        until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> !refresh.isRefreshing());
    }
}
