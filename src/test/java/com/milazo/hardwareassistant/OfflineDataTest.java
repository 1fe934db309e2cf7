/*
 * Checks the reference screens under the second tab, which work from data bundled with the app.
 * The dictionary is searched with typed, hot-word, unknown and empty input. The pin-definition and
 * technical-data lists open pages from the app's assets, and both can be searched through a search
 * view in the action bar. checkReferenceList runs the same checks on both lists with different
 * rows, pages and queries.
 */
package com.milazo.hardwareassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The offline reference data: dictionary lookup, pin definitions and technical data. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

    @Test
    public void dictionaryLooksUpTypedAndHotWords() throws Exception {
        MainActivity home = Home.start();
        DictionaryActivity dictionary = Home.open(home, R.id.tab2, R.id.content2, 0);

        ((EditText) dictionary.findViewById(R.id.dictionary_search_editText)).setText("电阻");
        dictionary.findViewById(R.id.dictionary_search_btn).performClick();
        DictionaryDetailActivity detail = Home.next(dictionary);
        assertEquals("电阻", text(detail, R.id.dic_detail_cn));
        assertEquals("Resistor", text(detail, R.id.dic_detail_en));

        // A hot-word button skips the text box and opens the detail for its own word.
        dictionary.findViewById(R.id.dic_hotword6).performClick();
        detail = Home.next(dictionary);
        assertEquals("MOSFET", text(detail, R.id.dic_detail_title));
        assertEquals("场效应管", text(detail, R.id.dic_detail_cn));

        ((EditText) dictionary.findViewById(R.id.dictionary_search_editText)).setText("flux");
        dictionary.findViewById(R.id.dictionary_search_btn).performClick();
        // An unknown word still starts the detail screen; the not-found message is read after that
        // screen has been taken.
        Home.next(dictionary);
        assertEquals("词典中没有找到“flux”", ShadowToast.getTextOfLatestToast());

        ((EditText) dictionary.findViewById(R.id.dictionary_search_editText)).setText("");
        dictionary.findViewById(R.id.dictionary_search_btn).performClick();
        // Empty input only shows a warning, and the null next-started activity shows that nothing
        // was opened.
        assertEquals(dictionary.getString(R.string.dictionary_search_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(dictionary).getNextStartedActivity());
    }

    @Test
    public void pinDefinitionsListOpenAndSearch() throws Exception {
        MainActivity home = Home.start();
        // Row 22 of the 27 rows is checked, and a lower-case query must find it.
        checkReferenceList(Home.open(home, R.id.tab2, R.id.content2, 1), R.id.pin_definitions_listview, 27,
                22, "USB A型", "file:///android_asset/pins.html#usb", "usb");
    }

    @Test
    public void technicalDataListOpenAndSearch() throws Exception {
        MainActivity home = Home.start();
        // The query is upper case while the anchor is lower case, so a single match shows that
        // matching ignores case for this name.
        checkReferenceList(Home.open(home, R.id.tab2, R.id.content2, 2), R.id.technical_data_listview, 19,
                18, "78xx三端稳压器", "file:///android_asset/data.html#78xx", "78XX");
    }

    /** A tap on row `row` opens its page titled `name`; the search view finds it by `query`, and nothing by a stray query. */
    private static void checkReferenceList(Activity screen, int listId, int rows, int row, String name, String url, String query) {
        ListView list = (ListView) screen.findViewById(listId);
        assertEquals(rows, list.getAdapter().getCount());
        // Runs the list's listener with a freshly built row view. The result is read from the
        // started intent, not from a live activity.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewBox.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(name, page.getStringExtra("title"));
        // Building WebViewBox from that same intent checks that the title extra becomes its action
        // bar title.
        assertEquals(name, Robolectric.buildActivity(WebViewBox.class, page).setup().get().getActionBar().getTitle());

        // The search view sits in the action bar's custom view, not in the activity layout.
        SearchView search = (SearchView) screen.getActionBar().getCustomView().findViewById(R.id.search_view);
        // Passing submit false runs only the text-change path, which filters and shows the result
        // popup.
        search.setQuery(query, false);
        View popup = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        ListView results = (ListView) popup.findViewById(R.id.searchview_list);
        // Exactly one match is required, so each query must be specific to its row.
        assertEquals(1, results.getAdapter().getCount());
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals(url, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        // The same results list is reused for the next query. With no match it empties, and the
        // popup's message view is shown.
        search.setQuery("zzz", false);
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.searchview_text).getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
