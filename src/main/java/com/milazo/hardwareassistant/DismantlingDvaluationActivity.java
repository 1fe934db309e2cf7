/*
 * Shows a screen with a swipeable carousel of recommended items on top and a paged,
 * pull-to-refresh list of items below, each opening DismantlingDetailActivity. onCreate builds the
 * Volley queue, init wires views and listeners, and getDismantlingRecommendedNews fetches the
 * carousel; its success callback builds the pager and then calls getNewsList(true). The fields
 * isExperienceFlag, catId and page are shared by the popup category buttons, the pull handler and
 * getNewsList, and together they decide which endpoint and query the next list request uses.
 * newsList backs the list adapter, is replaced on a fresh load and grows on each next-page load.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.DismantlingListAdapter;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.parse.DismantlingListParse;
import com.milazo.hardwareassistant.parse.DismantlingListStruct;
import com.milazo.hardwareassistant.parse.DismantlingRecommendedParse;
import com.milazo.hardwareassistant.parse.DismantlingRecommendedStruct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class DismantlingDvaluationActivity extends BaseActivity implements OnPageChangeListener{
	private final static String TAG = DismantlingDvaluationActivity.class.getCanonicalName();
	/**
	 * Serves both the carousel request (action=slide) and the category list requests (action=list
	 * with catId and page).
	 */
	public static String dismantling_url = "http://www.forum.example/api/app.php";
	/**
	 * Used only when isExperienceFlag is not "0"; the request then carries just the page number,
	 * so catId is ignored.
	 */
	public static String experiencelist_url = "http://guides.forum.example/api/app/get_list";
	/**
	 * Static, so it is shared by every instance; each getNewsList call sets it to whether that
	 * request replaces the list.
	 */
	public static boolean pull_flag = true;
	private PopupWindow selectTypeWindow;
	/**
	 * These buttons are inflated into the popup's layout, not the activity's, so init looks them
	 * up in the popup view.
	 */
	private RadioButton dismantling_zx, dismantling_cx, dismantling_jy, dismantling_pc;
	/**
	 * One indicator per carousel page, rebuilt by initDot each time the carousel loads.
	 */
	private ImageView[] dots;
	private RelativeLayout viewpager_lay, nav_lay;
	private ViewPager viewpager;
	private TextView nav_text, back_home, news_list_item_title;
	/**
	 * Must be assigned before the pager adapter is attached, because getCount and instantiateItem
	 * read it directly; initViewPager sets it first.
	 */
	private ArrayList<View> imgList;
	private LinearLayout dotGroup;
	private ImageView news_list_item_point;
	private PullToRefreshScrollView scrollView;
	private MyListView listView;
	private ArrayList<HashMap<String, String>> newsList;
	private DismantlingListAdapter adapter;
	/**
	 * "0" selects the category list on dismantling_url filtered by catId; "1" selects the
	 * experience list. The flag is also passed to the detail screen.
	 */
	private String isExperienceFlag = "0", catId = "1";
	/**
	 * One-based page of the current list; it is reset to 1 on every category switch and on a pull
	 * from the top.
	 */
	private int page = 1;
	private RequestQueue requestQueue;
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		public int getCount() {
			return imgList.size();
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		// The page view itself is returned as the key, which is why isViewFromObject can compare
		// by identity.
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imgList.get(position), 0);
			return imgList.get(position);
		}

		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

	};
	
	/**
	 * Each category button runs the same steps: set the title, click the menu anchor to close the
	 * open popup and flip its arrow, store the query, hide the carousel, show the back-home link
	 * and reload page 1 as a replacing load.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.dismantling_zx:
				getActionBar().setTitle(R.string.dismantling_zx);
				findViewById(R.id.choose_type).performClick();
				isExperienceFlag = "0";
				catId = "1";
				viewpager_lay.setVisibility(View.GONE);
				back_home.setVisibility(View.VISIBLE);
				page = 1;
				getNewsList(true);
				break;
			case R.id.dismantling_cx:
				getActionBar().setTitle(R.string.dismantling_cx);
				findViewById(R.id.choose_type).performClick();
				isExperienceFlag = "0";
				catId = "6";
				viewpager_lay.setVisibility(View.GONE);
				back_home.setVisibility(View.VISIBLE);
				page = 1;
				getNewsList(true);
				break;
			case R.id.dismantling_jy:
				getActionBar().setTitle(R.string.dismantling_jy);
				findViewById(R.id.choose_type).performClick();
				// catId keeps its previous value here, which does no harm because the experience
				// request never sends it.
				isExperienceFlag = "1";
				viewpager_lay.setVisibility(View.GONE);
				back_home.setVisibility(View.VISIBLE);
				page = 1;
				getNewsList(true);
				break;
			case R.id.dismantling_pc:
				getActionBar().setTitle(R.string.dismantling_pc);
				findViewById(R.id.choose_type).performClick();
				isExperienceFlag = "0";
				catId = "4";
				viewpager_lay.setVisibility(View.GONE);
				back_home.setVisibility(View.VISIBLE);
				page = 1;
				getNewsList(true);
				break;
			// Opens the entry shown on the current carousel page; carousel entries always open
			// with isExperienceFlag "0".
			case R.id.dismantling_viewpager:
				Intent intent = new Intent();
				intent.setClass(DismantlingDvaluationActivity.this, DismantlingDetailActivity.class);
				intent.putExtra("id", DismantlingRecommendedStruct.getInstance().infoList.get(viewpager.getCurrentItem()).get("id"));
				intent.putExtra("isExperienceFlag", "0");
				startActivity(intent);
				break;
			// Restores the default query and the carousel, then reloads page 1.
			case R.id.dismantling_back_home:
				getActionBar().setTitle(R.string.dismantling_dvaluation_title);
				isExperienceFlag = "0";
				catId = "1";
				viewpager_lay.setVisibility(View.VISIBLE);
				back_home.setVisibility(View.GONE);
				page = 1;
				getNewsList(true);
				break;
			}
		}
	};
	
	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a swipe.
	 */
	float downX = 0;
	private OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// a short horizontal movement counts as a tap on the pager
				if (-15 < (event.getX()-downX) && (event.getX()-downX) < 15) {
					v.performClick();
				}
				break;
			}
			// Returning false leaves the event to the pager, so swiping still works.
			return false;
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(DismantlingDvaluationActivity.this, DismantlingDetailActivity.class);
			intent.putExtra("id", newsList.get(position).get("id"));
			intent.putExtra("isExperienceFlag", isExperienceFlag);
			startActivity(intent);
			// Runs after the detail screen is started, to mark the row as read.
			markAsRead(position);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dismantling);

		//获取到ActionBar 
		ActionBar actionBar = getActionBar();
		 //设置是否有返回箭头
		actionBar.setDisplayHomeAsUpEnabled(true); 
		 //设置应用程序的图标是否可用，true表示可用 
		actionBar.setDisplayShowHomeEnabled(false); 
		//显示ActionBar
		actionBar.show();  
		//设置ActionBar的Title 
		actionBar.setTitle(R.string.dismantling_dvaluation_title);
		
		// Created before init and the first request, because both fetch methods and the carousel
		// ImageLoader use this queue.
		requestQueue = Volley.newRequestQueue(this);
		init();
		getDismantlingRecommendedNews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the popup so it does not outlive the activity's window, and stops the queue so
		// pending responses are not dispatched.
		selectTypeWindow.dismiss();
		requestQueue.stop();
	}

	public void init() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout mMenuView = (LinearLayout) mLayoutInflater.inflate(R.layout.popup_dismantling, null);
		// A full-screen, non-focusable popup leaves key events with the activity, so onKeyDown can
		// close it on back.
		selectTypeWindow = new PopupWindow(mMenuView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		selectTypeWindow.setOutsideTouchable(false);
		selectTypeWindow.setFocusable(false);
		selectTypeWindow.setAnimationStyle(R.style.popPustAnim);

		dismantling_zx = (RadioButton) mMenuView.findViewById(R.id.dismantling_zx);
		dismantling_cx = (RadioButton) mMenuView.findViewById(R.id.dismantling_cx);
		dismantling_jy = (RadioButton) mMenuView.findViewById(R.id.dismantling_jy);
		dismantling_pc = (RadioButton) mMenuView.findViewById(R.id.dismantling_pc);
		viewpager_lay = (RelativeLayout) findViewById(R.id.dismantling_viewpager_lay);
		back_home = (TextView) findViewById(R.id.dismantling_back_home);
		viewpager = (ViewPager) findViewById(R.id.dismantling_viewpager);
		nav_text = (TextView) findViewById(R.id.dismantling_nav_text);
		dotGroup = (LinearLayout) findViewById(R.id.dismantling_dotGroup);
		nav_lay = (RelativeLayout) findViewById(R.id.dismantling_nav_lay);
		// An alpha of 100 out of 255 makes the caption bar's background partly transparent over
		// the images.
		nav_lay.getBackground().setAlpha(100);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.dismantling_scrollview);
		listView = (MyListView) findViewById(R.id.dismantling_list);
		
		dismantling_zx.setOnClickListener(clickListener);
		dismantling_cx.setOnClickListener(clickListener);
		dismantling_jy.setOnClickListener(clickListener);
		dismantling_pc.setOnClickListener(clickListener);
		viewpager.setOnTouchListener(touchListener);
		viewpager.setOnClickListener(clickListener);
		back_home.setOnClickListener(clickListener);
		
		newsList = new ArrayList<HashMap<String, String>>();
		adapter = new DismantlingListAdapter(newsList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		
		// Both directions are enabled; GetDataTask reads the current mode to choose between a
		// reload and the next page.
		scrollView.setMode(Mode.BOTH);
		scrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtils.formatDateTime(DismantlingDvaluationActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The task picks the request from the pull direction; the network work itself goes
				// through the Volley queue.
				new GetDataTask().execute();
			}
		});

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The carousel takes a quarter of screenHeight; for example, 1920 gives 480 pixels.
		params.height = screenHeight / 4;
		viewpager.setLayoutParams(params);
	}
	
	/**
	 * Builds one NetworkImageView per entry, each loading its cover URL through a loader backed by
	 * a fresh in-memory cache. Because LruCache's default sizeOf counts entries, the cache holds
	 * at most 20 bitmaps.
	 */
	public void initViewPager(ArrayList<HashMap<String, String>> infoList) {
		imgList = new ArrayList<View>();
		LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		ImageCache imageCache = new ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		
		for (int i = 0; i < infoList.size(); i++) {
			NetworkImageView image = new NetworkImageView(this);
			image.setScaleType(ScaleType.CENTER_CROP);
			// The singleton's cover field supplies the map key under which each entry stores its
			// image URL.
			image.setImageUrl(infoList.get(i).get(DismantlingRecommendedStruct.getInstance().cover), imageLoader);
			imgList.add(image);
		}

		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(this);

		// The dots are built after the pages because initDot sizes its array from imgList.
		initDot(infoList);
	}

	/**
	 * Clears old dots first so repeated loads do not stack indicators. The first dot starts
	 * focused and the caption shows entry 0's title; with an empty list no dots are added and the
	 * caption is left unchanged.
	 */
	public void initDot(ArrayList<HashMap<String, String>> infoList) {
		dots = new ImageView[imgList.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(4, 3, 4, 3);
		dotGroup.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			final ImageView dot = new ImageView(this);
			dot.setLayoutParams(layoutParams);
			dots[i] = dot;
			// The tag stores the page index this dot stands for.
			dots[i].setTag(i);

			if (i == 0) {
				nav_text.setText(infoList.get(i).get(DismantlingRecommendedStruct.getInstance().title));
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_unfocused);
			}
			dotGroup.addView(dots[i]);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Example: selecting page 2 of 4 unfocuses dots 0, 1 and 3, focuses dot 2, and sets the
	 * caption to entry 2's title from the carousel data.
	 */
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			if (position != i) {
				dots[i].setBackgroundResource(R.drawable.dot_unfocused);
			} else {
				nav_text.setText(DismantlingRecommendedStruct.getInstance().infoList.get(i).get(DismantlingRecommendedStruct.getInstance().title));
				dots[position].setBackgroundResource(R.drawable.dot_focused);
			}
		}
	}

	/**
	 * Hides the unread marker and greys the title in the row view taken at this child index of the
	 * list.
	 */
	public void markAsRead(int position) {
		RelativeLayout rl = (RelativeLayout) listView.getChildAt(position);
		news_list_item_point = (ImageView) rl.findViewById(R.id.news_list_item_point);
		news_list_item_title = (TextView) rl.findViewById(R.id.news_list_item_title);
		news_list_item_point.setVisibility(View.INVISIBLE);
		news_list_item_title.setTextColor(getResources().getColor(R.color.text_gray));
	}
	
	/**
	 * Shows the progress dialog; on success it is closed by the getNewsList callback that follows,
	 * and on error it is closed here.
	 */
	private void getDismantlingRecommendedNews() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("action", "slide");
		String url = urlFormat(dismantling_url, map);
		Log.i(TAG, "getDismantlingRecommendedNews : url = " + url);
		StringRequest sRequest = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getDismantlingRecommendedNews response : "
								+ response);
						DismantlingRecommendedParse dismantlingRecommendedParse = new DismantlingRecommendedParse(
								response);
						// Parsing fills DismantlingRecommendedStruct's shared infoList, which the
						// next line and onPageSelected both read.
						dismantlingRecommendedParse.getData();
						initViewPager(DismantlingRecommendedStruct.getInstance().infoList);
						// The list is loaded only after the carousel succeeds, so a failed
						// carousel request leaves the list unloaded as well.
						getNewsList(true);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "getDismantlingRecommendedNews : " + error.getMessage());
						Toast.makeText(DismantlingDvaluationActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				});
		requestQueue.add(sRequest);
	}
	
	/**
	 * With pullFlag true the response replaces newsList; with false it is appended as the next
	 * page.
	 */
	private void getNewsList(final boolean pullFlag) {
		pull_flag = pullFlag;
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		String url;
		// Any flag other than "0" goes to the experience endpoint.
		if (isExperienceFlag.equals("0")) {
			map.put("action", "list");
			map.put("catId", catId);
			map.put("page", page);
			url = urlFormat(dismantling_url, map);
		} else {
			map.put("page", page);
			url = urlFormat(experiencelist_url, map);
		}
		
		Log.i(TAG, "getNewsList : url = " + url);
		StringRequest getRequest = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getNewsList response : " + response);
						DismantlingListParse dismantlingListParse = new DismantlingListParse(response);
						dismantlingListParse.getData();
						// An empty result leaves newsList and the adapter untouched, even on a
						// replacing load, so old rows stay visible.
						if (DismantlingListStruct.getInstance().infoList.size() > 0) {
							if (pullFlag)
								newsList.clear();
							for (int i=0; i<DismantlingListStruct.getInstance().infoList.size(); i++) {
								newsList.add(DismantlingListStruct.getInstance().infoList.get(i));
							}
							adapter.notifyDataSetChanged();
						}
						cancelProgressDialog();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						// A next page that failed is asked for again on the next pull.
						if (!pullFlag) {
							page--;
						}
						Log.e(TAG, "getNewsList : " + error.getMessage());
						Toast.makeText(DismantlingDvaluationActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				});
		requestQueue.add(getRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_type_menu, menu);
		return true;
	}
	
	/**
	 * Toggles the popup below the menu item and swaps the arrow icon to match; the category
	 * handlers and onKeyDown reuse this by clicking the item's view.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.choose_type:
			if (!selectTypeWindow.isShowing()) {
				item.setIcon(R.drawable.arrow_up);
				selectTypeWindow.showAsDropDown(findViewById(R.id.choose_type));
			} else {		
				item.setIcon(R.drawable.arrow_down);
				selectTypeWindow.dismiss();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events are ignored; the first back press closes an open popup through the
		// menu item, otherwise it finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) { 
			if(selectTypeWindow.isShowing() == true) {
				findViewById(R.id.choose_type).performClick();
			} else finish();
		}
		return false;
	}
	
	/**
	 * Runs on each pull-to-refresh; its only job is to pick between a full reload and the next
	 * page, and to stop the refresh animation.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {

			// A pull from the top resets to page 1 and reloads the carousel, which chains into a
			// replacing list load.
			if (scrollView.getCurrentMode().equals(Mode.PULL_FROM_START)) {
				page = 1;
				getDismantlingRecommendedNews();

			} else {
				page++;
				// Assumes pages of 10. Example: with 25 rows at page 2, page becomes 3 and 25 < 20
				// is false, so page 3 is requested; with 15 rows, 15 < 20 holds, page returns to 2
				// and no request is made.
				if (newsList.size() < (page-1)*10) {
					page--;
					return "no_more";
				}
				Log.i(TAG, "page = " + page);
				getNewsList(false);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Called on the UI thread once the task ends, so the refresh header or footer is
			// hidden whether or not a request was queued.
			scrollView.onRefreshComplete();
			
			if (result.equals("no_more")) {
				// Closes the dialog opened in onPreExecute, since no request callback will close
				// it for this case.
				cancelProgressDialog();
				Toast.makeText(DismantlingDvaluationActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
