/*
 * Tests the favourites hub's four site lists and its local downloads screen. Favourites are
 * created on the server: newUser registers and signs in through AccountTest's HTTP helper, add
 * posts entries, then open taps a hub row and Home.next builds the list screen. HUB_ROWS, SITES,
 * LISTS and TITLES are parallel arrays indexed by the same site number 0–3, so each loop pass
 * drives one site with one index. pull fakes a refresh by reflection and returns the row count
 * once data or a toast arrives; the download tests create files in the app directory, register
 * them with CollectedDB and tick rows through the options menu.
 */
package com.milazo.hardwareassistant;

import static com.milazo.hardwareassistant.AccountTest.http;
import static com.milazo.hardwareassistant.AccountTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milazo.hardwareassistant.lib.CollectedDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The four favourites lists (filled through the add-favourite API) and the local downloads. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    static final String LIST = "http://www.api-host.example/app/user_api/favorite_list";
    /**
     * add posts here; each successful post answers with status true.
     */
    static final String ADD = "http://www.favorites.example/app/user_api/favorite";
    // news, circuits, datasheets, teardowns: the hub row, the site, the list and the row's title view
    static final int[] HUB_ROWS = { R.id.info_collected_text, R.id.circuit_collected_text, R.id.d5_collected_text, R.id.dismantling_collected_text };
    /**
     * Sent as the site parameter; the order must match HUB_ROWS, LISTS and TITLES.
     */
    static final String[] SITES = { "milazo", "cndzz", "datasheet5", "eeboard" };
    static final int[] LISTS = { R.id.news_collected_listview, R.id.circuit_collected_listview, R.id.d5_collected_listview, R.id.dismantling_collected_listview };
    /**
     * The first and fourth lists share the news row layout, so both read the news title view.
     */
    static final int[] TITLES = { R.id.news_list_item_title, R.id.circuit_list_item_title, R.id.more_d5_list_title, R.id.news_list_item_title };

    /**
     * Runs before every test, not once per class.
     */
    @Before
    public void server() throws Exception {
        Home.waitForServer();
    }

    @Test
    public void eachListShowsTheUsersFavouritesNewestFirstAndOpensThem() throws Exception {
        // A fresh user per test keeps favourites added by other tests out of the lists.
        String token = newUser();
        // Row 0 of the tab-4 list opens the favourites hub.
        MyCollectedActivity hub = Home.open(Home.start(), R.id.tab4, R.id.content4_listview, 0);
        // The datasheet detail screen is given by class name as a string.
        String[] detail = { NewsDetailActivity.class.getName(), CircuitDetailActivity.class.getName(),
                "com.milazo.hardwareassistant.more.More_d5_detail", DismantlingDetailActivity.class.getName() };
        // Each site's detail screen receives one extra that sets it apart, expected to hold
        // value[s].
        String[] extra = { "id", "iconUrl", "record_type", "isExperienceFlag" };
        String[] value = { "a", "http://www.site.example/files/avatar.png", "0", "0" };
        for (int site = 0; site < 4; site++) {
            int s = site;
            add(token, SITES[s], "a", "0");
            add(token, SITES[s], "b", "1");
            // Adding "a" again moves it to the front, so the list expects two rows, "a" before
            // "b".
            add(token, SITES[s], "a", "0"); // again: still one entry, now the newest
            Activity list = open(hub, s);
            Home.await(() -> rows(list, s).getCount() == 2);
            assertEquals(Arrays.asList("title a", "title b"), titles(list, s));

            ListView lv = ((PullToRefreshListView) list.findViewById(LISTS[s])).getRefreshableView();
            // Position 1 is the first data row because the pull-to-refresh header sits at position
            // 0; the asserted id "a" confirms it.
            lv.performItemClick(null, 1, 1);
            // getNextStartedActivity consumes the intent, so the next pass sees only its own
            // start.
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(detail[s], open.getComponent().getClassName());
            assertEquals("a", open.getStringExtra("id"));
            assertEquals(value[s], open.getStringExtra(extra[s]));
        }
    }

    @Test
    public void loadingMoreFetchesTheNextPageAndBackFromARowShowsPageOne() throws Exception {
        String token = newUser();
        MyCollectedActivity hub = Home.open(Home.start(), R.id.tab4, R.id.content4_listview, 0);
        for (int site = 0; site < 4; site++) {
            int s = site;
            // Twelve favourites against a ten-row page: page one shows 10, page two the other 2.
            for (int i = 0; i < 12; i++) {
                add(token, SITES[s], "r" + i, "0");
            }
            Activity list = open(hub, s);
            Home.await(() -> rows(list, s).getCount() == 10);
            // End pull appends to 12, start pull resets to page one (10), end pull again gives 12.
            assertEquals(12, pull(list, s, PullToRefreshBase.Mode.PULL_FROM_END));
            assertEquals(10, pull(list, s, PullToRefreshBase.Mode.PULL_FROM_START));
            assertEquals(12, pull(list, s, PullToRefreshBase.Mode.PULL_FROM_END));
            // Twelve distinct titles means no row repeats across the two pages.
            assertEquals(12, new HashSet<>(titles(list, s)).size());
            // Newest first, so r0, added first, ends up last at index 11.
            assertEquals("title r0", titles(list, s).get(11));
            // Nothing is left to fetch, so the no-more toast shows.
            pull(list, s, PullToRefreshBase.Mode.PULL_FROM_END);
            assertEquals(list.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
            // open a row and come back: the list reloads from page 1
            ((PullToRefreshListView) list.findViewById(LISTS[s])).getRefreshableView().performItemClick(null, 1, 1);
            // onResume is called by reflection, as it is protected, to mimic coming back from the
            // opened row.
            list.getClass().getMethod("onResume").invoke(list);
            // Waits for the count to leave 12, then expects exactly page one with the newest, r11,
            // on top.
            Home.await(() -> rows(list, s).getCount() != 12);
            assertEquals(10, rows(list, s).getCount());
            assertEquals("title r11", titles(list, s).get(0));
        }
    }

    @Test
    public void aRevokedTokenSendsTheUserToSignIn() throws Exception {
        MyCollectedActivity hub = Home.open(Home.start(), R.id.tab4, R.id.content4_listview, 0);
        for (int s = 0; s < 4; s++) {
            // A token the server rejects; the nickname makes the app treat the user as signed in.
            prefs().edit().putString("token", "revoked").putString("nickname", "x").commit();
            Activity list = open(hub, s);
            Home.await(() -> list.getString(R.string.token_warrning).equals(ShadowToast.getTextOfLatestToast()));
            // AccountTest.started returns the class name of the screen the list started.
            assertEquals(LoginActivity.class.getName(), AccountTest.started(list));
            assertTrue(prefs().getAll().isEmpty());
            // Back from the sign-in screen without signing in leaves the list instead of asking again.
            list.getClass().getMethod("onResume").invoke(list);
            assertTrue(list.isFinishing());
            // Resets toasts so the next site's wait cannot match this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void aRefreshWhoseTokenWasRevokedEmptiesTheShownList() throws Exception {
        String token = newUser();
        MyCollectedActivity hub = Home.open(Home.start(), R.id.tab4, R.id.content4_listview, 0);
        for (int site = 0; site < 4; site++) {
            int s = site;
            add(token, SITES[s], "a", "0");
            Activity list = open(hub, s);
            Home.await(() -> rows(list, s).getCount() == 1);
            // The token is revoked only after the list has shown its row.
            prefs().edit().putString("token", "revoked").commit();
            pull(list, s, PullToRefreshBase.Mode.PULL_FROM_START);
            assertEquals(list.getString(R.string.token_warrning), ShadowToast.getTextOfLatestToast());
            ListView lv = ((PullToRefreshListView) list.findViewById(LISTS[s])).getRefreshableView();
            shadowOf(Looper.getMainLooper()).idle();
            // the list view no longer holds the row it showed
            assertEquals(lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getCount());
            // Laid-out children are checked as well, since views already drawn could still show
            // the old title.
            for (int i = 0; i < lv.getChildCount(); i++) {
                assertEquals(null, lv.getChildAt(i).findViewById(TITLES[s]));
            }
            // Restores the real token for the next site.
            prefs().edit().putString("token", token).commit();
        }
    }

    @Test
    public void localDownloadsOpenAndDeleteOnlyTickedFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), BaseActivity.directoryName);
        dir.mkdirs();
        // Created out of order; the screen must list them sorted by name.
        for (String name : new String[] { "d.pdf", "b.pdf", "a.pdf", "c.pdf" }) {
            assertTrue(new File(dir, name).createNewFile());
            CollectedDB.getInstance().doCollected(RuntimeEnvironment.getApplication(), name);
        }
        // A file not registered in CollectedDB must not be listed.
        new File(dir, "other.pdf").createNewFile();
        MyCollectedActivity hub = Home.open(Home.start(), R.id.tab4, R.id.content4_listview, 0);
        hub.findViewById(R.id.pdf_collected_text).performClick();
        LocalCollectedActivity local = Home.next(hub);
        ListView lv = (ListView) local.findViewById(R.id.collected_list);
        // Idling lets the list lay out its children, which shown reads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a.pdf", "b.pdf", "c.pdf", "d.pdf"), shown(lv));
        // The path line shows the file relative to external storage.
        assertEquals("/" + BaseActivity.directoryName + "/a.pdf", text(lv, 0, R.id.collectedlistitem_url));

        // Outside edit mode a tap opens the file with ACTION_VIEW as a PDF.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent view = shadowOf(local).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(new File(dir, "a.pdf").getPath(), view.getData().getPath());

        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, giving a real edit
        // item to select.
        Menu menu = new PopupMenu(local, lv).getMenu();
        local.onCreateOptionsMenu(menu);
        MenuItem edit = menu.findItem(R.id.collected_settings);
        // The first selection enters edit mode and turns the item's title into delete.
        local.onOptionsItemSelected(edit);
        assertEquals(local.getString(R.string.local_collected_menu_delete), edit.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idle();
        lv.performItemClick(lv.getChildAt(1), 1, 1); // tick b.pdf
        // The second selection deletes only the ticked file and its entry.
        local.onOptionsItemSelected(edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a.pdf", "c.pdf", "d.pdf"), shown(lv));
        assertTrue(!new File(dir, "b.pdf").exists() && new File(dir, "c.pdf").exists());

        // edit again and delete without ticking anything: nothing goes
        local.onOptionsItemSelected(edit);
        shadowOf(Looper.getMainLooper()).idle();
        local.onOptionsItemSelected(edit);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a.pdf", "c.pdf", "d.pdf"), CollectedDB.getInstance().getCollected(local));
        assertTrue(new File(dir, "c.pdf").exists());
    }

    @Test
    public void ticksOnRowsScrolledOutOfViewStayWithTheirFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), BaseActivity.directoryName);
        dir.mkdirs();
        // Thirty files, 10 to 39; two-digit names sort by name in numeric order.
        for (int i = 10; i < 40; i++) {
            assertTrue(new File(dir, i + ".pdf").createNewFile());
            CollectedDB.getInstance().doCollected(RuntimeEnvironment.getApplication(), i + ".pdf");
        }
        MyCollectedActivity hub = Home.open(Home.start(), R.id.tab4, R.id.content4_listview, 0);
        hub.findViewById(R.id.pdf_collected_text).performClick();
        LocalCollectedActivity local = Home.next(hub);
        ListView lv = (ListView) local.findViewById(R.id.collected_list);
        Menu menu = new PopupMenu(local, lv).getMenu();
        local.onCreateOptionsMenu(menu);
        MenuItem edit = menu.findItem(R.id.collected_settings);
        local.onOptionsItemSelected(edit);
        shadowOf(Looper.getMainLooper()).idle();
        // Fewer children than files means row views get reused, so ticks must follow files, not
        // views.
        assertTrue(lv.getChildCount() < 30);
        lv.performItemClick(lv.getChildAt(0), 0, 0); // tick 10.pdf, then scroll to the end
        // Scrolls so the last row, 39.pdf, is laid out.
        lv.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.pdf", shown(lv).get(lv.getChildCount() - 1));
        lv.performItemClick(lv.getChildAt(lv.getChildCount() - 1), 29, 29); // tick 39.pdf
        local.onOptionsItemSelected(edit);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> left = CollectedDB.getInstance().getCollected(local);
        // 30 files minus the 2 ticked leaves 28.
        assertEquals(28, left.size());
        assertTrue(!left.contains("10.pdf") && !left.contains("39.pdf"));
        assertTrue(!new File(dir, "10.pdf").exists() && !new File(dir, "39.pdf").exists() && new File(dir, "11.pdf").exists());
    }

    /** Registers a new user on the registration page and signs them in; returns the token. */
    static String newUser() throws Exception {
        // The nanoTime suffix keeps user names unique across tests and runs.
        String name = "u" + System.nanoTime();
        http(AccountTest.REGISTER, "username=" + name + "&password=pw");
        return AccountTest.signedIn(name, "pw");
    }

    static void add(String token, String site, String id, String type) throws Exception {
        // The body is form-encoded, so the plus in the title decodes to a space, giving titles
        // such as "title a".
        String body = http(ADD, "token=" + token + "&site=" + site + "&resourceId=" + id + "&title=title+" + id
                + "&link=http://example/" + id + "&image=http://www.site.example/files/avatar.png&description=maker&typeId=" + type);
        assertEquals("{\"status\":\"true\"}", body);
    }

    static Activity open(MyCollectedActivity hub, int s) {
        hub.findViewById(HUB_ROWS[s]).performClick();
        return Home.next(hub);
    }

    /**
     * Unwraps the header wrapper to reach the list's own adapter; it throws ClassCastException if
     * the list is not wrapped.
     */
    static BaseAdapter rows(Activity list, int s) {
        ListView lv = ((PullToRefreshListView) list.findViewById(LISTS[s])).getRefreshableView();
        return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    static java.util.List<String> titles(Activity list, int s) {
        java.util.List<String> out = new java.util.ArrayList<>();
        BaseAdapter a = rows(list, s);
        for (int i = 0; i < a.getCount(); i++) {
            // Builds each row fresh with no parent, reading adapter data rather than the screen.
            out.add(((TextView) a.getView(i, null, null).findViewById(TITLES[s])).getText().toString());
        }
        return out;
    }

    /** Pulls the list from its start or end as a user does and waits for the answer; returns the row count. */
    @SuppressWarnings("unchecked")
    static int pull(Activity list, int s, PullToRefreshBase.Mode mode) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(LISTS[s]);
        Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        current.setAccessible(true);
        current.set(ptr, mode);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        // Clears toasts so an older one cannot end the wait early.
        ShadowToast.reset();
        boolean[] answered = { false };
        // Registered before the refresh, so any change notification from the answer marks it
        // answered.
        rows(list, s).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(ptr)).onRefresh(ptr);
        // Ends on new data or on any toast, such as no-more or a token warning.
        Home.await(() -> answered[0] || ShadowToast.getTextOfLatestToast() != null);
        return rows(list, s).getCount();
    }

    static java.util.List<String> shown(ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Reads only laid-out children, so the result reflects the visible rows, not the whole
        // adapter.
        for (int i = 0; i < lv.getChildCount(); i++) {
            out.add(text(lv, i, R.id.collectedlistitem_text));
        }
        return out;
    }

    static String text(ListView lv, int i, int id) {
        return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
    }
}
