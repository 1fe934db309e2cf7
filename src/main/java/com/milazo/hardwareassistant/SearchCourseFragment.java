/*
 * Searches courses over HTTP and shows the results in a pull-to-refresh list, casting its host
 * activity to Moore8Activity and BaseActivity for getDetails, the progress dialog, urlFormat and
 * the shared static requestQueue. onCreateView wires the list, sizes images to the screen width
 * minus 40dp and runs an initial search with the empty query. Submitting the search field stores
 * its text in q and searches again; a pull-down re-runs the same q. Each response replaces
 * infoList, and no code here changes the page p.
 */
package com.milazo.hardwareassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.milazo.hardwareassistant.adapter.MyCourseSearchAdapter;
import com.milazo.hardwareassistant.parse.CourseStruct;
import com.milazo.hardwareassistant.parse.Moore8SearcParse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchCourseFragment extends Fragment{
	private static final String TAG = SearchCourseFragment.class.getCanonicalName();
	private MyCourseSearchAdapter listAdapter;
	private PullToRefreshListView listview;
	private StringRequest getCoursesRequest;
	private ArrayList<HashMap<String, String>> infoList;
	/**
	 * adapter is a fixed query parameter value, unrelated to listAdapter.
	 */
	private String url_search = "https://courses.example/search_api/course", adapter = "mobile";
	private String q = "";
	/**
	 * Sent as the page number; stays 1 because nothing here changes it.
	 */
	private int p = 1;
	/**
	 * Clicked positions run one ahead of infoList, hence position-1; getDetails also gets the
	 * whole list and the raw position.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((Moore8Activity)getActivity()).getDetails(infoList.get(position-1).get(CourseStruct.getInstance().id), infoList, position);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so the title comes back whenever this fragment returns to the
		// front.
		getActivity().getActionBar().setTitle(R.string.moore8_title_search);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_course, container, false);
		listview = (PullToRefreshListView) view.findViewById(R.id.searchcourse_listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 调用异步任务刷新数据
				new GetDataTask().execute();
			}
		});
		listview.setOnItemClickListener(itemClickListener);
		infoList = new ArrayList<>();
		listAdapter = new MyCourseSearchAdapter(infoList, getActivity());
		// Image width is the screen width in pixels minus 40dp in pixels; e.g. 1080px at density 3
		// gives 1080 - 120 = 960.
		DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        screenWidth = screenWidth - Dp2Px(getActivity(), 40);
		listAdapter.setImgSize(screenWidth);
		listview.getRefreshableView().setAdapter(listAdapter);

		EditText course_search_edittext = (EditText) view.findViewById(R.id.course_search_edittext);
		course_search_edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		course_search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the search action and the unspecified action (value 0) start a search;
				// returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH){
					// findViewById on v finds v itself, since v carries this id.
					EditText course_search_edittext = (EditText) v.findViewById(R.id.course_search_edittext);
					course_search_edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
					q = course_search_edittext.getText().toString();
					getCourses(q);
					return true;
				}
				return false;
			}
		});
		// q is still empty here, so the first search uses an empty query.
		getCourses(q);//首次进来默认搜索
		return view;
	}
	//搜索课程
	public void getCourses(String query) {
		((BaseActivity)getActivity()).showProgressDialog();
		HashMap<String, Object> params = new HashMap<>();
		try {
			// The query is URL-encoded as UTF-8 before urlFormat adds it; UTF-8 is always
			// supported, so the catch does not run in practice.
			params.put("q", URLEncoder.encode(query, "utf-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace();	}
		params.put("p", p);
		params.put("adapter", adapter);
		String url = ((BaseActivity)getActivity()).urlFormat(url_search, params);
		getCoursesRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getCourses response : " + response);
						Moore8SearcParse parse = new Moore8SearcParse(response);
						parse.getData();
						// Cleared before adding, so each response replaces the results and an
						// empty parse leaves the list empty.
						infoList.clear();
						if (parse.infoList.size() > 0) {
							for(int i=0; i<parse.infoList.size(); i++){
								infoList.add(parse.infoList.get(i));
							}
						}
						listAdapter.notifyDataSetChanged();
						((BaseActivity) getActivity()).cancelProgressDialog();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						((BaseActivity) getActivity()).cancelProgressDialog();
						Log.e(TAG, "getCourses : " + error.getMessage());
						Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
					}
				}
		){
			// Adds the cookie stored in the login preferences as a header, or an empty value when
			// none is stored.
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN,Context.MODE_PRIVATE);
				Map<String, String> headers = new HashMap<>();
				headers.put(BaseActivity.COOKIE_KEY, sharedPreferences.getString("cookie", ""));
				return headers;
			}
		};
		// The reference kept in getCoursesRequest lets onDestroy cancel it; each call overwrites
		// it, so only the latest request is cancelled.
		Moore8Activity.requestQueue.add(getCoursesRequest);
	}
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest before truncation; e.g. 15dp at density 1.5 gives 22.5 +
		// 0.5 = 23.
		return (int) (dp * scale + 0.5f);
	}
	public int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
	public void onDestroy(){
		super.onDestroy();
		if(getCoursesRequest!=null&&!getCoursesRequest.isCanceled())
			getCoursesRequest.cancel();
	}
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		protected void onPreExecute(){
			super.onPreExecute();
			((BaseActivity)getActivity()).showProgressDialog();
		}
		@Override
		protected String doInBackground(Void... params) {//请求数据
			// 下拉刷新数据
			if (listview.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
				getCourses(q);
			}
			return "";
		}
		@Override
		protected void onPostExecute(String msg) {
			// Runs as soon as the request is queued, before its response arrives.
			listview.onRefreshComplete();// 刷新完成，修改头部表现形式
		}
	}
}
