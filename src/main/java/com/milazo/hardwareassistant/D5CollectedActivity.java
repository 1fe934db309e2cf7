/*
 * Shows the user's saved favourites in a list that can be pulled from either end, fetching them
 * from a server ten at a time. getList builds a GET request with the token, page and page size.
 * Its response either replaces favoriteList (refresh) or appends to it (load more), and the
 * adapter shares that list. pageIndex holds the last requested page: GetDataTask moves it, and the
 * error handler rolls it back. An "error" reply wipes the login preferences and opens
 * LoginActivity. reLoginFlag then makes onResume reload page one if a token was saved, or close
 * the screen if not.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.D5CollectedListAdaper;
import com.milazo.hardwareassistant.more.More_d5_detail;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class D5CollectedActivity extends BaseActivity{
	private static final String TAG = D5CollectedActivity.class.getCanonicalName();

	private PullToRefreshListView listview;
	private D5CollectedListAdaper adapter;
	private ArrayList<HashMap<String, String>> favoriteList;	// 收藏-电路list
	private static String list_url = "https://www.coursehub.example/app/user_api/favorite_list";
	private RequestQueue requestQueue;
	
	/**
	 * Static, so it is shared by every instance of this activity; each getList call overwrites it.
	 */
	public static boolean pull_flag = true; 		// 刷新or加载
	/**
	 * Marked volatile because GetDataTask changes it on a background thread, while the UI thread
	 * reads it in onResume and the error handler.
	 */
	private volatile int pageIndex = 0;			// 当前页码
	/**
	 * Page size sent to the server, also used to detect a short last page.
	 */
	private static final int count = 10;			// 每次网络请求数
	
	public boolean reLoginFlag = false; // 重新登陆的标记，防止token过期重新登陆后仍旧进入该页面时不再请求网络

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d5_collect);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle(R.string.d5_collected_title);

		requestQueue = Volley.newRequestQueue(this);

		init();
		// First load: page 1, replacing the empty list.
		getList(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set both by an item click and by a token error, so returning from either the
		// detail screen or the login screen reloads page one. If login was left unfinished, the
		// token is empty and the screen closes.
		if(reLoginFlag){
			reLoginFlag = false;
			if (getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE).getString("token", "").equals("")) finish(); else { pageIndex = 0; getList(true); }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatch threads along with the activity.
		requestQueue.stop();
	}

	public void init() {
		listview = (PullToRefreshListView) findViewById(R.id.d5_collected_listview);
		listview.setOnItemClickListener(itemClickListener);
		favoriteList = new ArrayList<HashMap<String, String>>();
		adapter = new D5CollectedListAdaper(favoriteList, D5CollectedActivity.this);
		// The adapter holds the same list object, so changes to favoriteList appear after
		// notifyDataSetChanged.
		listview.getRefreshableView().setAdapter(adapter);

		// 下拉刷新
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// In BOTH mode a pull from the top refreshes and a pull from the bottom loads the next
		// page; GetDataTask tells which from the current mode.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(D5CollectedActivity.this, System.currentTimeMillis(), 
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
			}
		});
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// Makes onResume reload the list when the user comes back from the detail screen.
			reLoginFlag = true;
			Intent intent = new Intent();
			intent.setClass(D5CollectedActivity.this,More_d5_detail.class);
			// List positions are one ahead of favoriteList, so position 1 reads entry 0.
			intent.putExtra("id", favoriteList.get(position - 1).get("resource_id"));
			intent.putExtra("record_type", favoriteList.get(position - 1).get("type_id"));
			intent.putExtra("name", favoriteList.get(position - 1).get("title"));
			startActivity(intent);
		}
	};

	/**
	 * 获取收藏-电路列表
	 * @param pullFlag 刷新为true;加载为false
	 */
	public void getList(final boolean pullFlag) {
		pull_flag = pullFlag;
		showProgressDialog();
        SharedPreferences settings = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
		String token = settings.getString("token", "");
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("site", "datasheet5");
		// pageIndex counts from 0, the server's pages from 1.
		params.put("page", String.valueOf(pageIndex + 1));
		params.put("pageSize", String.valueOf(count));
		String url = urlFormat(list_url, params);
		Log.i(TAG, "getList : url = " + list_url);

		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getList response : " + response);
						
						// Clearing happens only once a reply arrives, so the old entries stay
						// visible while the request runs and are kept if it fails.
						if (pullFlag) favoriteList.clear();
						try {
							JSONObject obj = new JSONObject(response);
							// A favourite missing any of these keys throws. Entries parsed before
							// it stay in the list, and the adapter is notified after the catch.
							if (obj.has("favorites")) {
								JSONArray favoritesJAry = obj.getJSONArray("favorites");
								for (int i = 0; i < favoritesJAry.length(); i++) {
									JSONObject favoritesJObj = favoritesJAry.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("resource_id", favoritesJObj.getString("resource_id"));
									map.put("title", favoritesJObj.getString("title"));
									map.put("link", favoritesJObj.getString("link"));
									map.put("created", favoritesJObj.getString("created"));
									map.put("type_id", favoritesJObj.getString("type_id"));
									map.put("description", favoritesJObj.getString("description"));
									favoriteList.add(map);
								}
							}
							else if (obj.has("error")) {
								// Clears every saved login value, not just the token, so onResume
								// finds an empty token unless the user logs in again.
								SharedPreferences settings = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.clear();
								editor.commit(); 
								reLoginFlag = true;
								Toast.makeText(D5CollectedActivity.this, R.string.token_warrning, Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.setClass(D5CollectedActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after a parse failure too, so a partial page is still shown and the
						// dialog is always dismissed.
						adapter.notifyDataSetChanged();
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (!pullFlag) pageIndex--; // the next page was not loaded; the next pull asks for it again
						cancelProgressDialog();
						Log.e(TAG, "getList : " + error.getMessage());
						Toast.makeText(D5CollectedActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				});
		requestQueue.add(getRequest);
	}
	
	/**
	 * Runs the paging decision on a background thread; getList is called from there and only
	 * queues the request.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		// 后台处理部分
		@Override
		protected String doInBackground(Void... params) {
			String flag = "";
			if (listview.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
				pageIndex = 0;
				getList(true);	// 刷新
			}
			else {
				pageIndex++;
				// A full page means more may exist. With 10 entries and pageIndex moving to 1, 10
				// < 10 is false, so page 2 is requested. With 7 entries, 7 < 10, so pageIndex
				// returns to 0 and "no_more" is returned. With 20 entries page 3 is still asked
				// for, even if the server has no more.
				if(favoriteList.size() < pageIndex*count) { // 已加载全部
					pageIndex--;
					flag = "no_more";
				}
				else {
					Log.i(TAG, "pageIndex = " + pageIndex);
					getList(false);	// 加载更多
				}
			}
			// An empty flag means a request was queued and its callback will dismiss the progress
			// dialog.
			return flag;
		}

		// 这里是对刷新的进度条进行改动
		@Override
		protected void onPostExecute(String result) {
			// Always ends the pull animation, whether or not a request was sent.
			listview.onRefreshComplete();
			if(result.equals("no_more")) {
				// No request was queued in this case, so the dialog shown in onPreExecute is
				// dismissed here.
				cancelProgressDialog();
				Toast.makeText(D5CollectedActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
			}
		}

		// 该方法运行在UI线程当中，可以对UI控件进行设置
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
	}
}
