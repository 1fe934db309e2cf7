/*
 * Drives the teardown screen, item 0 of the third home tab, the way a user does: slides at the
 * top, a section drop-down, pull-to-refresh paging, and the article screen with its collect
 * action. Each test opens the screen through openTeardowns, which waits for the first page of ten
 * rows. touch and pull send synthetic MotionEvents and then run the main looper, so list and toast
 * checks see what the handlers did. The experience test signs in over HTTP first, stores the token
 * where the app reads it, and afterwards reads the favourite back from the server.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** Teardown articles (find list row 0): slides, forum sections, experience section, article, favourite. */
@RunWith(RobolectricTestRunner.class)
public class TeardownTest {

    @Before
    public void server() throws Exception {
        // Runs before every test so no request goes out before the server answers.
        Home.waitForServer();
    }

    @Test
    public void slidesShowCaptionsAndATapOpensThatArticle() throws Exception {
        DismantlingDvaluationActivity screen = openTeardowns();
        TextView caption = (TextView) screen.findViewById(R.id.dismantling_nav_text);
        assertEquals("iPhone 6拆解", caption.getText().toString());
        // Three children in the dot group mean three slides; the caption follows the pager's
        // current item.
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.dismantling_dotGroup)).getChildCount());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.dismantling_viewpager);
        Home.await(() -> { // the image loader hands covers over after a short delay
            // Each poll advances the main looper by 200 ms of virtual time, so delayed image
            // hand-offs get to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
        pager.setCurrentItem(1);
        assertEquals("ThinkPad X240拆解", caption.getText().toString());
        // A DOWN and an UP at the same point with no move between them is a tap, not a swipe; the
        // started intent must name article 6001 with flag "0".
        touch(pager, MotionEvent.ACTION_DOWN, 100);
        touch(pager, MotionEvent.ACTION_UP, 100);
        assertDetail(shadowOf(screen).getNextStartedActivity(), "6001", "0");
    }

    @Test
    public void sectionsPageUpAndBackHomeShowsTheFirstSectionAgain() throws Exception {
        DismantlingDvaluationActivity screen = openTeardowns();
        final ListView list = (ListView) screen.findViewById(R.id.dismantling_list);
        // Rows of this section carry a date and a clock time; the experience rows checked later
        // carry only a date.
        assertRow(list, 0, "iPhone 6拆解", "资讯", "2015-03-28 10:00"); // it also carries a published time
        pick(screen, R.id.dismantling_pc);
        // Choosing this section replaces the list, renames the action bar and hides the slide
        // area.
        awaitFirst(list, "LM2596模块评测");
        assertEquals("评测", screen.getActionBar().getTitle());
        assertEquals(View.GONE, screen.findViewById(R.id.dismantling_viewpager_lay).getVisibility());
        pick(screen, R.id.dismantling_cx);
        awaitFirst(list, "ThinkPad X240拆解");
        // page 2 fails while the network is down, and the next pull asks for it again
        Home.offline(() -> pull(screen, false), () -> ShadowToast.showedToast(screen.getString(R.string.network_error)));
        // The pull that failed offline is not counted, so this one must bring page 2, adding one
        // row to the ten shown.
        pull(screen, false);
        Home.await(() -> list.getChildCount() == 11);
        assertRow(list, 10, "大疆Phantom 2拆解", "拆解", "2015-03-08 10:10");
        // A third pull finds no further page: the no_more toast appears and the row count stays at
        // 11.
        pull(screen, false);
        Home.await(() -> ShadowToast.showedToast(screen.getString(R.string.no_more)));
        assertEquals(11, list.getChildCount());
        list.performItemClick(list.getChildAt(10), 10, 10);
        assertDetail(shadowOf(screen).getNextStartedActivity(), "6011", "0");
        // Pulling from the top reloads page 1 only, so the adapter drops from 11 items back to 10.
        pull(screen, true);
        Home.await(() -> list.getAdapter().getCount() == 10);
        assertEquals("ThinkPad X240拆解", title(list, 0));
        // Back-home returns to the first section, shows the slides again and hides its own button.
        screen.findViewById(R.id.dismantling_back_home).performClick();
        awaitFirst(list, "iPhone 6拆解");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dismantling_viewpager_lay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dismantling_back_home).getVisibility());
    }

    @Test
    public void experienceArticleComesFromTheGuidesHostAndIsCollectedWithItsFlag() throws Exception {
        // Signing in first puts a token in the preferences, which the collect step needs.
        String token = signIn("alice", "alice123");
        DismantlingDvaluationActivity screen = openTeardowns();
        ListView list = (ListView) screen.findViewById(R.id.dismantling_list);
        pick(screen, R.id.dismantling_jy);
        awaitFirst(list, "焊接贴片元件的经验");
        // Rows of this section show a bare date without a clock time.
        assertRow(list, 2, "读懂数据手册的经验", "经验", "2015-03-23");
        list.performItemClick(list.getChildAt(2), 2, 2);
        DismantlingDetailActivity detail = Home.next(screen);
        // Experience articles reach the detail screen with isExperienceFlag "1"; forum articles
        // carry "0".
        assertDetail(detail.getIntent(), "9003", "1");
        assertArticle(detail, "读懂数据手册的经验", "经验", "2015-03-23", "<li>先看资料</li>");
        collect(detail);
        Home.await(() -> ShadowToast.showedToast(detail.getString(R.string.collect_true)));

        // The favourite is read back from the server with the same token, so the check covers what
        // was stored, not only the toast.
        JSONArray favorites = new JSONObject(get("http://www.course-site.example/app/user_api/favorite_list?token=" + token
                + "&site=eeboard&page=1&pageSize=10")).getJSONArray("favorites");
        JSONObject f = favorites.getJSONObject(0);
        // The four fields are joined so a mismatch reports all of them at once; type id 1 matches
        // the article's experience flag.
        assertEquals("9003 1 读懂数据手册的经验 http://guides.forum.example/guide/9003", f.getString("resource_id") + " "
                + f.getString("type_id") + " " + f.getString("title") + " " + f.getString("link"));
    }

    @Test
    public void forumArticleShowsItsFieldsAndCollectingSignedOutAsksForSignIn() throws Exception {
        DismantlingDvaluationActivity screen = openTeardowns();
        ListView list = (ListView) screen.findViewById(R.id.dismantling_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        DismantlingDetailActivity detail = Home.next(screen);
        assertArticle(detail, "Galaxy S5拆解", "资讯", "2015-03-26 10:01", "Galaxy S5的内部结构");
        collect(detail);
        // With no stored token, collecting shows the token warning and starts the sign-in screen
        // instead.
        Home.await(() -> ShadowToast.showedToast(detail.getString(R.string.token_warrning)));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private static DismantlingDvaluationActivity openTeardowns() throws Exception {
        // Waiting for ten children means the first page has been laid out, which every row check
        // relies on.
        DismantlingDvaluationActivity screen = Home.open(Home.start(), R.id.tab3, R.id.content3, 0);
        ListView list = (ListView) screen.findViewById(R.id.dismantling_list);
        Home.await(() -> list.getChildCount() == 10);
        return screen;
    }

    /** Opens the section drop-down from the action bar and taps a section. */
    private static void pick(Activity screen, int section) {
        screen.findViewById(R.id.choose_type).performClick();
        // The drop-down is a PopupWindow, not part of the activity's views, so the section is
        // looked up in the latest popup the shadow application recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(section).performClick();
    }

    /** Drags the list down from its top (refresh) or up from its bottom (next page). */
    private static void pull(Activity screen, boolean fromTop) {
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) screen.findViewById(R.id.dismantling_scrollview);
        ScrollView inner = ptr.getRefreshableView();
        // The inner ScrollView is first moved to the edge the drag starts from, because a pull
        // only refreshes at the top and only loads more at the bottom.
        inner.scrollTo(0, fromTop ? 0 : inner.getChildAt(0).getHeight());
        int dir = fromTop ? 1 : -1;
        // Nine events: DOWN at mid-height, then eight MOVEs 50 px apart, reaching 400 px; the UP
        // is sent at that same offset. dir 1 drags down from the top, -1 drags up from the bottom.
        for (int i = 0; i <= 8; i++) {
            touch(ptr, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, ptr.getHeight() / 2 + dir * 50 * i);
        }
        touch(ptr, MotionEvent.ACTION_UP, ptr.getHeight() / 2 + dir * 400);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event times are equal and x stays at 100, so only y and the action differ;
        // idling after each event lets posted callbacks run before the next.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(Activity detail) {
        shadowOf(detail).clickMenuItem(R.id.share);
        // The share item opens a list dialog whose first entry collects the article.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(share).clickOnItem(0);
    }

    private static void awaitFirst(ListView list, String title) throws Exception {
        // Checking the child count first keeps title from reading a row that does not exist yet.
        Home.await(() -> list.getChildCount() > 0 && title.equals(title(list, 0)));
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.news_list_item_title)).getText().toString();
    }

    private static void assertRow(ListView list, int row, String title, String tag, String time) {
        View v = list.getChildAt(row);
        // Title, tag and time are compared as one string so a failure shows all three.
        assertEquals(title + " " + tag + " " + time, title(list, row) + " "
                + ((TextView) v.findViewById(R.id.news_list_item_tag)).getText() + " "
                + ((TextView) v.findViewById(R.id.news_list_item_time)).getText());
    }

    private static void assertDetail(Intent intent, String id, String flag) {
        assertEquals(DismantlingDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id + " " + flag, intent.getStringExtra("id") + " " + intent.getStringExtra("isExperienceFlag"));
    }

    private static void assertArticle(Activity detail, String title, String type, String time, String content) throws Exception {
        TextView titleView = (TextView) detail.findViewById(R.id.dismantlingdetail_title);
        // The title is filled only once the article has arrived, so waiting on it waits for the
        // request.
        Home.await(() -> titleView.getText().length() > 0);
        assertEquals(title + " " + type + " " + time, titleView.getText() + " "
                + ((TextView) detail.findViewById(R.id.dismantlingdetail_type)).getText() + " "
                + ((TextView) detail.findViewById(R.id.dismantlingdetail_time)).getText());
        // The shadow keeps the data of the last loadDataWithBaseURL call; the HTML doubles as the
        // failure message.
        String html = shadowOf((WebView) detail.findViewById(R.id.dismantlingdetail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(content));
    }

    /** Signs in through the account service (A1) and keeps the token as the sign-in screen does. */
    private static String signIn(String user, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.appvendor.example/app/user_api/login").openConnection();
        // Turning on output makes HttpURLConnection send the form as a POST body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        String token = new JSONObject(read(c.getInputStream())).getString("token");
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the token is stored before
        // any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, 0)
                .edit().putString("token", token).commit();
        return token;
    }

    private static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start, so the whole stream is one token; an empty
        // stream yields "".
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
