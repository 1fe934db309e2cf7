/*
 * Drives the news screens against an HTTP backend that the @Before step waits for. The tests cover
 * the slide pager, the list paged by pull-up and reset by pull-down, the channel popup that
 * filters the list, an article page, and collecting an article into favourites. Most results
 * arrive asynchronously, so each step is followed by Home.await on a condition that the screen
 * reaches once its response has been handled. The favourite test also calls the account endpoints
 * directly, to sign in, read the favourites and sign out without going through the app.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateFormat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Industry news from the find list: slides, the paged list, channels, an article and its favourite. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Expected times are formatted at run time with this pattern in the runtime's default time
     * zone, instead of being written out as text.
     */
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Before
    public void server() throws Exception {
        // Runs before every test, because every test here loads its data over HTTP.
        Home.waitForServer();
    }

    private static IndustryInfoActivity openNews() throws Exception {
        // Row 3 of the third tab's list opens the news screen. The wait for a non-empty adapter
        // means the first page of articles is bound before any test looks at it.
        IndustryInfoActivity news = Home.open(Home.start(), R.id.tab3, R.id.content3, 3);
        ListView list = (ListView) news.findViewById(R.id.industryinfo_list);
        Home.await(() -> list.getAdapter().getCount() > 0);
        return news;
    }

    /** A finger drag on the pull-to-refresh view from the list's end (up) or start (down) far enough to refresh. */
    private static void pull(PullToRefreshScrollView ptr, boolean up) {
        // Scrolls the inner view to its end or to its top, because a pull only takes effect at the
        // matching edge; scrollTo clamps 100000 to the real bottom.
        ptr.getRefreshableView().scrollTo(0, up ? 100000 : 0);
        // An upward pull starts at y 400 and moves up; a downward pull starts at 100 and moves
        // down. d is the sign of the movement.
        int y = up ? 400 : 100, d = up ? -1 : 1;
        // Offsets from the start point: the small first steps get past the touch slop, and the 500
        // px jump goes past the refresh distance. For an upward pull the y values are 400, 380,
        // 370 and -100.
        int[] steps = { 0, 20, 30, 500 };
        for (int i = 0; i < steps.length; i++) {
            // The event times are the loop index in ms after downTime 0, all at x 100. The first
            // event is ACTION_DOWN and the rest are ACTION_MOVE.
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y + d * steps[i], 0));
        }
        // Lets go at the last move position, which ends the gesture.
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, y + d * 500, 0));
    }

    /** A request of the account service from outside the app (sign-in, sign-out, the favourites list). */
    private static JSONObject account(String method, String path, String query) throws Exception {
        // A GET puts the query in the URL. A POST sends the query as the request body, and its URL
        // carries only the path.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://www.course-site.example/app/user_api/"
                + path + (method.equals("GET") ? "?" + query : "")).openConnection();
        if (method.equals("POST")) {
            // setDoOutput must be set before getOutputStream is called. With a body attached,
            // HttpURLConnection sends the request as a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(query.getBytes("UTF-8"));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            // Reads the whole response and parses it as one JSON object. A status of 400 or more
            // makes getInputStream throw, which fails the test.
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** Share menu -> the panel's collect entry; waits for the toast. */
    private static String collect(NewsDetailActivity detail) throws Exception {
        // Resets the toasts first, so the wait below can only be met by a toast that this collect
        // raises, not by one left over from an earlier step.
        ShadowToast.reset();
        detail.findViewById(R.id.share).performClick();
        // clickOnItem(0) picks the first entry of the dialog that the share click just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Home.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void slidesShowRecommendedArticlesAndOpenThem() throws Exception {
        IndustryInfoActivity news = openNews();
        ViewPager pager = (ViewPager) news.findViewById(R.id.industryinfo_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // the slide image arrives from the server (Volley hands images over after a 100 ms delay)
        Home.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
        // There is one indicator dot per slide.
        assertEquals(3, ((LinearLayout) news.findViewById(R.id.industryinfo_dotGroup)).getChildCount());
        // The caption follows the pager's current item, so moving to item 1 must change it.
        assertEquals("多通道隔离器发布", text(news.getWindow().getDecorView(), R.id.industryinfo_nav_text));
        pager.setCurrentItem(1);
        assertEquals("新一代GaN功率管发布", text(news.getWindow().getDecorView(), R.id.industryinfo_nav_text));
        // a tap: down and up less than 15 px apart
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 105, 50, 0));
        // The tap is checked through the intent it started, not through a live screen; the article
        // id travels as a string extra.
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("522", open.getStringExtra("id"));
    }

    @Test
    public void listPagesOnPullAndOpensARow() throws Exception {
        IndustryInfoActivity news = openNews();
        ListView list = (ListView) news.findViewById(R.id.industryinfo_list);
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) news.findViewById(R.id.industryinfo_scrollview);
        // The first page holds 20 rows.
        assertEquals(20, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("编辑推荐但无配图的文章", text(first, R.id.news_list_item_title));
        assertEquals("行业动态", text(first, R.id.news_list_item_tag));
        assertEquals(DateFormat.format(TIME, 1422230400000L).toString(), text(first, R.id.news_list_item_time));

        // page 2 fails while the network is down, and the next pull asks for it again
        Home.offline(() -> pull(ptr, true), () -> ShadowToast.showedToast(news.getString(R.string.network_error)));
        assertEquals(20, list.getAdapter().getCount());
        pull(ptr, true);
        // The retry appends a second page of 6 rows, giving 26. Since 6 is fewer than 20, the list
        // then counts as exhausted.
        Home.await(() -> list.getAdapter().getCount() == 26);
        assertEquals("晶圆代工产能持续紧张", text(list.getChildAt(25), R.id.news_list_item_title));
        pull(ptr, true); // page 2 was not full: no request
        // The skipped request shows only as the no_more toast.
        Home.await(() -> news.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(26, list.getAdapter().getCount());
        pull(ptr, false); // back to page 1
        // A pull from the start reloads the list: it replaces the 26 rows with a fresh first page
        // of 20 instead of adding to them.
        Home.await(() -> list.getAdapter().getCount() == 20);

        View row = list.getChildAt(2);
        // performItemClick, with position and id both 2, runs the list's click listener without a
        // touch.
        list.performItemClick(row, 2, 2);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("524", open.getStringExtra("id"));
        // The checks read the same row view that was passed to the click, so the listener must
        // hide the unread marker and grey the title on that view itself.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.news_list_item_point).getVisibility());
        assertEquals(news.getResources().getColor(R.color.text_gray), ((TextView) row.findViewById(R.id.news_list_item_title)).getCurrentTextColor());
    }

    @Test
    public void channelGridFiltersTheListAndBackHomeShowsAll() throws Exception {
        IndustryInfoActivity news = openNews();
        ListView list = (ListView) news.findViewById(R.id.industryinfo_list);
        news.findViewById(R.id.choose_type).performClick();
        // The application shadow records the PopupWindow shown most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.industryinfo_type_gridview);
        // The grid's adapter appears only once the channel list has arrived, so it can be null at
        // first.
        Home.await(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("技术前沿", text(cell, R.id.newstype_list_item_text));
        // Cell 2 is built through getView, so performClick runs whatever click handler the adapter
        // set on it.
        cell.performClick();
        // Picking a channel reloads the list with the 6 articles of that channel. It also closes
        // the popup, retitles the action bar and hides the slide area.
        Home.await(() -> list.getAdapter().getCount() == 6);
        assertFalse(popup.isShowing());
        assertEquals("技术前沿", news.getActionBar().getTitle());
        assertEquals(View.GONE, news.findViewById(R.id.industryinfo_viewpager_lay).getVisibility());
        // getChildAt indexes laid-out children, so this relies on all six rows being laid out.
        for (int i = 0; i < 6; i++) {
            assertEquals("技术前沿", text(list.getChildAt(i), R.id.news_list_item_tag));
        }
        // Going back home clears the filter: the list returns to 20 rows, the title returns to the
        // default, and the control hides itself.
        news.findViewById(R.id.industryinfo_back_home).performClick();
        Home.await(() -> list.getAdapter().getCount() == 20);
        assertEquals(news.getString(R.string.industryinfo_title), news.getActionBar().getTitle());
        assertEquals(View.GONE, news.findViewById(R.id.industryinfo_back_home).getVisibility());
    }

    @Test
    public void articleShowsSubjectChannelTimeAndContent() throws Exception {
        IndustryInfoActivity news = openNews();
        ListView list = (ListView) news.findViewById(R.id.industryinfo_list);
        // Row 19 is the last row of the first page.
        list.performItemClick(list.getChildAt(19), 19, 19);
        NewsDetailActivity detail = Home.next(news);
        View page = detail.getWindow().getDecorView();
        // The title stays empty until the article response has been bound, so a non-empty title
        // marks the load as done.
        Home.await(() -> text(page, R.id.newsdetail_title).length() > 0);
        assertEquals("碳化硅器件的驱动设计", text(page, R.id.newsdetail_title));
        assertEquals("技术前沿", text(page, R.id.newsdetail_type));
        assertEquals(DateFormat.format(TIME, 1420588800000L).toString(), text(page, R.id.newsdetail_time));
        WebView web = (WebView) detail.findViewById(R.id.newsdetail_webview);
        // The body reaches the WebView through loadDataWithBaseURL, so the check reads the data
        // that the shadow recorded, not rendered content.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("这是第507号文章的正文"));
    }

    @Test
    public void unknownArticleStaysBlankAndOffersNoShare() throws Exception {
        // Built straight from an intent with id 999, bypassing the list, so no row for that
        // article is needed.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("id", "999")).setup().get();
        // The loading dialog must close once the request ends, even though no article came back.
        Home.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.newsdetail_title));
        detail.findViewById(R.id.share).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no share panel
    }

    @Test
    public void collectAddsTheFavouriteAndARevokedTokenAsksForLogin() throws Exception {
        // Signs in outside the app to get a live token. The token and uid are then stored in the
        // login preferences as if the user had signed in.
        JSONObject login = account("POST", "login", "username=alice&password=alice123");
        String token = login.getString("token");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before the news screen opens.
        prefs.edit().putString("token", token).putString("uid", login.getJSONObject("user").getString("uid")).commit();
        IndustryInfoActivity news = openNews();
        ListView list = (ListView) news.findViewById(R.id.industryinfo_list);
        // Row 1 of the first page is the article that the favourites check then expects, id 525.
        list.performItemClick(list.getChildAt(1), 1, 1);
        NewsDetailActivity detail = Home.next(news);
        Home.await(() -> text(detail.getWindow().getDecorView(), R.id.newsdetail_title).length() > 0);

        assertEquals(detail.getString(R.string.collect_true), collect(detail));
        // Reads the favourites back from the server with the same token; index 0 must be the
        // article just collected.
        JSONObject fav = account("GET", "favorite_list", "token=" + token + "&site=milazo&page=1&pageSize=10").getJSONArray("favorites").getJSONObject(0);
        assertEquals("525", fav.getString("resource_id"));
        assertEquals("多通道隔离器发布", fav.getString("title"));
        assertEquals("新品发布", fav.getString("description"));

        // Signing out on the server revokes the token while the app still holds it, so the next
        // collect is refused.
        account("POST", "logout", "userId=" + login.getJSONObject("user").getString("uid") + "&token=" + token);
        assertEquals(detail.getString(R.string.token_warrning), collect(detail));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // After the refusal the stored token is cleared and the login screen is started.
        assertEquals("", prefs.getString("token", ""));
    }
}
