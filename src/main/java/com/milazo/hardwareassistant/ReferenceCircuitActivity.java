/*
 * Shows a paged list of reference circuits fetched over HTTP with Volley, optionally filtered by a
 * category picked in a popup grid. onCreate builds the views in init and loads page 0. Pulling
 * down resets pageIndex and reloads; pulling up advances pageIndex and appends. Picking a category
 * through the handler, or returning through back_home, resets categoryId and pageIndex before a
 * fresh load. getCircuitList reads categoryId and pageIndex to build its query and either replaces
 * or extends circuitList, which listAdapter displays.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.milazo.hardwareassistant.adapter.CircuitListAdapter;
import com.milazo.hardwareassistant.adapter.CircuitTypeAdapter;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.parse.CircuitListParse;
import com.milazo.hardwareassistant.parse.CircuitListStruct;
import com.milazo.hardwareassistant.parse.CircuitTypeParse;
import com.milazo.hardwareassistant.parse.CircuitTypeStruct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class ReferenceCircuitActivity extends BaseActivity{
	private static final String TAG = ReferenceCircuitActivity.class.getCanonicalName();
	private CircuitListAdapter listAdapter;
	private MyListView listview;
	private PullToRefreshScrollView scrollView;
	private GridView type_gridview;
	private PopupWindow selectTypeWindow;
	private RequestQueue requestQueue;
	private TextView back_home, circuit_list_item_title;
	/**
	 * "-1" is the unfiltered value sent as the categoryId query parameter; back_home restores it,
	 * and the handler replaces it with the chosen category's id.
	 */
	private String categoryId = "-1";
	private ArrayList<HashMap<String, String>> circuitList;
	public static String circuitlist_url = "http://circuits.example/api/iOS/electriccircuit/list.json";
	public static String circuittype_url = "http://circuits.example/api/iOS/electriccircuit/categories.json";
	/**
	 * Also used by GetDataTask: a page can only follow if the rows already held fill every earlier
	 * page.
	 */
	private static final int count = 20; //一次最多获取20条
	private volatile int pageIndex = 0; //页数，GetDataTask在后台线程中修改
	/**
	 * Overwritten with the pullFlag of each getCircuitList call; the response listener uses its
	 * own captured pullFlag, not this field.
	 */
	public static boolean pull_flag = true; //进入页面时加载数据是第一页
	//itemClick
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			if(l.getId() == R.id.referencecircuit_list){
				Intent intent = new Intent();
				intent.setClass(ReferenceCircuitActivity.this, CircuitDetailActivity.class);
				intent.putExtra("id", circuitList.get(position).get(CircuitListStruct.getInstance().id));
				intent.putExtra("iconUrl",circuitList.get(position).get(CircuitListStruct.getInstance().iconUrl));
				startActivity(intent);
				markAsRead(position);			
			}
		}
	};
	//mark item title as read
	public void markAsRead(int position){
		// Takes the list child at the same index as the clicked position and recolours its title
		// TextView.
		circuit_list_item_title = (TextView)((RelativeLayout)listview.getChildAt(position)).findViewById(R.id.circuit_list_item_title);
		circuit_list_item_title.setTextColor(getResources().getColor(R.color.text_gray));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); //为左上角添加返回箭头
		actionBar.setDisplayShowHomeEnabled(false); //不显示图标
		actionBar.show();
		actionBar.setTitle(R.string.referencecircuit_title);
		setContentView(R.layout.activity_referencecircuit);
		// One queue for the activity's lifetime; onDestroy stops it.
		requestQueue = Volley.newRequestQueue(this);
		// init must run first, because the response listener fills circuitList and notifies
		// listAdapter, both created there.
		init();
		getCircuitList(true);
	}

	public void init() {
		//industryinfo type load new layout and creat window
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_industryinfo, null);
		// Full-screen popup that is opened and closed by the choose_type_circuit menu item; the
		// back key and the handler close it by clicking that item.
		selectTypeWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		selectTypeWindow.setOutsideTouchable(false);
		selectTypeWindow.setFocusable(false);
		selectTypeWindow.setAnimationStyle(R.style.popPustAnim);
		type_gridview = (GridView) layout.findViewById(R.id.industryinfo_type_gridview);
		scrollView= (PullToRefreshScrollView) findViewById(R.id.referencecircuit_scrollview);
		back_home = (TextView) findViewById(R.id.referencecircuit_back_home);
		listview = (MyListView) findViewById(R.id.referencecircuit_list);
		circuitList = new ArrayList<HashMap<String, String>>();
		listAdapter = new CircuitListAdapter(circuitList,this);
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(itemClickListener);
		//刷新插件
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(ReferenceCircuitActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// 调用异步任务刷新数据
				new GetDataTask().execute();
			}
		});
		back_home.setOnClickListener(clickListener);
	}
	//返回首页
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clears the filter by restoring the title, hiding this button and resetting
			// categoryId and pageIndex, then reloads page 0 as a refresh.
			if (v.equals(back_home)) {
				getActionBar().setTitle(R.string.referencecircuit_title);
				back_home.setVisibility(View.GONE);
				categoryId = "-1";
				pageIndex = 0;
				getCircuitList(true);
			}
		}
	};
	//点击分类类别后handler
	public Handler handler = new Handler(){
		// msg.what is an index into CircuitTypeStruct's infoList, the same list given to the grid
		// adapter together with this handler.
		public void handleMessage(Message msg) {
			int i=msg.what;
			getActionBar().setTitle(CircuitTypeStruct.getInstance().infoList.get(i).get(CircuitTypeStruct.getInstance().name));
			back_home.setVisibility(View.VISIBLE);
			// Closes the popup through the same menu-item path, so the arrow icon is switched too.
			findViewById(R.id.choose_type_circuit).performClick();
			categoryId = CircuitTypeStruct.getInstance().infoList.get(i).get(CircuitTypeStruct.getInstance().categoryid);
			pageIndex = 0;
			getCircuitList(true);
		}
	};
	//下拉刷新、上拉获取更多
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		/**
		 * The progress dialog is also shown by getCircuitList and is cancelled by its listeners,
		 * except on the no_more path below.
		 */
		protected void onPreExecute(){
			super.onPreExecute();
			showProgressDialog();
		}
		@Override
		protected String doInBackground(Void... params) {//请求数据
			// 判断列表滚动的方向，上滚加载更多，下拉刷新数据
			if (scrollView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
				pageIndex = 0;
				getCircuitList(true);
			} else {
				// Advances tentatively; if circuitList holds fewer than pageIndex*count rows, the
				// last page came back short, so it rolls back and reports no_more. Example: 35
				// rows, pageIndex 1 becomes 2, 35 < 40, so no_more and pageIndex returns to 1;
				// with 40 rows page 2 is requested.
				pageIndex++;
				if(circuitList.size() < pageIndex*count){
					pageIndex --;
					return "no_more";
				}else{
					Log.i(TAG, "pageIndex = "+pageIndex);
					getCircuitList(false);
				}
			}
			// An empty result only means the request was queued; the rows arrive later in
			// getCircuitList's listener.
			return "";
		}
		@Override
		protected void onPostExecute(String msg) {
			// Runs right after the request is queued, so the refresh header resets before the data
			// arrives.
			scrollView.onRefreshComplete();// 刷新完成，修改头部表现形式
			if (msg.equals("no_more")) {
				cancelProgressDialog();
				Toast.makeText(ReferenceCircuitActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
			}
		}
	}

	//menu options select
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.referencecircuit, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) { // 菜单点击事件
		switch (item.getItemId()) {
			case R.id.choose_type_circuit:
				// Toggles the popup and its arrow icon; categories are fetched when the grid has
				// no child views yet, so an earlier empty or failed fetch is retried on the next
				// open.
				if(!selectTypeWindow.isShowing()){
					item.setIcon(R.drawable.arrow_up);
					selectTypeWindow.showAsDropDown(findViewById(R.id.choose_type_circuit));
					if(type_gridview.getChildCount()==0)
						getCircuitType();
				}
				else{
					item.setIcon(R.drawable.arrow_down);
					selectTypeWindow.dismiss();
				}
				break;
		}
		// Returns the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}

	//网络连接操作
	private void getCircuitType() { // 获取类别列表
		showProgressDialog();
		StringRequest sRequest = new StringRequest(Request.Method.GET, circuittype_url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i(TAG, "getCircuitType response : " + response);
						CircuitTypeParse parse = new CircuitTypeParse(response);
						parse.getData();
						// With no parsed categories the grid gets no adapter and stays empty, so
						// opening the popup again triggers another fetch.
						if (CircuitTypeStruct.getInstance().infoList.size() > 0) {
							CircuitTypeAdapter adapter = new CircuitTypeAdapter(CircuitTypeStruct.getInstance().infoList, ReferenceCircuitActivity.this, handler);
							type_gridview.setAdapter(adapter);
						}
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				cancelProgressDialog();
				Log.e(TAG, "getCircuitType : " + error.getMessage());
				Toast.makeText(ReferenceCircuitActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
		requestQueue.add(sRequest);
	}

	private void getCircuitList(final boolean pullFlag) { //获取列表信息
		ReferenceCircuitActivity.pull_flag = pullFlag;
		showProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("categoryId", categoryId);
		params.put("pageIndex", pageIndex);
		params.put("count", count);
		// urlFormat from BaseActivity joins the base URL with categoryId, pageIndex and count.
		String url = urlFormat(circuitlist_url, params);
		Log.i(TAG, "getCircuitList : url = "+url);
		StringRequest getRequest = new StringRequest(Request.Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "getCircuitList response : " + response);
					CircuitListParse parse = new CircuitListParse(response);
					parse.getData();
					// An empty next page changes nothing; an empty refresh empties the list.
					if (pullFlag || CircuitListStruct.getInstance().infoList.size() > 0) {
						if (pullFlag)
							circuitList.clear();
						// After the clear on a refresh this leaves only the new page; on a load
						// more it appends the page after the existing rows.
						for(int i=0; i<CircuitListStruct.getInstance().infoList.size(); i++){
							circuitList.add(CircuitListStruct.getInstance().infoList.get(i));
						}
						listAdapter.notifyDataSetChanged();
					}
					cancelProgressDialog();
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Only a load more rolls back, undoing GetDataTask's increment so pageIndex
					// again names the last page actually held.
					if (!pullFlag)
						pageIndex--; // 下一页未取到，下次上拉再取
					cancelProgressDialog();
					Log.e(TAG, "getCircuitList : " + error.getMessage());
					Toast.makeText(ReferenceCircuitActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			});
		requestQueue.add(getRequest);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers, so requests still waiting are not sent after the activity
		// is gone.
		requestQueue.stop();
	}

	//when click back key
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// On a first back press, an open popup is closed through the menu item, otherwise the
		// activity finishes; false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			if(selectTypeWindow.isShowing()){
				findViewById(R.id.choose_type_circuit).performClick();
			}else
				finish();
		}
		return false;
	}
}
