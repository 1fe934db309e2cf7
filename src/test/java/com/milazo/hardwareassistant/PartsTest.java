/*
 * Walks the datasheet search flow over HTTP. The search screen starts a result list, which loads
 * more pages on pull-up and opens a part's detail. From the detail, a datasheet can be downloaded
 * and opened, and the part can be collected into favourites. Results come in two record formats,
 * told apart by the record_type extra, and both must reach a filled detail page. A sponsored block
 * above the list is checked for its text and links. The helpers chain together: search and shown
 * start the list and wait for its first page, tap opens a row and waits for its detail, pullUp
 * drives the gesture, and http talks to the server directly.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.milazo.hardwareassistant.lib.CollectedDB;
import com.milazo.hardwareassistant.more.More_d5;
import com.milazo.hardwareassistant.more.More_d5_detail;
import com.milazo.hardwareassistant.more.More_d5_list;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Datasheet search: keyword and chip search, paging, part detail, PDF download, favourite, sponsored block. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Before
    public void server() throws Exception {
        Home.waitForServer();
    }

    @Test
    public void keywordAndChipSearchShowMatchingParts() throws Exception {
        More_d5 d5 = Home.open(Home.start(), R.id.tab3, R.id.content3, 2);
        // An empty keyword only shows a toast, and assertNull shows that no list screen was
        // started.
        d5.findViewById(R.id.d5_btn).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d5).getNextStartedActivity());

        More_d5_list list = search(d5, "lm358");
        // titles joins every row's title, so one comparison checks both the order and the count.
        assertEquals("[LM358DR, LM358P, LM358ADR]", titles(list));
        View row = row(list, 0);
        assertEquals("运算放大器", text(row, R.id.more_type));
        assertEquals("厂商:Texas Instruments", text(row, R.id.more_d5_list_content));
        // A search by the category text finds the same three parts, so category text is searched
        // too.
        assertEquals("[LM358DR, LM358P, LM358ADR]", titles(search(d5, "运算放大器")));

        // The chip supplies its own keyword and starts the list; the keyword travels as an intent
        // extra.
        d5.findViewById(R.id.d5_chip_3).performClick();
        list = shown(d5);
        assertEquals("NE555", list.getIntent().getStringExtra("keyword"));
        assertEquals("[NE555P, NE555DR]", titles(list));
        // No sponsored block is shown for this keyword.
        assertEquals(View.GONE, list.findViewById(R.id.d5_list_ad).getVisibility());
    }

    @Test
    public void pullUpPagesAndOldFormatPartsOpenTheirDetail() throws Exception {
        More_d5 d5 = Home.open(Home.start(), R.id.tab3, R.id.content3, 2);
        d5.findViewById(R.id.d5_chip_1).performClick();
        More_d5_list list = shown(d5);
        // The first page here holds 8 rows.
        assertEquals(8, rows(list));
        // page 2 fails while the network is down, and the next pull asks for it again
        Home.offline(() -> pullUp(list), () -> getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, rows(list));
        pullUp(list);
        // The second page adds 3 rows, fewer than 8, so the next pull sends no request and only
        // shows the no_more toast.
        Home.await(() -> rows(list) == 11);
        assertEquals("STM32L432KCU6", text(row(list, 10), R.id.more_d5_list_title));
        pullUp(list);
        Home.await(() -> getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));

        More_d5_list old = search(d5, "CD40");
        assertEquals(8, rows(old));
        // Old-format rows have no type, and their type label is INVISIBLE, not GONE, so the row
        // layout keeps its space.
        assertEquals(View.INVISIBLE, row(old, 0).findViewById(R.id.more_type).getVisibility());
        pullUp(old);
        Home.await(() -> rows(old) == 11);

        More_d5_detail detail = tap(old, 3);
        // record_type 0 marks the old format. Its detail shows a category path, an English
        // description and 3 parameters.
        assertEquals("0", detail.getIntent().getStringExtra("record_type"));
        assertEquals("CD4017BE", text(detail, R.id.d5_detail_name));
        assertEquals("集成电路 >> 逻辑器件 >> CMOS 4000系列", text(detail, R.id.d5_detail_type));
        assertEquals("Decade counter/divider with 10 decoded outputs", text(detail, R.id.d5_detail_dre_en));
        assertEquals(3, ((ListView) detail.findViewById(R.id.more_detail_params)).getAdapter().getCount());
    }

    @Test
    public void rowOpensNewFormatDetailWithParameters() throws Exception {
        More_d5_detail detail = tap(search(Home.open(Home.start(), R.id.tab3, R.id.content3, 2), "LM358"), 0);
        // A new-format row passes the part id. Its detail lists 5 parameters, and the last one is
        // checked for both name and value.
        assertEquals("121", detail.getIntent().getStringExtra("id"));
        assertEquals("LM358DR", text(detail, R.id.d5_detail_name));
        assertEquals("Texas Instruments", text(detail, R.id.d5_detail_m_name));
        assertEquals("运算放大器", text(detail, R.id.d5_detail_type));
        assertEquals("双路通用运算放大器", text(detail, R.id.d5_detail_dre_cn));
        ListView params = (ListView) detail.findViewById(R.id.more_detail_params);
        assertEquals(5, params.getAdapter().getCount());
        View last = params.getAdapter().getView(4, null, params);
        assertEquals("工作温度", text(last, R.id.more_d5_detail_param_name));
        assertEquals("0°C~70°C", text(last, R.id.more_d5_detail_param_value));
    }

    @Test
    public void datasheetDownloadsIsOfferedForTheLocalListAndOpens() throws Exception {
        More_d5_detail detail = tap(search(Home.open(Home.start(), R.id.tab3, R.id.content3, 2), "LM358"), 0);
        // The first detail button downloads the datasheet. Progress shows in the static
        // single-button dialog on BaseActivity, whose button text changes to open when the
        // download is done.
        detail.findViewById(R.id.d5_detail_btn1).performClick();
        Home.await(() -> BaseActivity.noticeDialogSingle_btn.getText().toString().equals(getString(R.string.open)));
        // The progress shown in the title must end at 100%.
        assertTrue(BaseActivity.noticeDialogSingle_title.getText().toString().endsWith("100%"));
        BaseActivity.noticeDialogSingle_btn.performClick();
        // Opening the file first asks whether to add it to the local collected list, and
        // confirming records the file name in CollectedDB.
        assertEquals(getString(R.string.do_collected_tip), detail.noticeDialog_title.getText().toString());
        detail.noticeDialog_confirm.performClick();
        assertTrue(CollectedDB.getInstance().getCollected(detail).contains("LM358DR.pdf"));
        // The PDF is then handed over with ACTION_VIEW and the PDF MIME type. The file must exist
        // on disk and start with the PDF signature.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(view.getData().getPath());
        assertEquals("LM358DR.pdf", pdf.getName());
        // ISO-8859-1 maps each byte to exactly one char, so the prefix check works on binary
        // content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));

        // A second press must open the same file URI as the first.
        detail.findViewById(R.id.d5_detail_btn1).performClick();
        assertEquals(view.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void collectAddsTheFavouriteWithItsRecordType() throws Exception {
        // Signs in with a form POST to get a token. The token is put straight into the login
        // preferences, so the detail screen collects as that user.
        JSONObject login = new JSONObject(http("http://www.appvendor.example/app/user_api/login", "username=alice&password=alice123"));
        More_d5_detail detail = tap(search(Home.open(Home.start(), R.id.tab3, R.id.content3, 2), "CD4017"), 0);
        detail.getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE).edit()
                .putString("token", login.getString("token")).commit();
        collect(detail);
        Home.await(() -> getString(R.string.collect_true).equals(ShadowToast.getTextOfLatestToast()));
        // Reads this site's favourites back with the same token; the first one must describe the
        // part just collected.
        JSONArray favs = new JSONObject(http("http://www.coursehub.example/app/user_api/favorite_list?site=datasheet5&token="
                + login.getString("token"), null)).getJSONArray("favorites");
        JSONObject fav = favs.getJSONObject(0);
        // Joins the fields so that one assertion covers id, type, title and description. A type of
        // 0 matches the old record format of the collected part.
        assertEquals("4 0 CD4017BE Texas Instruments", fav.getString("resource_id") + " " + fav.getString("type_id") + " "
                + fav.getString("title") + " " + fav.getString("description"));

        // Clearing the preferences removes the token, so the next collect asks for login and
        // starts LoginActivity.
        detail.getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE).edit().clear().commit();
        collect(detail);
        Home.await(() -> getString(R.string.token_warrning).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sponsoredBlockShowsAndItsButtonsOpenTheirPages() throws Exception {
        More_d5 d5 = Home.open(Home.start(), R.id.tab3, R.id.content3, 2);
        d5.findViewById(R.id.d5_chip_1).performClick();
        More_d5_list list = shown(d5);
        // The chip-1 results carry a sponsored block with a name, a maker and a Chinese
        // description.
        assertEquals(View.VISIBLE, list.findViewById(R.id.d5_list_ad).getVisibility());
        assertEquals("STM32F103C8T6", text(list, R.id.d5_list_ad_name));
        assertEquals("厂商:STMicroelectronics", text(list, R.id.d5_list_ad_m_name));
        assertEquals("中文描述:主流型Cortex-M3微控制器，现货供应", text(list, R.id.d5_list_ad_dre_cn));
        assertEquals(View.VISIBLE, list.findViewById(R.id.d5_btn3).getVisibility());
        // The buy button and a tap on the block each start ACTION_VIEW. The buy link is the part
        // page with a #buy fragment.
        list.findViewById(R.id.d5_btn3).performClick();
        assertEquals("http://www.parts-search.example/d5/part/101#buy", opened(list));
        list.findViewById(R.id.d5_list_ad).performClick();
        String page = opened(list);
        assertEquals("http://www.parts-search.example/d5/part/101", page);
        // The part page is fetched directly and must mention the part's datasheet file.
        assertTrue(http(page, null).contains("stm32f1.pdf"));

        list = search(d5, "LM358");
        // A block without an English description shows a placeholder, and its second button is
        // hidden.
        assertEquals("英文描述:暂无", text(list, R.id.d5_list_ad_dre_en));
        assertEquals("在线购买", text(list, R.id.d5_btn1));
        assertEquals(View.INVISIBLE, list.findViewById(R.id.d5_btn2).getVisibility());

        list = search(d5, "74HC595"); // a block without its part: a tap opens nothing
        assertEquals("中文描述:8位移位寄存器，现货供应", text(list, R.id.d5_list_ad_dre_cn));
        list.findViewById(R.id.d5_list_ad).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void partMissingFromTheOldTableShowsDataError() throws Exception {
        Intent intent = new Intent().putExtra("id", "121").putExtra("record_type", "0").putExtra("name", "LM358DR");
        // setClass uses the started home activity only as the Context for the component. The
        // intent pairs a new-format id with record_type 0, and the only expected result is the
        // data-error toast.
        Robolectric.buildActivity(More_d5_detail.class, intent.setClass(Home.start(), More_d5_detail.class)).setup();
        Home.await(() -> "数据异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static More_d5_list search(More_d5 d5, String keyword) throws Exception {
        ((EditText) d5.findViewById(R.id.d5_editText)).setText(keyword);
        d5.findViewById(R.id.d5_btn).performClick();
        return shown(d5);
    }

    /** The list screen that the search screen started, once its first page has arrived. */
    private static More_d5_list shown(More_d5 d5) throws Exception {
        More_d5_list list = Home.next(d5);
        // Only the first page is waited for; later pages come from pullUp.
        Home.await(() -> rows(list) > 0);
        return list;
    }

    private static More_d5_detail tap(More_d5_list list, int position) throws Exception {
        ListView lv = (ListView) list.findViewById(R.id.d5_list_listview);
        // The position and the id are both the row index.
        lv.performItemClick(row(list, position), position, position);
        More_d5_detail detail = Home.next(list);
        // The detail layout becomes visible only once the part's data is bound, so this waits for
        // the response.
        Home.await(() -> detail.findViewById(R.id.d5_detail_rlayout).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static void collect(More_d5_detail detail) {
        // clickMenuItem fires the options item without opening the menu, and item 0 of the dialog
        // it opens is the collect entry.
        shadowOf(detail).clickMenuItem(R.id.share_d5);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** Drags the list upwards past its end and lets go, as a finger does. */
    private static void pullUp(More_d5_list list) {
        PullToRefreshScrollView v = (PullToRefreshScrollView) list.findViewById(R.id.d5_list_scrollview);
        // Integer.MAX_VALUE >> 2 is far beyond any content height. scrollTo clamps it to the
        // bottom, where a pull-up takes effect.
        v.getRefreshableView().scrollTo(0, Integer.MAX_VALUE >> 2);
        // The real uptime clock keeps these events later than any earlier event.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        // The finger moves up 20 px, then another 20 px, then jumps 260 px, going from y 400 to
        // 100.
        float[] ys = { 400, 380, 360, 100 };
        for (int i = 0; i < ys.length; i++) {
            // The events are 10 ms apart at the horizontal centre; the first is ACTION_DOWN and
            // the rest are ACTION_MOVE.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        // Lets go 50 ms after the start, at the final y.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
    }

    private static int rows(More_d5_list list) {
        return ((ListView) list.findViewById(R.id.d5_list_listview)).getAdapter().getCount();
    }

    private static View row(More_d5_list list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.d5_list_listview);
        // Rows are inflated afresh by the adapter instead of being taken from the laid-out list,
        // so off-screen positions work too.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String titles(More_d5_list list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            // Titles are joined with commas inside brackets, the same format as List.toString.
            sb.append(i == 0 ? "" : ", ").append(text(row(list, i), R.id.more_d5_list_title));
        }
        return "[" + sb + "]";
    }

    private static String opened(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Returns the data string of the next started intent once it is confirmed as ACTION_VIEW.
        // If nothing was started, the null intent makes this throw.
        return intent.getDataString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String getString(int id) {
        // Resolves strings from the application, so the static helpers need no Activity.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** A GET (or a form POST when form is not null) to the replacement server. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // With a form attached, setDoOutput makes this a POST that carries the form as its
            // body. Closing the stream before reading completes the body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // A status of 400 or more makes getInputStream throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns 0 only for an empty buffer, so with 4096 bytes the loop ends exactly at
            // end of stream, when read returns -1.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            // The bytes are decoded only after all of them are in, so multi-byte characters split
            // across reads stay intact.
            return buf.toString("UTF-8");
        }
    }
}
