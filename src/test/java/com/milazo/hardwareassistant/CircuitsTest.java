/*
 * Robolectric tests drive the reference-circuit list and its detail screen, asserting on views,
 * started intents, toasts, downloaded files and the favourites the server returns. openCircuits
 * goes from the main activity's third tab to a list already holding 20 laid-out rows. openDetail
 * taps the first row and hands back the detail screen once its four attachment rows exist. pullUp
 * and collect replay the gestures that load the next page and favourite the circuit. The static
 * ReferenceCircuitActivity.circuitlist_url is changed in one test and always restored in finally,
 * so the other tests see the real address.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.milazo.hardwareassistant.lib.CollectedDB;
import com.milazo.hardwareassistant.lib.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Reference circuits: browse, filter by category, read, images, attachments, favourites, links. */
@RunWith(RobolectricTestRunner.class)
public class CircuitsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test method, unlike the once-per-class setup in CoursePagesTest.
        Home.waitForServer();
    }

    @Test
    public void browsePagesAndOpensADetail() throws Exception {
        ReferenceCircuitActivity circuits = openCircuits();
        ListView list = (ListView) circuits.findViewById(R.id.referencecircuit_list);
        View first = list.getChildAt(0);
        // The first laid-out row carries title, author and time of the first record of page one.
        assertEquals("LM317 可调稳压电源", text(first, R.id.circuit_list_item_title));
        assertEquals("张工", text(first, R.id.circuit_list_item_author));
        assertEquals("2015-03-28 09:00:00", text(first, R.id.circuit_list_item_time));

        // One pull-up appends the second page: 20 rows plus 4 gives 24, so the last row is index
        // 23.
        pullUp(circuits);
        Home.await(() -> list.getAdapter().getCount() == 24);
        // Row 23 is built through the adapter because it may not be a laid-out child of the list.
        assertEquals("线性稳压 LDO AMS1117", text(list.getAdapter().getView(23, null, list), R.id.circuit_list_item_title));

        // The tap starts CircuitDetailActivity with the record's id and icon URL, and the tapped
        // title turns text_gray.
        list.performItemClick(first, 0, 0);
        Intent detail = shadowOf(circuits).getNextStartedActivity();
        assertEquals(CircuitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
        assertEquals("http://www.circuits.example/files/circuits/icon_power.png", detail.getStringExtra("iconUrl"));
        assertEquals(circuits.getResources().getColor(R.color.text_gray), ((TextView) first.findViewById(R.id.circuit_list_item_title)).getCurrentTextColor());
    }

    @Test
    public void pullingUpPastTheLastPageSaysNoMore() throws Exception {
        ReferenceCircuitActivity circuits = openCircuits();
        ListView list = (ListView) circuits.findViewById(R.id.referencecircuit_list);
        // the next page fails once: the following pull asks for it again
        String url = ReferenceCircuitActivity.circuitlist_url;
        // Pointing the static list URL at missing.json makes the next-page request fail with the
        // network_error toast; the finally block restores it even when the wait times out.
        ReferenceCircuitActivity.circuitlist_url = url.replace("list.json", "missing.json");
        try {
            pullUp(circuits);
            Home.await(() -> circuits.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReferenceCircuitActivity.circuitlist_url = url;
        }
        // The failed page was not counted as loaded, so this pull asks for page two again and
        // reaches 24 rows; the pull after it only toasts no_more and leaves the count at 24.
        pullUp(circuits);
        Home.await(() -> list.getAdapter().getCount() == 24);
        pullUp(circuits);
        Home.await(() -> circuits.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, list.getAdapter().getCount());
    }

    @Test
    public void categoryGridFiltersAndBackShowsAll() throws Exception {
        ReferenceCircuitActivity circuits = openCircuits();
        ListView list = (ListView) circuits.findViewById(R.id.referencecircuit_list);
        circuits.findViewById(R.id.choose_type_circuit).performClick();
        // The category chooser opens as a popup window, so its grid is found in the latest popup's
        // content view, not in the activity.
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.industryinfo_type_gridview);
        // Five categories are expected; index 3 is the sensor category tapped next.
        Home.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        View sensors = grid.getAdapter().getView(3, null, grid);
        assertEquals("传感器", text(sensors, R.id.newstype_list_item_text));
        sensors.performClick();
        // Filtering replaces the 20 rows with that category's 4, all by the same author, sets the
        // action-bar title to the category and shows the back-home button.
        Home.await(() -> list.getAdapter().getCount() == 4);
        assertEquals("传感器", circuits.getActionBar().getTitle());
        for (int i = 0; i < 4; i++) {
            assertEquals("赵敏", text(list.getAdapter().getView(i, null, list), R.id.circuit_list_item_author));
        }
        View backHome = circuits.findViewById(R.id.referencecircuit_back_home);
        assertEquals(View.VISIBLE, backHome.getVisibility());

        backHome.performClick();
        // Back-home reloads the unfiltered first page of 20, hides the button again and restores
        // the screen title.
        Home.await(() -> list.getAdapter().getCount() == 20);
        assertEquals(View.GONE, backHome.getVisibility());
        assertEquals(circuits.getString(R.string.referencecircuit_title), circuits.getActionBar().getTitle());

        // a category without circuits shows an empty list, not the rows shown before
        circuits.findViewById(R.id.choose_type_circuit).performClick();
        grid.getAdapter().getView(4, null, grid).performClick();
        // Title and zero count are checked in one condition, so the wait does not end while the
        // earlier rows are still shown.
        Home.await(() -> "通信接口".equals(circuits.getActionBar().getTitle()) && list.getAdapter().getCount() == 0);
    }

    @Test
    public void detailShowsArticleRowsAndOpensLinks() throws Exception {
        CircuitDetailActivity detail = openDetail();
        assertEquals("LM317 可调稳压电源", text(detail.getWindow().getDecorView(), R.id.circuitdetail_title));
        assertEquals("张工", text(detail.getWindow().getDecorView(), R.id.circuitdetail_author));
        assertEquals("2015-03-28 09:00:00", text(detail.getWindow().getDecorView(), R.id.circuitdetail_time));
        WebView web = (WebView) detail.findViewById(R.id.circuitdetail_webview);
        // The article HTML is read from the last loadDataWithBaseURL call made on the WebView.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<img src=\"http://www.circuits.example/files/circuits/schematic.png\">"));
        assertTrue(html.contains("R2/R1)。</p>"));
        assertFalse("the article's script may read local files", web.getSettings().getAllowFileAccess());
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.circuitdetail_attachmentsLay);
        // Rows come in order: two images, a PDF and a zip.
        assertEquals(4, rows.getChildCount());
        assertEquals("原理图.png PCB.png lm317_regulator.pdf lm317_project.zip", ((TextView) rows.getChildAt(0)).getText() + " "
                + ((TextView) rows.getChildAt(1)).getText() + " " + ((TextView) rows.getChildAt(2)).getText() + " " + ((TextView) rows.getChildAt(3)).getText());

        // a link of the article opens in WebViewBox, a phone number in the dialer
        String link = html.replaceAll("(?s).*<a href=\"([^\"]+)\".*", "$1");
        // The greedy leading .* makes the regex keep the last href in the HTML; returning true
        // means the client handles the link itself and starts WebViewBox with it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        WebViewBox box = Home.next(detail);
        assertEquals("http://www.circuits.example/circuit/1005", shadowOf((WebView) box.findViewById(R.id.webview)).getLastLoadedUrl());
        // A tel: link is not loaded in the page; the screen starts an ACTION_VIEW intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());

        // a tap on a picture in the article: the platform (target 17 and above) lets JavaScript call
        // only annotated bridge methods
        assertTrue(detail.getApplicationInfo().targetSdkVersion >= 17);
        // The bridge object is the one registered under the name "imagelistner".
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistner");
        Method openImage = bridge.getClass().getMethod("openImage", String.class);
        // openImage must carry @JavascriptInterface, or page script cannot reach it on target 17
        // and above.
        assertNotNull("openImage is hidden from JavaScript", openImage.getAnnotation(JavascriptInterface.class));
        openImage.invoke(bridge, "http://www.circuits.example/files/circuits/board.png");
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        // board.png is the second of the article's two images, so the viewer starts at index 1
        // with a list of 2.
        assertEquals(1, viewer.getIntExtra("index", -1));
        assertEquals(2, viewer.getStringArrayListExtra("list").size());
    }

    @Test
    public void imageRowOpensTheViewerWhichSavesTheImage() throws Exception {
        CircuitDetailActivity detail = openDetail();
        ((LinearLayout) detail.findViewById(R.id.circuitdetail_attachmentsLay)).getChildAt(1).performClick();
        ShowImageActivity viewer = Home.next(detail);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.showimg_viewpager);
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.showimg_down).performClick();
        // The download button first asks for confirmation in the jpg_notice dialog.
        assertEquals(viewer.getString(R.string.jpg_notice), viewer.noticeDialog_title.getText().toString());
        viewer.noticeDialog_confirm.performClick();
        String saved = viewer.getString(R.string.att_path);
        Home.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        // The toast text is the att_path prefix followed by the saved file's path, so cutting the
        // prefix off gives the file.
        File image = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), BaseActivity.directoryName), image.getParentFile());
        assertTrue(image.getName().endsWith(".png"));
        // The file lands directly in directoryName on external storage, with a .png name and 421
        // bytes.
        assertEquals(421, image.length());
    }

    @Test
    public void attachmentDownloadsThenOffersTheLocalListAndOpens() throws Exception {
        CircuitDetailActivity detail = openDetail();
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.circuitdetail_attachmentsLay);
        // Tapping the zip row only toasts rar_warning and starts no download.
        rows.getChildAt(3).performClick();
        assertEquals(detail.getString(R.string.rar_warning), ShadowToast.getTextOfLatestToast());

        rows.getChildAt(2).performClick();
        // The single-button dialog's button turns to "open" when the download ends, and its title
        // then reads the downloading text followed by 100%.
        Home.await(() -> detail.getString(R.string.open).contentEquals(BaseActivity.noticeDialogSingle_btn.getText()));
        assertEquals(detail.getString(R.string.downloading) + "100%", BaseActivity.noticeDialogSingle_title.getText().toString());
        BaseActivity.noticeDialogSingle_btn.performClick();
        // Pressing open asks whether to add the file to the local collected list; confirming
        // records its name in CollectedDB and views it.
        assertEquals(detail.getString(R.string.do_collected_tip), detail.noticeDialog_title.getText().toString());
        detail.noticeDialog_confirm.performClick();
        assertTrue(CollectedDB.getInstance().getCollected(detail).contains("lm317_regulator.pdf"));
        File pdf = new File(new File(Environment.getExternalStorageDirectory(), BaseActivity.directoryName), "lm317_regulator.pdf");
        assertEquals(590, pdf.length());
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries application/pdf and the path of the 590-byte downloaded file.
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getPath(), view.getData().getPath());

        // once downloaded and in the local list, a tap opens it at once
        rows.getChildAt(2).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        // The second tap skips the download and the dialog, and the collected list still has one
        // entry, not a duplicate.
        assertEquals(1, CollectedDB.getInstance().getCollected(detail).size());
    }

    @Test
    public void aDownloadWithoutADeclaredLengthEndsAtOneHundredPercent() throws Exception {
        CircuitDetailActivity detail = openDetail();
        byte[] body = new byte[3000];
        // Port 0 lets the OS choose a free port; the stub.ip system property picks the address,
        // defaulting to loopback, with a backlog of 1.
        HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 0), 1);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0); // chunked: no Content-Length
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // The single-button dialog is shown first, as the attachment flow does, so its static
            // title and button exist when the assertions read them.
            detail.showNoticeDialogSingle();
            new DownloadTask(detail).execute("http://" + System.getProperty("stub.ip", "127.0.0.1") + ":" + server.getAddress().getPort() + "/f.pdf", "nolength.pdf");
            Home.await(() -> detail.getString(R.string.open).contentEquals(BaseActivity.noticeDialogSingle_btn.getText()));
        } finally {
            // The server is stopped with no delay even if the wait fails.
            server.stop(0);
        }
        // Although no total length was sent, progress still ends at 100% and all 3000 bytes are
        // written.
        assertEquals(detail.getString(R.string.downloading) + "100%", BaseActivity.noticeDialogSingle_title.getText().toString());
        assertEquals(3000, new File(new File(Environment.getExternalStorageDirectory(), BaseActivity.directoryName), "nolength.pdf").length());
    }

    @Test
    public void collectNeedsALiveToken() throws Exception {
        // The token comes from a login POST and is stored under "token" in the login preferences,
        // where the screen reads it.
        JSONObject login = new JSONObject(http("https://www.appvendor.example/app/user_api/login", "username=bob&password=bob123"));
        String token = login.getString("token");
        CircuitDetailActivity detail = openDetail();
        detail.getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, 0).edit().putString("token", token).commit();
        collect(detail);
        Home.await(() -> detail.getString(R.string.collect_true).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray favorites = new JSONObject(http("http://www.api-host.example/app/user_api/favorite_list?site=cndzz&page=1&pageSize=10&token=" + token, null))
                .getJSONArray("favorites");
        // After one collect, the server lists exactly one favourite, with the circuit's id, title,
        // author as description, page link and icon.
        assertEquals(1, favorites.length());
        JSONObject f = favorites.getJSONObject(0);
        assertEquals("1001 LM317 可调稳压电源 张工 http://www.circuits.example/circuit/1001 http://www.circuits.example/files/circuits/icon_power.png",
                f.get("resource_id") + " " + f.get("title") + " " + f.get("description") + " " + f.get("link") + " " + f.get("image"));

        // Logging out on the server ends the token, so the next collect is refused.
        http("http://www.site.example/app/user_api/logout", "userId=2&token=" + token);
        collect(detail);
        Home.await(() -> detail.getString(R.string.token_warrning).equals(ShadowToast.getTextOfLatestToast()));
        // A refused token toasts token_warrning, starts LoginActivity and removes "token" from the
        // preferences.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(detail.getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, 0).contains("token"));
    }

    /** Share -> the panel's first entry, "collect". */
    private static void collect(CircuitDetailActivity detail) {
        detail.findViewById(R.id.share_circuit).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // Checking that item 0 is the collect label means a reordered panel fails here instead of
        // clicking another action.
        assertEquals(detail.getString(R.string.collect), panel.getListView().getAdapter().getItem(0));
        shadowOf(panel).clickOnItem(0);
    }

    private static CircuitDetailActivity openDetail() throws Exception {
        ReferenceCircuitActivity circuits = openCircuits();
        ListView list = (ListView) circuits.findViewById(R.id.referencecircuit_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        CircuitDetailActivity detail = Home.next(circuits);
        // Every detail test relies on the four attachment rows being present, so this helper
        // returns only after they exist.
        Home.await(() -> ((LinearLayout) detail.findViewById(R.id.circuitdetail_attachmentsLay)).getChildCount() == 4);
        return detail;
    }

    /** A GET, or a form POST when form is not null; returns the body. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Setting doOutput turns the request into a POST whose body is the UTF-8 form string; with
        // form null it stays a GET.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole body at once; an empty body makes
            // next() throw NoSuchElementException.
            return sc.useDelimiter("\\A").next();
        }
    }

    private static ReferenceCircuitActivity openCircuits() throws Exception {
        MainActivity home = Home.start();
        ReferenceCircuitActivity circuits = Home.open(home, R.id.tab3, R.id.content3, 1);
        ListView list = (ListView) circuits.findViewById(R.id.referencecircuit_list);
        // Both adapter count and child count must reach 20, so getChildAt works on laid-out rows
        // in the callers.
        Home.await(() -> list.getAdapter().getCount() == 20 && list.getChildCount() == 20);
        return circuits;
    }

    /** A finger drag upwards at the end of the list. */
    private static void pullUp(ReferenceCircuitActivity circuits) throws Exception {
        PullToRefreshScrollView ptr = (PullToRefreshScrollView) circuits.findViewById(R.id.referencecircuit_scrollview);
        ScrollView inner = ptr.getRefreshableView();
        // Scrolling the inner view to the bottom puts the gesture at the list's end, where an
        // upward drag loads more.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        float x = ptr.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // One down and three moves at the same x, one millisecond apart, end 400 pixels above the
        // start; the up event follows at t + 9.
        float[] ys = { 400, 350, 398, 0 };
        for (int i = 0; i < ys.length; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, x, 0, 0));
    }

    /**
     * Reads a TextView's text inside a row or any view tree; a wrong id fails with a cast or null
     * error.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
