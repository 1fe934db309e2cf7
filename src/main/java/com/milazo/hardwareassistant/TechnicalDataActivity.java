/*
 * Lists reference entries built from three parallel resource arrays and opens the chosen entry's
 * URL and title in WebViewBox. A custom SearchView in the action bar filters entry names as the
 * user types and shows the matches in a drop-down PopupWindow, whose rows open WebViewBox the same
 * way. initSearchView runs first to build the search UI, the popup and the result adapter. init
 * then loads the arrays that the query listener filters, before any text can be typed. Back closes
 * the popup if it is open and otherwise finishes.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.milazo.hardwareassistant.adapter.MyListAdapter;
import com.milazo.hardwareassistant.lib.MyColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TechnicalDataActivity extends BaseActivity {
    /**
     * Runs parallel to toolName: index i of each describes the same entry, and every lookup
     * assumes the arrays have equal length.
     */
    private String[] toolUrl;
    private String[] toolName;

    private ListView listView;

    private SearchView searchView;
    private PopupWindow searchViewWindow;
    private TextView searchview_text;
    private ListView searchview_list;

    private SearchViewAdapter svAdapter;
    /**
     * Holds the current search results, each map carrying "url" and "title". It is rebuilt in
     * place on every query change so svAdapter keeps working on the same list instance.
     */
    private ArrayList<HashMap<String, Object>> svList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_data);
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowCustomEnabled(true);
        ab.show();
        ab.setTitle("");
        // Clearing the title and using a transparent icon leaves the bar to the custom search view
        // set in initSearchView.
        ab.setIcon(R.drawable.transparent);

        initSearchView();
        init();
    }

    public void init() {
        listView = (ListView) findViewById(R.id.technical_data_listview);
        toolUrl = getResources().getStringArray(R.array.dataUrl);
        toolName = getResources().getStringArray(R.array.dataName);
        // Resource IDs are read through a TypedArray, where a missing entry yields 0. The
        // TypedArray is recycled once the IDs are copied into a plain int array.
        TypedArray ta = getResources().obtainTypedArray(R.array.dataImgID);
        int len = ta.length();
        int[] toolImgID = new int[len];

        for (int i = 0; i < len; i++)
            toolImgID[i] = ta.getResourceId(i, 0);

        ta.recycle();

        // Row i uses toolName[i] and toolImgID[i], so list positions line up with toolUrl for the
        // item click handler.
        MyListAdapter listAdapter = new MyListAdapter(toolName, toolImgID, MyColor.getInstance().getdataBgColor(), this);
        listView.setDividerHeight(0);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void initSearchView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customActionBarView = inflater.inflate(R.layout.search_view_title, null);
        searchView = (SearchView) customActionBarView.findViewById(R.id.search_view);
        // The hint is wrapped in an HTML font tag so it renders in light grey.
        searchView.setQueryHint(Html.fromHtml("<font color = #cccccc>" +
                getResources().getString(R.string.keywords) + "</font>"));

        // Framework view ids are looked up by name at run time so the query text, search button,
        // magnifier and close icons can be restyled.
        int search_src_text_id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(search_src_text_id);
        textView.setTextColor(Color.WHITE);

        int search_button_id = searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        ImageView button = (ImageView) searchView.findViewById(search_button_id);
        button.setImageResource(R.drawable.search);

        int search_mag_icon_id = searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView icon = (ImageView) searchView.findViewById(search_mag_icon_id);
        icon.setImageResource(R.drawable.search);

        int search_close_btn_id = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView close = (ImageView) searchView.findViewById(search_close_btn_id);
        close.setImageResource(R.drawable.close);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false keeps SearchView's default close behaviour of clearing the
                // query, after the popup has been dismissed.
                if (searchViewWindow.isShowing())
                    searchViewWindow.dismiss();

                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit is consumed with no action, because results are already filtered on
                // every change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The popup shows on the first non-empty text and hides when the text is cleared;
                // checking isShowing first avoids calling showAsDropDown again while it is up.
                if (!searchViewWindow.isShowing() && newText != null && !newText.equals("")) {
                    searchViewWindow.showAsDropDown(searchView);
                } else if (searchViewWindow.isShowing() && (newText == null || newText.equals(""))) {
                    searchViewWindow.dismiss();
                }

                if (newText != null && !newText.equals("")) {
                    svList.clear();
                    HashMap<String, Object> map;
                    for (int i = 0; i < toolName.length; i++) {
                        map = new HashMap<String, Object>();
                        // The match is a case-insensitive substring test with both sides
                        // lowercased in a fixed locale; for example, the query "cpu" matches a
                        // name "CPU Test".
                        if (toolName[i].toLowerCase(Locale.CHINA).contains(newText.toLowerCase(Locale.CHINA))) {
                            map.put("url", toolUrl[i]);
                            map.put("title", toolName[i]);
                            svList.add(map);
                        }
                    }

                    // This must follow the rebuild so the popup list redraws with the new matches.
                    svAdapter.notifyDataSetChanged();

                    // With no matches, the message text replaces the list; an empty query uses the
                    // same state.
                    if (svList.size() == 0) {
                        searchview_text.setVisibility(View.VISIBLE);
                        searchview_list.setVisibility(View.INVISIBLE);
                    } else {
                        searchview_text.setVisibility(View.INVISIBLE);
                        searchview_list.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchview_text.setVisibility(View.VISIBLE);
                    searchview_list.setVisibility(View.INVISIBLE);
                }

                return true;
            }
        });

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        getActionBar().setCustomView(customActionBarView, params);

        RelativeLayout searchlistPopupLayout = (RelativeLayout) inflater.inflate(R.layout.popup_searchview_list, null);
        searchViewWindow = new PopupWindow(searchlistPopupLayout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        searchViewWindow.setOutsideTouchable(false);
        // Because the popup is not focusable, typing keeps going to the SearchView while it is
        // open; INPUT_METHOD_NEEDED lets it sit alongside the keyboard.
        searchViewWindow.setFocusable(false);
        searchViewWindow.setAnimationStyle(R.style.popPustAnim);
        searchViewWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        searchview_text = (TextView) searchlistPopupLayout.findViewById(R.id.searchview_text);
        searchview_list = (ListView) searchlistPopupLayout.findViewById(R.id.searchview_list);
        svList = new ArrayList<HashMap<String, Object>>();
        svAdapter = new SearchViewAdapter();
        searchview_list.setAdapter(svAdapter);
    }

    /**
     * position indexes toolUrl and toolName directly, which relies on the list adapter's rows
     * following those arrays in order.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(TechnicalDataActivity.this, WebViewBox.class);
            intent.putExtra("url", toolUrl[position]);
            intent.putExtra("title", toolName[position]);
            startActivity(intent);
        }
    };

    /**
     * Binds svList to one-line rows in the popup list, reusing recycled rows through a ViewHolder
     * stored as the view's tag.
     */
    class SearchViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return svList.size();
        }

        @Override
        public Object getItem(int position) {
            return svList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TechnicalDataActivity.this).inflate(android.R.layout.simple_list_item_1, null, false);
                holder.text = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The click listener is reattached on every bind because a recycled row shows a
            // different result. The captured position is looked up in svList when the click
            // happens.
            if (svList != null && holder.text != null) {
                holder.text.setText(svList.get(position).get("title").toString());
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(TechnicalDataActivity.this, WebViewBox.class);
                        intent.putExtra("url", svList.get(position).get("url").toString());
                        intent.putExtra("title", svList.get(position).get("title").toString());
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        private class ViewHolder {
            TextView text;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search popup; only a second press finishes the activity.
        if (searchViewWindow.isShowing())
            searchViewWindow.dismiss();
        else
            finish();
    }
}
