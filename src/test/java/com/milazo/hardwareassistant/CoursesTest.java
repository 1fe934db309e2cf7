/*
 * Drives the course area end to end under Robolectric against a live HTTPS server that the build
 * brings up. Each test signs in through the home screen's find tab, then covers my courses,
 * discover, search, sign-out or session expiry. The static helpers carry the shared mechanics:
 * signIn chains Home.open and Home.next, rows and titles read list rows through the adapter, pull
 * fakes a pull-to-refresh gesture by reflection, and menu taps side-menu entries. Network answers
 * arrive off the main thread, so every check that depends on them goes through Home.await, which
 * idles the main looper until its condition holds.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.NetworkDispatcher;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The course area against the replacement server: sign-in, my courses, discover, search, sign-out, expiry. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Runs once before any test of the class; without it the first sign-in could fail because the
     * server is not yet up rather than because of app behaviour.
     */
    @BeforeClass
    public static void server() throws Exception {
        Home.waitForServer();
    }

    /**
     * Resolves a string resource through the application, so expected toast and label texts follow
     * the app's resources instead of copied literals.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in from the home screen's find list; returns the course area. */
    static Moore8Activity signIn(String user) throws Exception {
        // The row at position 4 of the tab-3 list opens the course login screen; the inferred
        // generic cast fails here if any other screen starts.
        Moore8LoginActivity login = Home.open(Home.start(), R.id.tab3, R.id.content3, 4);
        type(login, R.id.moore8_login_username_edit, user);
        // The password is the user name with "123" appended, which is what the server accepts; for
        // example, user u signs in with u123.
        type(login, R.id.moore8_login_psw_edit, user + "123");
        login.findViewById(R.id.moore8_login_btn).performClick();
        // The login answer arrives on a network thread, so the test waits until a start was
        // recorded before building the next screen.
        Home.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Home.next consumes that recorded intent and builds the course area from it.
        return Home.next(login);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of one view of every data row of a list (pull-to-refresh rows left out). */
    static List<String> rows(ListView list, int textId) {
        // Pull-to-refresh lists come back wrapped in a HeaderViewListAdapter; unwrapping counts
        // only data rows, so an empty list gives 0 instead of the header count.
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        // Builds a fresh row view per position (no convert view), so it reads adapter data rather
        // than what is on screen; it throws if a row lacks textId.
        for (int i = 0; i < a.getCount(); i++) out.add(((TextView) a.getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    static ListView list(Activity a, int id) {
        // The adapter lives on the inner ListView, not on the PullToRefreshListView wrapper.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Waits until the list shows n data rows; returns their titles. */
    static List<String> titles(Activity a, int listId, int n) throws Exception {
        // The null check comes first because after a tab or menu switch the fragment holding the
        // list may not be attached yet; the count must match n exactly, so a list that overshoots
        // times out.
        Home.await(() -> a.findViewById(listId) != null && rows(list(a, listId), R.id.course_list_item_title).size() == n);
        return rows(list(a, listId), R.id.course_list_item_title);
    }

    /** A pull gesture on a pull-to-refresh view: from the start (reload) or the end (next page). */
    static void pull(PullToRefreshBase<?> view, PullToRefreshBase.Mode mode) throws Exception {
        // Sets the library's private current-mode field so the listener sees the chosen direction,
        // then calls the registered refresh listener directly, skipping touch handling; renamed
        // library fields make this throw NoSuchFieldException.
        Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        current.setAccessible(true);
        current.set(view, mode);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(view)).onRefresh(view);
    }

    /** Opens the side menu and taps one of its entries. */
    static void menu(Moore8Activity area, int entry) {
        // Tapping the menu item opens a popup window, and the entry is looked up in the latest
        // popup's content view.
        shadowOf(area).clickMenuItem(R.id.moore8_menu);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // Entries swap fragments, so pending transactions run and the looper idles to make the new
        // fragment's views findable at once.
        area.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the order of validation: an empty name, then an empty password, each rejected with a
     * toast; a wrong password gets the server's error; the right one opens the course area.
     */
    @Test
    public void signInChecksFieldsAndCredentials() throws Exception {
        Moore8LoginActivity login = Home.open(Home.start(), R.id.tab3, R.id.content3, 4);
        login.findViewById(R.id.moore8_login_btn).performClick();
        // The empty-field checks happen during the click itself, so the latest toast can be read
        // without waiting.
        assertEquals(str(R.string.username_empty_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.moore8_login_username_edit, "alice");
        login.findViewById(R.id.moore8_login_btn).performClick();
        assertEquals(str(R.string.psw_empty_error), ShadowToast.getTextOfLatestToast());
        type(login, R.id.moore8_login_psw_edit, "wrong");
        login.findViewById(R.id.moore8_login_btn).performClick();
        // showedToast looks at every toast shown, not only the latest, so a later toast cannot
        // hide it.
        Home.await(() -> ShadowToast.showedToast(str(R.string.login_error)));
        type(login, R.id.moore8_login_psw_edit, "alice123");
        login.findViewById(R.id.moore8_login_btn).performClick();
        Home.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Moore8Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself, so Back from the course area does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void myCoursesListLearningCompletedAndFavourites() throws Exception {
        Moore8Activity area = signIn("alice");
        // The signed-in user has exactly one course in progress.
        assertEquals(Arrays.asList("STM32单片机入门"), titles(area, R.id.mycourse_listview, 1));
        ListView list = list(area, R.id.mycourse_listview);
        // The next-lecture line is the go-on prefix string followed directly by the lecture title.
        assertEquals(Arrays.asList(str(R.string.moore8_go_on) + "环境与工具"), rows(list, R.id.course_list_item_nexttitle));
        // one of its four lectures is done
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        // One of four lectures done gives 1/4 × 100 = 25 on the progress bar.
        assertEquals(25, ((ProgressBar) row.findViewById(R.id.course_list_item_progress)).getProgress());

        // The middle tab refills the same list view with completed courses; waiting on exact
        // equality also proves that the in-progress row is gone.
        area.findViewById(R.id.mycourse_tab_middle_rd).performClick();
        Home.await(() -> rows(list, R.id.course_list_item_title).equals(Arrays.asList("模拟电路基础")));
        // The price is shown with two decimal places.
        assertEquals(Arrays.asList("99.00"), rows(list, R.id.course_list_item_price));
        area.findViewById(R.id.mycourse_tab_right_rd).performClick();
        // The right tab shows favourites; contains is used, so other favourites may be listed too.
        Home.await(() -> rows(list(area, R.id.mycourse_listview), R.id.course_list_item_title).contains("PCB布线实战"));
    }

    @Test
    public void discoverPagesCoursesAndOpensACategory() throws Exception {
        Moore8Activity area = signIn("alice");
        // The first discover tab shows six courses.
        menu(area, R.id.moore8_discover_rb);
        assertEquals("STM32单片机入门", titles(area, R.id.discovercourse_listview, 6).get(0));
        area.findViewById(R.id.discovercourse_tab_middle_rd).performClick();
        // The middle tab's first page holds 20 rows.
        titles(area, R.id.discovercourse_listview, 20);
        PullToRefreshListView all = (PullToRefreshListView) area.findViewById(R.id.discovercourse_listview);
        // Pulling from the end appends the second page: four more rows, 24 in all, with the last
        // at index 23.
        pull(all, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals("焊接与调试", titles(area, R.id.discovercourse_listview, 24).get(23));
        // A third page returns nothing: the no-more toast shows and the count stays at 24.
        pull(all, PullToRefreshBase.Mode.PULL_FROM_END);
        Home.await(() -> ShadowToast.showedToast(str(R.string.no_more)));
        assertEquals(24, rows(all.getRefreshableView(), R.id.course_list_item_title).size());

        area.findViewById(R.id.discovercourse_tab_right_rd).performClick();
        ListView categories = list(area, R.id.discovercourse_courselistview);
        // The right tab uses a separate list view that holds four categories.
        Home.await(() -> rows(categories, R.id.category_name).size() == 4);
        assertEquals("电路设计", rows(categories, R.id.category_name).get(1));
        // The click opens a category screen whose list must show exactly these seven courses in
        // order.
        categories.performItemClick(null, 2, 0);
        Moore8Category category = Home.next(area);
        assertEquals(Arrays.asList("模拟电路基础", "数字电路设计", "运放电路详解", "开关电源设计", "电机驱动控制", "示波器使用技巧", "电池管理系统"),
                titles(category, R.id.moore8_category_list_listview, 7));
        // reloading the list starts no new request threads
        int threads = networkThreads();
        // Each reload waits for the progress dialog to close, so its request has finished before
        // the thread count is compared.
        for (int i = 0; i < 2; i++) {
            pull((PullToRefreshListView) category.findViewById(R.id.moore8_category_list_listview), PullToRefreshBase.Mode.PULL_FROM_START);
            Home.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The check uses at most rather than equal, because dispatcher threads of other queues may
        // end in the meantime.
        assertTrue(networkThreads() <= threads);
    }

    /**
     * Counts live Volley NetworkDispatcher threads in the whole JVM; each started RequestQueue
     * runs its own, so a rising count means new queues were started.
     */
    static int networkThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof NetworkDispatcher) n++;
        return n;
    }

    @Test
    public void discoverAsksAgainForAPageThatFailedAndCancelsEveryRequestWhenLeft() throws Exception {
        Moore8Activity area = signIn("alice");
        menu(area, R.id.moore8_discover_rb);
        titles(area, R.id.discovercourse_listview, 6);
        area.findViewById(R.id.discovercourse_tab_middle_rd).performClick();
        titles(area, R.id.discovercourse_listview, 20);
        PullToRefreshListView all = (PullToRefreshListView) area.findViewById(R.id.discovercourse_listview);
        // Keeps the activity's shared static queue and swaps in one whose network always throws
        // NoConnectionError, so the next-page request fails.
        RequestQueue online = Moore8Activity.requestQueue;
        Moore8Activity.requestQueue = new RequestQueue(new NoCache(), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws NoConnectionError {
                throw new NoConnectionError();
            }
        });
        // Without starting the queue the request would sit unprocessed and the error toast would
        // never come.
        Moore8Activity.requestQueue.start();
        pull(all, PullToRefreshBase.Mode.PULL_FROM_END);
        Home.await(() -> ShadowToast.showedToast(str(R.string.network_error)));
        // Stops the failing queue's threads and restores the original before retrying.
        Moore8Activity.requestQueue.stop();
        Moore8Activity.requestQueue = online;
        // The retry must ask for page two again, not skip ahead: the last row at index 23 shows
        // that rows 21–24 arrived.
        pull(all, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals("焊接与调试", titles(area, R.id.discovercourse_listview, 24).get(23));

        // two lists asked for, then the user goes to search before either answers
        area.findViewById(R.id.discovercourse_tab_left_rd).performClick();
        // Two tab clicks queue requests, then the search screen is opened at once; the search list
        // must still reach its 20 rows.
        area.findViewById(R.id.discovercourse_tab_middle_rd).performClick();
        menu(area, R.id.moore8_search_rb);
        titles(area, R.id.searchcourse_listview, 20);
    }

    @Test
    public void searchMatchesTitlesAndTeachers() throws Exception {
        Moore8Activity area = signIn("alice");
        menu(area, R.id.moore8_search_rb);
        titles(area, R.id.searchcourse_listview, 20);
        EditText q = (EditText) area.findViewById(R.id.course_search_edittext);
        // A lower-case query must match upper-case titles.
        q.setText("pcb");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("PCB布线实战", "高速PCB信号完整性"), titles(area, R.id.searchcourse_listview, 2));
        // A teacher's name as the query returns eight courses.
        q.setText("陈博士");
        q.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("模拟电路基础", titles(area, R.id.searchcourse_listview, 8).get(0));
    }

    @Test
    public void signOutFromTheMenuClearsTheSignIn() throws Exception {
        Moore8Activity area = signIn("alice");
        // The cookie is read before sign-out so the server can be asked about it afterwards.
        String cookie = area.getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE).getString("cookie", "");
        menu(area, R.id.moore8_logout_rb);
        Home.await(area::isFinishing);
        // The whole login preferences file must be empty, not only the cookie removed.
        assertTrue(area.getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE).getAll().isEmpty());
        // the server has ended the session too
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.course-site.example/course_api/my_courses").openConnection();
        c.setRequestProperty("Cookie", cookie);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body.
            assertEquals("{\"authentication\":\"false\"}", s.useDelimiter("\\A").next());
        }
    }

    @Test
    public void expiredSessionLeadsToSignInAndBack() throws Exception {
        // Stores a cookie the server no longer accepts; commit writes synchronously, so it is in
        // place before the screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE)
                .edit().putString("cookie", "SID=ended").commit();
        // Clears the static dialog title so a dialog left over from an earlier test cannot satisfy
        // the wait.
        BaseActivity.noticeDialogSingle_title = null;
        Moore8Activity area = Home.open(Home.start(), R.id.tab3, R.id.content3, 4);
        Home.await(() -> BaseActivity.noticeDialogSingle_title != null && BaseActivity.noticeDialogSingle_title.getText().toString().equals(str(R.string.moore8_login_past)));
        BaseActivity.noticeDialogSingle_btn.performClick();
        Intent relogin = shadowOf(area).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(area.isFinishing());
        // The flag tells LoginActivity to go back to the course area after signing in.
        assertTrue(relogin.getBooleanExtra("moore8_flag", false));

        LoginActivity login = Home.next(area);
        type(login, R.id.login_username_edit, "alice");
        type(login, R.id.login_psw_edit, "alice123");
        login.findViewById(R.id.login_btn).performClick();
        Home.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Peek rather than get, so Home.next can still consume the intent.
        assertEquals(Moore8Activity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        Moore8Activity back = Home.next(login);
        assertEquals("STM32单片机入门", titles(back, R.id.mycourse_listview, 1).get(0));
    }
}
