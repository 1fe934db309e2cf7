/*
 * Shows a pull-to-refresh list of courses for one category whose id comes from the launching
 * intent, fetches pages over Volley and opens a detail screen when a row is tapped. getResultList
 * either appends rows to dataList or replaces them, and the adapter renders that list. The page
 * field holds the last requested page; GetDataTask resets it or advances it depending on which end
 * of the list the user pulled. Tapping a row calls getDetails, which sends the saved cookie, reads
 * the course JSON and opens the paid or the free detail screen, or shows a login-expired dialog
 * whose button leads to LoginActivity.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.MyCourseSearchAdapter;
import com.milazo.hardwareassistant.parse.CourseStruct;
import com.milazo.hardwareassistant.parse.Moore8CategoryParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Moore8Category extends BaseActivity {
	private final static String TAG = Moore8Category.class.getCanonicalName();
	private PullToRefreshListView myListView;
	private MyCourseSearchAdapter listAdapter;
	/**
	 * The same list object is handed to MyCourseSearchAdapter, so it is cleared and filled in
	 * place rather than replaced, and notifyDataSetChanged must follow each change.
	 */
	private ArrayList<HashMap<String, String>> dataList;

	/**
	 * Starts at 1. Pulling from the top resets it to 1, and pulling from the bottom increments it,
	 * rolling back when no further page is expected.
	 */
	private int page = 1;//设置当前页

	/**
	 * Category id taken from the launching intent's "id" extra and sent as category_id on every
	 * list request.
	 */
	private String id = "";

	private StringRequest getDetailsRequest;//取课程详情
	private RequestQueue requestQueue;
	private String url_details = "https://www.course-portal.example/course_api/course";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moore8category_list);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is used directly, so this screen must be started with both "id" and
		// "name" extras.
		id = bundle.getString("id");
		String title = bundle.getString("name");
		actionBar.setTitle(title);
		// Created before init, because init issues the first list request through this queue
		// straight away.
		requestQueue = Volley.newRequestQueue(this);
		init();
	}

	private void init() {
		dataList = new ArrayList<HashMap<String, String>>();
		listAdapter = new MyCourseSearchAdapter(dataList, Moore8Category.this);
		myListView = (PullToRefreshListView) findViewById(R.id.moore8_category_list_listview);
		myListView.setAdapter(listAdapter);
		// BOTH lets the user pull from the top to reload page 1 and from the bottom to load the
		// next page; GetDataTask tells the two apart through getCurrentMode.
		myListView.setMode(PullToRefreshBase.Mode.BOTH);
		myListView.setPullToRefreshOverScrollEnabled(false);
		myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(Moore8Category.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Image width is the screen width minus 40 dp of margin. Example: on a 1080 px wide screen
		// at density 3.0, Dp2Px gives 120, so images are sized to 960 px.
		int screenWidth = dm.widthPixels - Dp2Px(Moore8Category.this, 40);
		listAdapter.setImgSize(screenWidth);
		// The first load uses page 1 and replaces any rows already present.
		getResultList(true);

	}

	/**
	 * Requests page `page` of this category. On a non-empty reply it appends the parsed rows,
	 * clearing the list first when isClearList is true. The progress dialog opened here is closed
	 * on both the success and the error path.
	 */
	private void getResultList(final Boolean isClearList) {
		showProgressDialog();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("category_id", id);
		hashMap.put("p", page);
		hashMap.put("adapter", "mobile");
		String url = urlFormat("https://www.course-portal.example/course_api/list", hashMap);
		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Moore8CategoryParse moore8CategoryParse = new Moore8CategoryParse(response);
						moore8CategoryParse.getData();
						// Clearing happens only when the reply has rows, so a refresh that returns
						// nothing leaves the old rows on screen.
						if (moore8CategoryParse.infoList.size() > 0) {
							if (isClearList) {
								dataList.clear();
							}

							for (int i = 0; i < moore8CategoryParse.infoList.size(); i++) {
								dataList.add(moore8CategoryParse.infoList.get(i));
							}

							listAdapter.notifyDataSetChanged();

							// The listener is installed again after every non-empty page, and each
							// one replaces the last. It reads dataList at click time, so it sees
							// every row loaded so far.
							myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									int index = position - 1;//列表头部占一个位置
									// Passes dataList itself so that getDetails can read the
									// tapped row's fields when the details reply arrives.
									getDetails(dataList.get(index).get("id"), dataList, index);
								}
							});
						}

						cancelProgressDialog();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "getNewsList : " + error.getMessage());
						Toast.makeText(Moore8Category.this,
								R.string.network_error, Toast.LENGTH_LONG).show();
					}
				}
		);
		requestQueue.add(getRequest);
	}

	//异步刷新和加载
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// getResultList shows the dialog again. On the "no_more" path no request is sent, so
			// onPostExecute closes the dialog instead.
			showProgressDialog();
		}

		/**
		 * Returns "no_more" when a bottom pull finds that fewer rows are loaded than a further
		 * page would need, and an empty string otherwise. The request itself finishes later
		 * through Volley, so the result says nothing about whether it succeeded.
		 */
		@Override
		protected String doInBackground(Void... params) {
			// The list's mode and rows are read, and the request sent, on the main thread; this
			// thread waits for the outcome.
			FutureTask<String> onMainThread = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() {
					if (myListView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
						page = 1;
						getResultList(true);
					} else {
						page++;
						int length = myListView.getRefreshableView().getCount() - 2;

						// Pages are taken to hold 20 rows, so page n is fetched only when at least
						// 20*(n-1) rows are counted. Example: 35 rows, page becomes 3, 35 < 40, so
						// page returns to 2 and no request is sent; with 40 rows, page 3 is
						// requested.
						if (length < 20 * (page - 1)) {
							page--;
							return "no_more";
						}

						getResultList(false);
					}
					return "";
				}
			});
			runOnUiThread(onMainThread);
			try {
				// Blocks this background thread until the callable has run on the main thread.
				return onMainThread.get();
			} catch (InterruptedException e) {
				// An interrupted wait yields an empty result, so onPostExecute only ends the
				// refresh animation.
				return "";
			} catch (ExecutionException e) {
				// An exception thrown inside the callable is rethrown here without its
				// ExecutionException wrapper.
				throw new RuntimeException(e.getCause());
			}
		}

		@Override
		protected void onPostExecute(String result) {

			// Ends the pull animation whatever the outcome.
			myListView.onRefreshComplete();

			if (result.equals("no_more")) {
				Toast.makeText(Moore8Category.this, R.string.no_more, Toast.LENGTH_SHORT).show();
				cancelProgressDialog();
			}
		}
	}

	/**
	 * Fetches one course's details using the saved login cookie and opens the matching detail
	 * screen. It passes on the list row's fields together with the reply's description and share
	 * URL. position indexes infoList, which must still hold that row when the reply arrives.
	 */
	public void getDetails(String courseID, final ArrayList<HashMap<String, String>> infoList, final int position) {
		showProgressDialog();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("id", courseID);
		hashMap.put("adapter", "mobile");
		String url = urlFormat(url_details, hashMap);
		getDetailsRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// checkLogin decides from the raw reply whether the session is still
						// valid; when it returns false, the login-expired dialog is shown instead.
						if (checkLogin(response)) {//返回true才执行
							try {
								JSONObject jObj = new JSONObject(response);
								String description = jObj.getString("description");
								// is_paid is optional. When it is absent the value stays empty and
								// the course is treated as not paid.
								String is_paid = "";
								if (jObj.has("is_paid")) {
									is_paid = jObj.getString("is_paid");
								}

								// description and url are required. If either is missing, a
								// JSONException is thrown and only printed, so no screen opens,
								// although the dialog still closes.
								String share_url = jObj.getString("url");

								Intent intent = new Intent();

								// Only the exact string "true" selects the paid-course screen. The
								// free screen also receives a "class" extra that names this
								// activity.
								if (is_paid.equals("true")) {
									intent.setClass(Moore8Category.this, MyCourseDetailsActivity.class);
									intent.putExtra("id", infoList.get(position).get(CourseStruct.getInstance().id));
									intent.putExtra("img", infoList.get(position).get(CourseStruct.getInstance().img_480x270));
									intent.putExtra("title", infoList.get(position).get(CourseStruct.getInstance().title));
									intent.putExtra("author_name", infoList.get(position).get(CourseStruct.getInstance().user_name));
									intent.putExtra("author_img", infoList.get(position).get(CourseStruct.getInstance().img_100x100));
									intent.putExtra("price", infoList.get(position).get(CourseStruct.getInstance().price));
									intent.putExtra("avg_rating", infoList.get(position).get(CourseStruct.getInstance().avg_rating));
									intent.putExtra("num_subscribers", infoList.get(position).get(CourseStruct.getInstance().num_subscribers));
									intent.putExtra("description", description);
									intent.putExtra("share_url", share_url);
									startActivity(intent);
								} else {
									intent.setClass(Moore8Category.this, NormalCourseDetailsActivity.class);
									intent.putExtra("class", "Moore8Category");
									intent.putExtra("id", infoList.get(position).get(CourseStruct.getInstance().id));
									intent.putExtra("img", infoList.get(position).get(CourseStruct.getInstance().img_480x270));
									intent.putExtra("title", infoList.get(position).get(CourseStruct.getInstance().title));
									intent.putExtra("author_name", infoList.get(position).get(CourseStruct.getInstance().user_name));
									intent.putExtra("author_img", infoList.get(position).get(CourseStruct.getInstance().img_100x100));
									intent.putExtra("price", infoList.get(position).get(CourseStruct.getInstance().price));
									intent.putExtra("avg_rating", infoList.get(position).get(CourseStruct.getInstance().avg_rating));
									intent.putExtra("num_subscribers", infoList.get(position).get(CourseStruct.getInstance().num_subscribers));
									intent.putExtra("description", description);
									intent.putExtra("share_url", share_url);
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showNoticeDialogSingle();
							noticeDialogSingle_title.setText(R.string.moore8_login_past);
							noticeDialogSingle_btn.setText(R.string.confirm);
							// This listener sends the user to LoginActivity and finishes this
							// screen.
							noticeDialogSingle_btn.setOnClickListener(clickListener);
						}
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelProgressDialog();
				Log.e(TAG, "getDetails : " + error.getMessage());
				Toast.makeText(Moore8Category.this,
						R.string.network_error, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The cookie saved at login is read each time the request is sent. If none was
				// stored, an empty value is sent under COOKIE_KEY.
				SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(COOKIE_KEY, sharedPreferences.getString("cookie", ""));
				return headers;
			}
		};

		// Details go through Moore8Activity's queue, while the list uses this screen's queue.
		Moore8Activity.requestQueue.add(getDetailsRequest);
	}

	//根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public int Dp2Px(Context context, float dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncating. Example: 13 dp at density
		// 1.5 is 19.5, plus 0.5 gives 20.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int Px2Dp(Context context, float px) {
		// Inverse of Dp2Px with the same rounding. Example: 100 px at density 3.0 is 33.33, plus
		// 0.5 truncates to 33.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the last details request is cancelled. List requests are not tracked; their queue
		// stops.
		if (getDetailsRequest != null && !getDetailsRequest.isCanceled()) {
			getDetailsRequest.cancel();
		}
		// Stops the queue created in onCreate; Moore8Activity's queue, which carries the details
		// requests, is left running.
		requestQueue.stop();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Only the login-expired dialog's button is wired to this listener. Finishing here
			// means Back does not return to this list.
			if (v.equals(noticeDialogSingle_btn)) {
				Intent intent = new Intent();
				intent.setClass(Moore8Category.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
}
