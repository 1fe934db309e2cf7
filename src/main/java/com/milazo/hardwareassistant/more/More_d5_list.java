/*
 * Shows a paged, pull-to-refresh list of datasheet search results for the keyword passed in the
 * launching intent, with an optional ad block above the list. onCreate builds the views and loads
 * page 1. Pulling down reloads page 1 and clears the list, and pulling up asks for the next page;
 * both go through GetDataTask calling getResultList. getResultList signs the query, sends it
 * through the shared Volley queue and appends the parsed rows to dataList, which the adapter
 * displays. The page counter is shared by the task and the error callback, and the ad block is
 * refilled from the response only when the list is cleared.
 */
package com.milazo.hardwareassistant.more;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.BaseActivity;
import com.milazo.hardwareassistant.R;
import com.milazo.hardwareassistant.adapter.MoreD5ListAdaper;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.parse.MoreD5ListParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More_d5_list extends BaseActivity {
	private static final String TAG = More_d5_list.class.getCanonicalName();
	/**
	 * 1-based page number sent as "p"; GetDataTask moves it, and a failed next-page request moves
	 * it back.
	 */
	private int page = 1;
	/**
	 * Rows asked for per request, sent as "l"; it is also used to judge whether another page can
	 * exist.
	 */
	private int pagesize = 8;
	private String keyword;
	/**
	 * Rows shown by the adapter. The same list object is kept and is only cleared or appended to,
	 * so the adapter always sees the current rows.
	 */
	private ArrayList<HashMap<String, Object>> dataList;
	private MoreD5ListAdaper listAdapter;
	private int screenHeight;
	private MyListView myListView;

	private String sign = "";
	private RelativeLayout d5_list_ad;
	private Button d5_btn1, d5_btn2, d5_btn3;
	private PullToRefreshScrollView d5_list_scrollview;
	// Queue of the list requests, made on the first one.
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_d5_list);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle("数据手册");
		// The search term from the caller; it is encoded into the query and is also part of the
		// signature.
		keyword = getIntent().getStringExtra("keyword");
		init();
		getResultList(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue only exists once a request has been made; stopping it halts its dispatch when
		// the screen goes away.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	private void init() {
		d5_list_ad = (RelativeLayout) findViewById(R.id.d5_list_ad);
		d5_btn1 = (Button) findViewById(R.id.d5_btn1);
		d5_btn2 = (Button) findViewById(R.id.d5_btn2);
		d5_btn3 = (Button) findViewById(R.id.d5_btn3);
		d5_list_scrollview = (PullToRefreshScrollView) findViewById(R.id.d5_list_scrollview);
		dataList = new ArrayList<HashMap<String, Object>>();
		listAdapter = new MoreD5ListAdaper(dataList, this);
		myListView = (MyListView) findViewById(R.id.d5_list_listview);
		myListView.setAdapter(listAdapter);

		// BOTH lets the user pull from the top to reload and from the bottom to load more;
		// GetDataTask tells the two apart by the current mode.
		d5_list_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		d5_list_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Stamps the pull header with the current date and time in abbreviated form before
				// the load starts.
				String label = DateUtils.formatDateTime(More_d5_list.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();

			}

		});

	}

	/**
	 * @param isClearList
	 *            是否需要清空list重新装载
	 */
	private void getResultList(final Boolean isClearList) {
		// The success and error callbacks each cancel this dialog; when a response has no rows it
		// is still cancelled at the end of onResponse.
		showProgressDialog();
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		HashMap<String, Object> map = null;
		try {
			map = new HashMap<String, Object>();
			map.put("q", URLEncoder.encode(keyword, "utf-8"));
			map.put("p", page);
			map.put("l", pagesize);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The signature is md5 of pagesize, page, the unencoded keyword and a fixed suffix joined
		// in that order; for example, page 2, size 8 and keyword LM358 give "82LM358" followed by
		// the suffix.
		sign = md5(String.valueOf(pagesize) + String.valueOf(page) + keyword
				+ "YOUR_SIGN_SALT");
		map.put("sign", sign);
		String url = urlFormat("http://www.parts-search.example/d5/api/psearch", map);
		Log.i(TAG, "getResultList url : " + url);
		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getResultList response : " + response);
						MoreD5ListParse parse = new MoreD5ListParse(response);
						parse.getData();
						// An empty page leaves dataList, the ad block and the click listener as
						// they were, even on a refresh.
						if (parse.infoList.size() > 0) {
							// Only a first-page load replaces the rows and rereads the ad from the
							// same response; later pages are appended.
							if (isClearList) {
								dataList.clear();
								showAd(response);
							}

							for (int i = 0; i < parse.infoList.size(); i++) {
								dataList.add(parse.infoList.get(i));
							}

							listAdapter.notifyDataSetChanged();
							// The listener is set again on each successful load. It reads the row
							// at the clicked position from dataList and passes id, record_type and
							// name as strings, where a missing key becomes the text "null".
							myListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											Intent intent = new Intent();
											intent.setClass(
													More_d5_list.this,
													More_d5_detail.class);
											intent.putExtra(
													"id",
													String.valueOf(dataList
															.get(position)
															.get("id")));
											intent.putExtra(
													"record_type",
													String.valueOf(dataList
															.get(position)
															.get("record_type")));
											intent.putExtra(
													"name",
													String.valueOf(dataList
															.get(position)
															.get("name")));
											startActivity(intent);
										}

									});
							// Gives focus to the ad name view after every non-empty load.
							TextView d5_list_ad_name = (TextView) findViewById(R.id.d5_list_ad_name);
							d5_list_ad_name.setFocusable(true);
							d5_list_ad_name.setFocusableInTouchMode(true);
							d5_list_ad_name.requestFocus();

						}
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						// A next page that failed is asked for again on the next pull.
						if (!isClearList) {
							page--;
						}
						Log.e(TAG, "getResultList : " + error.getMessage());
						Toast.makeText(More_d5_list.this, R.string.network_error,
								Toast.LENGTH_LONG).show();
					}
				});
		requestQueue.add(getRequest);
	}

	/**
	 * Fills the ad block from data.adInfo in the raw response: the inner adInfo gives the name,
	 * the brand and the block's tag, adDesc gives the two descriptions, and adBtns gives up to
	 * three buttons. Without adInfo the block is hidden. A JSONException stops the method partway,
	 * keeping whatever views were already set.
	 */
	private void showAd(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject jsonTemp = new JSONObject();
			JSONArray adBtns = new JSONArray();
			String strTemp = "";
			jsonObj = jsonObj.getJSONObject("data");
			if (jsonObj.has("adInfo")) {
				TextView d5_list_ad_name = (TextView) findViewById(R.id.d5_list_ad_name);
				TextView d5_list_ad_m_name = (TextView) findViewById(R.id.d5_list_ad_m_name);
				TextView d5_list_ad_dre_cn = (TextView) findViewById(R.id.d5_list_ad_dre_cn);
				TextView d5_list_ad_dre_en = (TextView) findViewById(R.id.d5_list_ad_dre_en);
				if (jsonObj.getJSONObject("adInfo").has("adInfo")) {
					jsonTemp = jsonObj.getJSONObject("adInfo").getJSONObject(
							"adInfo");
					d5_list_ad.setTag(jsonTemp);
					strTemp = jsonTemp.getString("name");
					d5_list_ad_name.setText(strTemp);
					strTemp = jsonTemp.getString("brand");
					d5_list_ad_m_name.setText("厂商:" + strTemp);
				}
				if (jsonObj.getJSONObject("adInfo").has("adDesc")) {
					jsonTemp = jsonObj.getJSONObject("adInfo").getJSONObject(
							"adDesc");
					strTemp = jsonTemp.getString("description");
					// An empty description shows the placeholder text instead of a bare label.
					if (strTemp.equals("")) {
						d5_list_ad_dre_cn.setText("中文描述:暂无");
					} else {
						d5_list_ad_dre_cn.setText("中文描述:" + strTemp);
					}

					strTemp = jsonTemp.getString("description_en");
					if (strTemp.equals("")) {
						d5_list_ad_dre_en.setText("英文描述:暂无");
					} else {
						d5_list_ad_dre_en.setText("英文描述:" + strTemp);
					}
				}

				if (jsonObj.getJSONObject("adInfo").has("adBtns")) {
					adBtns = jsonObj.getJSONObject("adInfo").getJSONArray(
							"adBtns");
					// Entry i fills button i+1 and stores the entry as its tag for the click
					// handler; entries past the third are not shown.
					for (int i = 0; i < adBtns.length(); i++) {
						strTemp = adBtns.getJSONObject(i).getString("text");
						if (i == 0) {
							d5_btn1.setText(strTemp);
							d5_btn1.setTag(adBtns.getJSONObject(i));
							d5_btn1.setOnClickListener(onclicklistener);
						}
						if (i == 1) {
							d5_btn2.setText(strTemp);
							d5_btn2.setTag(adBtns.getJSONObject(i));
							d5_btn2.setOnClickListener(onclicklistener);
						}
						if (i == 2) {
							d5_btn3.setText(strTemp);
							d5_btn3.setTag(adBtns.getJSONObject(i));
							d5_btn3.setOnClickListener(onclicklistener);
						}
					}
					// Visibility follows the count; for example, two entries show buttons 1 and 2
					// and hide 3. A count above three matches no case and leaves visibility as it
					// was.
					switch (adBtns.length()) {
					case 0:
						d5_btn1.setVisibility(View.INVISIBLE);
						d5_btn2.setVisibility(View.INVISIBLE);
						d5_btn3.setVisibility(View.INVISIBLE);
						break;
					case 1:
						d5_btn1.setVisibility(View.VISIBLE);
						d5_btn2.setVisibility(View.INVISIBLE);
						d5_btn3.setVisibility(View.INVISIBLE);
						break;
					case 2:
						d5_btn1.setVisibility(View.VISIBLE);
						d5_btn2.setVisibility(View.VISIBLE);
						d5_btn3.setVisibility(View.INVISIBLE);
						break;
					case 3:
						d5_btn1.setVisibility(View.VISIBLE);
						d5_btn2.setVisibility(View.VISIBLE);
						d5_btn3.setVisibility(View.VISIBLE);
						break;
					}
				}
				// The block gets the listener even when no inner adInfo set a tag.
				d5_list_ad.setOnClickListener(onclicklistener);
				d5_list_ad.setVisibility(View.VISIBLE);
			} else {
				d5_list_ad.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by the ad block and the three buttons, which are told apart by comparing the clicked
	 * view.
	 */
	private View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ad block and the buttons both open the tag's "url", appended to the site host,
			// with an ACTION_VIEW intent. A block without its inner adInfo has no tag and opens nothing.
			if (v.equals(d5_list_ad) && v.getTag() != null) {
				JSONObject temp = (JSONObject) v.getTag();
				try {
					Uri uri;
					uri = Uri.parse("http://www.parts-search.example"
							+ temp.getString("url"));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (v.equals(d5_btn1) || v.equals(d5_btn2) || v.equals(d5_btn3)) {
				JSONObject temp = (JSONObject) v.getTag();
				try {
					Uri uri = Uri.parse("http://www.parts-search.example"
							+ temp.getString("url"));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};

	/**
	 * Runs one pull. The choice between reload and next page happens off the main thread, and the
	 * Volley callbacks end the dialog unless no request is made.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			if (d5_list_scrollview.getCurrentMode().equals(
					PullToRefreshBase.Mode.PULL_FROM_START)) {
				page = 1;
				getResultList(true);
			} else {
				page++;
				// Stops when there are fewer list children than the earlier pages should fill.
				// With 5 rows after page 1, page becomes 2 and 5 < 8, so page goes back to 1 and
				// no request is sent. With 16 rows, page 3 needs 16 and loads.
				if (myListView.getChildCount() < (page - 1) * pagesize) {
					page--;
					return "no_more";
				}
				getResultList(false);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Ends the pull indicator whether or not a request was sent.
			d5_list_scrollview.onRefreshComplete();
			if (result.equals("no_more")) {
				Toast.makeText(More_d5_list.this, R.string.no_more,
						Toast.LENGTH_SHORT).show();
				// No request was made on this path, so nothing else cancels the dialog shown in
				// onPreExecute.
				cancelProgressDialog();
			}
		}
	}

}
