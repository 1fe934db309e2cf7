/*
 * Shows an industry news screen: a pager of recommended articles with dot indicators, above a
 * paged news list inside a pull-to-refresh scroll view, plus a popup grid for picking a channel.
 * onCreate builds the views through init, then getRecommendedNews fetches the recommended set; its
 * success builds the pager and chains into getNewsList(true) for page 1. Pulling down resets page
 * and reloads both, while pulling up advances page and appends. The shared fields channel and page
 * decide which list is requested. Every Volley callback runs a parser's getData and then reads the
 * result from the matching singleton struct.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.NewsListAdapter;
import com.milazo.hardwareassistant.adapter.NewsTypeAdapter;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.parse.NewsListParse;
import com.milazo.hardwareassistant.parse.NewsListStruct;
import com.milazo.hardwareassistant.parse.NewsTypeParse;
import com.milazo.hardwareassistant.parse.NewsTypeStruct;
import com.milazo.hardwareassistant.parse.RecommendedParse;
import com.milazo.hardwareassistant.parse.RecommendedStruct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class IndustryInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private static final String TAG = IndustryInfoActivity.class.getCanonicalName();
	public static String recommended_url = "http://www.milazo.com/article/index/get/recommend-1/limit-3/image-1";
	/**
	 * Base list endpoint; getNewsList appends channel, page and limit through urlFormat.
	 */
	public static String newslist_url = "http://www.milazo.com/article/index/get";
	public static String newstype_url = "http://www.milazo.com/channel/api/get";
	/**
	 * Page size sent with every list request; GetDataTask also uses it to judge whether another
	 * page can exist.
	 */
	private static final int limit = 20;
	public static boolean pull_flag = true; //true表示下拉，false表示上拉

	private PopupWindow selectTypeWindow;
	private GridView type_gridview;
	private RelativeLayout viewpager_lay;
	private TextView back_home;

	private ArrayList<HashMap<String, String>> newsList;
	private MyListView listView;
	private NewsListAdapter listAdapter;

	/**
	 * Channel slug sent with each list request; set by handler from the chosen type and cleared by
	 * back_home.
	 */
	private String channel = "";
	/**
	 * One-based page number, reset to 1 on a new channel, on home or on pull-down, raised by
	 * GetDataTask on pull-up and stepped back when that next page fails.
	 */
	private int page = 1;

	private RequestQueue requestQueue;
	
	private PullToRefreshScrollView scrollView;

	private ArrayList<View> imgList;
	private ImageView[] dots;
	private LinearLayout dotGroup;
	private ViewPager viewpager;
	private TextView industryinfo_nav_text;
	private RelativeLayout industryinfo_nav_lay;
	private ImageView news_list_item_point;
	private TextView news_list_item_title;
	/**
	 * X position of the last press on the pager, compared on release by touchListener.
	 */
	float downX = 0;
	/**
	 * The ViewPager takes touches for swiping, so a press and release less than 15 px apart counts
	 * as a tap. Down at 100 and up at 110 gives 10, so performClick runs; up at 130 gives 30, so
	 * it is only a swipe. Returning false lets the pager still page.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (-15 < event.getX() - downX
						&& event.getX() - downX < 15) {
					v.performClick();
				}
				break;
			default:
				break;
			}
			return false;
		}

	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back to the unfiltered list: restore the title, show the pager, hide this link,
			// clear channel and reload page 1 replacing the list.
			if (v.equals(back_home)) {
				getActionBar().setTitle(R.string.industryinfo_title);
				viewpager_lay.setVisibility(View.VISIBLE);
				back_home.setVisibility(View.GONE);
				channel = "";
				page = 1;
				getNewsList(true);
			} else if (v.equals(viewpager)) {
				// Opens the current recommended article; getCurrentItem indexes
				// RecommendedStruct's list because initViewPager built the pages from it in order.
				Intent intent = new Intent();
				intent.setClass(IndustryInfoActivity.this,
						NewsDetailActivity.class);
				intent.putExtra("id",
						RecommendedStruct.getInstance().infoList.get(
								viewpager.getCurrentItem()).get(
								RecommendedStruct.getInstance().id));
				startActivity(intent);
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position serves both as the index into newsList and, in markAsRead, as the row's
			// child index.
			if (parent.getId() == R.id.industryinfo_list) {
				Intent intent = new Intent();
				intent.setClass(IndustryInfoActivity.this,
						NewsDetailActivity.class);
				intent.putExtra(
						"id",
						newsList.get(position).get(
								NewsListStruct.getInstance().id));
				startActivity(intent);
				markAsRead(position); //标记为已读
			}
		}
	};

	/**
	 * Receives a channel choice: msg.what is the position in NewsTypeStruct's list. This handler
	 * is handed to NewsTypeAdapter in getNewsType.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int position = msg.what;
			getActionBar().setTitle(
					NewsTypeStruct.getInstance().infoList.get(position).get(
							NewsTypeStruct.getInstance().title));
			viewpager_lay.setVisibility(View.GONE);
			back_home.setVisibility(View.VISIBLE);
			// Goes through the menu item's own handling, so the popup is dismissed and the arrow
			// icon reset together.
			findViewById(R.id.choose_type).performClick(); // 收起actionbar点击事件
			channel = NewsTypeStruct.getInstance().infoList.get(position).get(
					NewsTypeStruct.getInstance().slug);
			page = 1;
			getNewsList(true);
		}
	};

	/**
	 * Serves the views built once in initViewPager; each page's key object is the view itself,
	 * which is why isViewFromObject compares identity. setAdapter is called only after imgList is
	 * filled.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imgList.get(position), 0);
			return imgList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industryinfo);
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.show();
		actionbar.setTitle(R.string.industryinfo_title);
		
		// Created before getRecommendedNews, which queues on it; init must also run first because
		// the callbacks use its views.
		requestQueue = Volley.newRequestQueue(this);
		init();
		getRecommendedNews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup window from outliving the activity; stopping the queue
		// halts its dispatching.
		selectTypeWindow.dismiss();
		requestQueue.stop();
	}

	public void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) layoutInflater.inflate(
				R.layout.popup_industryinfo, null);
		// Neither focusable nor outside-touchable, so it closes only through the menu item, which
		// the back key and a channel choice also trigger.
		selectTypeWindow = new PopupWindow(layout,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		selectTypeWindow.setOutsideTouchable(false);
		selectTypeWindow.setFocusable(false);
		selectTypeWindow.setAnimationStyle(R.style.popPustAnim);

		type_gridview = (GridView) layout
				.findViewById(R.id.industryinfo_type_gridview);
		viewpager_lay = (RelativeLayout) findViewById(R.id.industryinfo_viewpager_lay);
		back_home = (TextView) findViewById(R.id.industryinfo_back_home);
		viewpager = (ViewPager) findViewById(R.id.industryinfo_viewpager);
		industryinfo_nav_text = (TextView) findViewById(R.id.industryinfo_nav_text);
		dotGroup = (LinearLayout) findViewById(R.id.industryinfo_dotGroup);
		industryinfo_nav_lay = (RelativeLayout) findViewById(R.id.industryinfo_nav_lay);
		// Alpha is on a 0–255 scale, so the caption bar background is about 39% opaque.
		industryinfo_nav_lay.getBackground().setAlpha(100);
		viewpager.setOnTouchListener(touchListener);
		viewpager.setOnClickListener(clickListener);
		back_home.setOnClickListener(clickListener);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.industryinfo_scrollview);
		listView = (MyListView) findViewById(R.id.industryinfo_list);

		newsList = new ArrayList<HashMap<String, String>>();
		listAdapter = new NewsListAdapter(newsList, this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		
		// Enables pulling from both ends; GetDataTask reads getCurrentMode to tell a refresh from
		// a next-page load.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Shows the time of this refresh as the last-updated label.
						String label = DateUtils.formatDateTime(
								IndustryInfoActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						new GetDataTask().execute();
					}
				});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pager height is a quarter of screenHeight by integer division, e.g. 1920 gives 480.
		params.height = screenHeight/4;
        viewpager.setLayoutParams(params);
	}

	/**
	 * Rebuilds all pages on every successful recommended fetch, including pull-down refreshes. The
	 * LruCache counts entries, so it holds up to 20 bitmaps, and it is local to this call, so each
	 * rebuild starts with an empty cache.
	 */
	public void initViewPager(ArrayList<HashMap<String, String>> list) {
		imgList = new ArrayList<View>();
		LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		ImageLoader.ImageCache cache = new ImageLoader.ImageCache() {
			
			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				lruCache.put(url, bitmap);
			}
			
			@Override
			public Bitmap getBitmap(String url) {
				return lruCache.get(url);
			}
		};
		ImageLoader imageLoader = new ImageLoader(requestQueue,cache);
		for (int i = 0 ; i < list.size(); i++) {
			NetworkImageView image = new NetworkImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageUrl(list.get(i).get(RecommendedStruct.getInstance().image), imageLoader);
			imgList.add(image);
		}
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(this);
		
		initDot(list);
	}
	
	/**
	 * One dot per page, tagged with its index; removeAllViews drops the dots of a previous build.
	 * The first dot starts focused and the caption shows the first item's subject; with an empty
	 * list there are no dots and the caption is left as it was.
	 */
	public void initDot(ArrayList<HashMap<String, String>> list) {
		dots = new ImageView[imgList.size()];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(4, 3, 4, 3);
		dotGroup.removeAllViews();
		for (int i = 0; i < imgList.size(); i++) {
			ImageView dot = new ImageView(this);
			dot.setLayoutParams(layoutParams);
			dots[i] = dot;
			dots[i].setTag(i);

			if (i == 0) {
				industryinfo_nav_text.setText(list.get(i).get(
						RecommendedStruct.getInstance().subject));
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_unfocused);
			}
			dotGroup.addView(dots[i]);
		}
	}

	/**
	 * Takes the row as the list's child at the adapter position, hides its unread point and greys
	 * its title; only that row view changes, newsList is left untouched.
	 */
	public void markAsRead(int position) {
		RelativeLayout rl = (RelativeLayout) listView.getChildAt(position);
		news_list_item_point = (ImageView) rl
				.findViewById(R.id.news_list_item_point);
		news_list_item_title = (TextView) rl
				.findViewById(R.id.news_list_item_title);
		news_list_item_point.setVisibility(View.INVISIBLE);
		news_list_item_title.setTextColor(getResources().getColor(R.color.text_gray));
	}
	
	private void getRecommendedNews() {
		// The dialog is not closed on success here; the chained getNewsList closes it when its own
		// request ends.
		showProgressDialog();
		StringRequest sRequest = new StringRequest(Request.Method.GET,recommended_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i(TAG, "getRecommendedNews response : " + response);
				RecommendedParse parse = new RecommendedParse(response);
				parse.getData();
				// Builds the pager before loading the list, so on an error neither is refreshed
				// and only a toast is shown.
				initViewPager(RecommendedStruct.getInstance().infoList);
				getNewsList(true);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				cancelProgressDialog();
				Log.e(TAG, "getRecommendedNews : " + error.getMessage());
				Toast.makeText(IndustryInfoActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
		requestQueue.add(sRequest);
	}

	private void getNewsList(final boolean pullFlag) {
		// The listener captures pullFlag, so each response knows whether it replaces or
		// appends, even if another call changes pull_flag later.
		pull_flag = pullFlag;
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("channel", channel);
		map.put("page", page);
		map.put("limit", limit);
		// Query built from the current channel, page and limit, so callers must set page before
		// calling.
		String url = urlFormat(newslist_url, map);
		Log.i(TAG, "getNewsList : url = " + url);
		StringRequest getRequest = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i(TAG, "getNewsList response : " + response);
				NewsListParse parse = new NewsListParse(response);
				parse.getData();
				// An empty result leaves the list untouched, even on a pull-down refresh.
				if (NewsListStruct.getInstance().infoList.size() > 0) {
					if (pullFlag) {
						// A replacing load clears first so page 1 is not appended to old rows; an
						// appending load keeps them.
						newsList.clear();
					}
					for (int i = 0; i < NewsListStruct.getInstance().infoList.size(); i++) {
						newsList.add(NewsListStruct.getInstance().infoList.get(i));
					}
					listAdapter.notifyDataSetChanged();
				}
				cancelProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				cancelProgressDialog();
				// A next page that failed is asked for again on the next pull.
				if (!pullFlag) {
					page--;
				}
				Log.e(TAG, "getNewsList : " + error.getMessage());
				Toast.makeText(IndustryInfoActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
		requestQueue.add(getRequest);
	}
	
	/**
	 * Runs on each refresh gesture. doInBackground only adjusts page and queues Volley requests,
	 * which finish later, so onPostExecute ends the pull animation right after queueing, not when
	 * data arrives.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			if (scrollView.getCurrentMode().equals(PullToRefreshBase.Mode.PULL_FROM_START)) {
				page = 1;
				getRecommendedNews();
			} else {
				page++;
				// A short list means the last page was not full. With limit 20 and page 2: 40
				// items make page 3 and (3-1)*20 = 40, so the request goes out; 35 items are below
				// 40, so page returns to 2 and nothing is sent.
				if (newsList.size() < (page - 1) * limit) { // 后续page无数据，不再发出请求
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
			scrollView.onRefreshComplete();
			// Only the no-more case closes the dialog here; otherwise the request callbacks close
			// it.
			if (result.equals("no_more")) {
				cancelProgressDialog();
				Toast.makeText(IndustryInfoActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_type_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.choose_type:
			// Toggles the popup and its arrow icon. The channel grid is filled lazily: getNewsType
			// runs only while the grid has no children, so a failed or empty fetch is retried on
			// the next open.
			if (!selectTypeWindow.isShowing()) {
				menuItem.setIcon(R.drawable.arrow_up);
				selectTypeWindow.showAsDropDown(findViewById(R.id.choose_type));
				if (type_gridview.getChildCount() == 0)
					getNewsType();
			} else {
				menuItem.setIcon(R.drawable.arrow_down);
				selectTypeWindow.dismiss();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	// 实现back键功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 ignores auto-repeat from a held key. Back first closes an open popup
		// through the menu item, otherwise it finishes; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(selectTypeWindow.isShowing()){
				findViewById(R.id.choose_type).performClick();
			} else {
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Loads the channel types once into the grid; the adapter receives handler, the path by which
	 * a chosen channel reaches this activity as a Message.
	 */
	private void getNewsType() {
		showProgressDialog();
		StringRequest sRequest = new StringRequest(Request.Method.GET, newstype_url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i(TAG, "getNewsType response : " + response);
				NewsTypeParse parse = new NewsTypeParse(response);
				parse.getData();
				// With no types the grid keeps no adapter, which leaves it childless so the next
				// open tries again.
				if (NewsTypeStruct.getInstance().infoList.size() > 0) {
					NewsTypeAdapter adapter = new NewsTypeAdapter(
							NewsTypeStruct.getInstance().infoList,
							IndustryInfoActivity.this, handler);
					type_gridview.setAdapter(adapter);
				}
				cancelProgressDialog();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				cancelProgressDialog();
				Log.e(TAG, "getNewsType : " + error.getMessage());
				Toast.makeText(IndustryInfoActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
		requestQueue.add(sRequest);
	}

	/**
	 * Required by OnPageChangeListener; only page selection is used.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Focuses the selected dot and shows that item's subject. dots and RecommendedStruct's list
	 * share indexes because initViewPager and initDot build both from the same list.
	 */
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			if (position != i) {
				dots[i].setBackgroundResource(R.drawable.dot_unfocused);
				
			} else {
				industryinfo_nav_text.setText(RecommendedStruct.getInstance().infoList.get(i).get(RecommendedStruct.getInstance().subject));
				dots[position].setBackgroundResource(R.drawable.dot_focused);
			}
		}
	}
}
