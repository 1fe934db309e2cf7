/*
 * Shows one course's details from the extras of the starting intent, under three tabs: an HTML
 * description, a curriculum and student reviews. clickListener switches tabs through setTag and
 * moves the selection bar with setAnimation, then layoutRun. The curriculum and the reviews are
 * fetched through one Volley queue only when their tab is opened with an empty list. Later review
 * pages load through the pull-from-end refresh, which raises page and appends to commentList. The
 * enrol area calls the free-learn endpoint only for free courses. The share menu adds a favorite
 * button, and onDestroy cancels the requests kept in fields.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.CommentListAdapter;
import com.milazo.hardwareassistant.adapter.NormalCourseCurriculumListAdapter;
import com.milazo.hardwareassistant.lib.MyListView;
import com.milazo.hardwareassistant.lib.MyWebView;
import com.milazo.hardwareassistant.parse.CommentListParse;
import com.milazo.hardwareassistant.parse.CommentListStruct;
import com.milazo.hardwareassistant.parse.CurriculumParse;
import com.milazo.hardwareassistant.parse.CurriculumStruct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalCourseDetailsActivity extends BaseActivity {

	/**
	 * Log tag for every request URL, response and error logged in this activity.
	 */
	private static final String TAG = NormalCourseDetailsActivity.class.getCanonicalName(); 

	private LinearLayout normalcourse_bottom_lay,normalcourse_orange_lay;
	private PullToRefreshScrollView scrollview;
	private TextView normalcourse_price;
	private NetworkImageView normalcourse_top_img,normalcourse_author_img;
	private TextView normalcourse_title,normalcourse_author_name,normalcourse_students;
	private RatingBar normalcourse_ratingbar;
	private MyWebView webview;
	private TextView normalcourse_comments;
	private RatingBar normalcourse_comment_ratingbar;
	private MyListView normalcourse_comment_list;
	private TextView tag_courseinfo,tag_coursecurriculum,tag_studentscomment;
	private LinearLayout courseinfo_lay,coursecurriculum_lay,studentscomment_lay;
	private TextView curriculum_tag;
	private MyListView curriculum_list;
	private ImageView tag_selected_img;
	private TranslateAnimation tAnimation;
	/**
	 * Offsets for the TranslateAnimation built in setAnimation; only the X offset is ever
	 * non-zero.
	 */
	private float fromXDelta;
	private float toXDelta;
	private float fromYDelta;
	private float toYDelta;
	/**
	 * Final bounds for the selection bar, saved by setAnimation and applied by layoutRun once the
	 * animation ends.
	 */
	private int tagLeft;
	private int tagRight;
	private int tagTop;
	private int tagBottom;
	private NormalCourseCurriculumListAdapter curriculumAdapter;
	private CommentListAdapter commentAdapter;
	/**
	 * Every review page loaded so far, in load order; commentAdapter shows this same list, and its
	 * size is compared with the server total to detect the last page.
	 */
	private ArrayList<HashMap<String, String>> commentList;
	/**
	 * Parsed once from avg_rating in init and shown on both the header rating bar and the review
	 * rating bar.
	 */
	private float rating;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Kept in fields so onDestroy can cancel them; getComments builds its request as a local
	 * variable instead.
	 */
	private StringRequest getCurriculumRequest,getLearnRequest,getCollectRequest;                                           
	/**
	 * Base endpoints; urlFormat adds the query parameters from a map in each request method.
	 */
	private String url_curriculum = "https://www.courses.example/course_api/curriculum";
	private String url_comment_list = "https://www.courses.example/course_api/reviews";
	private String url_learn = "https://www.courses.example/course_api/free_learn";
	private String url_collect = "https://www.courses.example/course_api/favorite";
	/**
	 * Sent as the "adapter" query parameter on every request made here.
	 */
	private String adapter = "mobile";
	/**
	 * Course fields start empty and are overwritten from the extras in onCreate. Because init
	 * calls equals on price and intent_class and parses avg_rating, the starting intent must carry
	 * those extras.
	 */
	private String id = "";
	private String img = "";
	private String title = "";
	private String author_name = "";
	private String author_img = "";
	private String price = "";
	private String avg_rating = "";
	private String num_subscribers = "";
	private String description = "";
	private String share_url = "";
	private String intent_class = "";
	
	/**
	 * Set in init to screenWidth * 270 / 480; for example, a screenWidth of 1080 gives 607.5,
	 * which is cast down to 607.
	 */
	public static int imgHeight;
	
	/**
	 * Review page sent to the server, starting at 1; GetDataTask raises it before each later page
	 * and lowers it back when every review is already loaded.
	 */
	private int page = 1;
	
	/**
	 * Runs layoutRun on the main thread after the tab animation; onDestroy removes any run still
	 * pending.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_normalcourse_details);

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.show();		
		
		// 获取从上一activity传递过来的值
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getString returns null for a missing key, so these fields can become null even
		// though they start as empty strings.
		id = bundle.getString("id");
		img = bundle.getString("img");
		title = bundle.getString("title");
		author_name = bundle.getString("author_name");
		author_img = bundle.getString("author_img");
		price = bundle.getString("price");
		avg_rating = bundle.getString("avg_rating");
		num_subscribers = bundle.getString("num_subscribers");
		description = bundle.getString("description");
		share_url = bundle.getString("share_url");
		intent_class = bundle.getString("class");
		
		actionbar.setTitle(title);

		// 初始化网络请求队列
		requestQueue = Volley.newRequestQueue(this);

		// 使用缓存机制
		LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		// Lets Volley's ImageLoader look up and store decoded bitmaps by URL in the LruCache
		// above.
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			public void putBitmap(String url, Bitmap bitmap) {
				lruCache.put(url, bitmap);
			}

			public Bitmap getBitmap(String url) {
				return lruCache.get(url);
			}
		};
		// A single loader, shared by the top image and the author image, so repeated URLs come
		// from the cache.
		imageLoader = new ImageLoader(requestQueue, imageCache);

		// init reads the extras and imageLoader, so it must run after both have been set above.
		init();

	}

	/**
	 * Binds the views, fills them from the course fields, prepares the description web view and
	 * the empty review list, and wires the listeners; it is called once from onCreate.
	 */
	public void init(){
		
		// 获取子控件
		normalcourse_bottom_lay = (LinearLayout)findViewById(R.id.normalcourse_bottom_lay);
		normalcourse_orange_lay = (LinearLayout)findViewById(R.id.normalcourse_orange_lay);
		scrollview = (PullToRefreshScrollView)findViewById(R.id.normalcourse_scrollview);
		normalcourse_price = (TextView)findViewById(R.id.normalcourse_price);
		
		normalcourse_top_img = (NetworkImageView)findViewById(R.id.normalcourse_top_img);
		normalcourse_author_img = (NetworkImageView)findViewById(R.id.normalcourse_author_img);
		normalcourse_title = (TextView)findViewById(R.id.normalcourse_title);
		normalcourse_author_name = (TextView)findViewById(R.id.normalcourse_author_name);
		normalcourse_students = (TextView)findViewById(R.id.normalcourse_students);
		normalcourse_ratingbar = (RatingBar)findViewById(R.id.normalcourse_ratingbar);
		webview = (MyWebView)findViewById(R.id.normalcourse_webview);
		
		tag_courseinfo = (TextView)findViewById(R.id.normalcourse_tag_courseinfo);
		tag_coursecurriculum = (TextView)findViewById(R.id.normalcourse_tag_coursecurriculum);
		tag_studentscomment = (TextView)findViewById(R.id.normalcourse_tag_studentscomment);
		courseinfo_lay = (LinearLayout)findViewById(R.id.normalcourse_courseinfo_lay);
		coursecurriculum_lay = (LinearLayout)findViewById(R.id.normalcourse_coursecurriculum_lay);
		studentscomment_lay = (LinearLayout)findViewById(R.id.normalcourse_studentscomment_lay);
		
		curriculum_tag = (TextView)findViewById(R.id.normalcourse_curriculum_tag);
		curriculum_list = (MyListView)findViewById(R.id.normalcourse_curriculum_list);
		
		normalcourse_comments = (TextView)findViewById(R.id.normalcourse_comments);
		normalcourse_comment_ratingbar = (RatingBar)findViewById(R.id.normalcourse_comment_ratingbar);
		normalcourse_comment_list = (MyListView)findViewById(R.id.normalcourse_comment_list);
		
		tag_selected_img = (ImageView)findViewById(R.id.normalcourse_tag_selected_img);
		
		// 从MyCourseDetailsActivity进入时不显示底部组件，并且只有两个tag
		if (intent_class.equals("MyCourseDetailsActivity")) {
			// Setting the height to 0 collapses the bottom bar. The indicator width follows the
			// tab count: with a screenWidth of 1080 it is 540 here and 360 in the three-tab case.
			normalcourse_bottom_lay.getLayoutParams().height = 0;
			tag_coursecurriculum.setVisibility(View.GONE);
			tag_selected_img.getLayoutParams().width = screenWidth / 2;
		}else {
			tag_selected_img.getLayoutParams().width = screenWidth / 3;
		}
		
		// 加载上拉刷新ScrollView
		scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		// Pulling stays off until the reviews tab switches the mode to PULL_FROM_END, so the other
		// tabs never trigger a page load.
		scrollview.setPullToRefreshOverScrollEnabled(false);
		scrollview.setOnRefreshListener(new MyPullToRefreshScrollViewListener());
		
		// 设置点击事件
		tag_courseinfo.setOnClickListener(clickListener);
		tag_coursecurriculum.setOnClickListener(clickListener);
		tag_studentscomment.setOnClickListener(clickListener);
		// A tap on the orange area goes to the enrol branch of clickListener, which checks the
		// price first.
		normalcourse_orange_lay.setOnClickListener(clickListener);
		
		// 设置图片大小
		imgHeight = (int) (NormalCourseDetailsActivity.screenWidth / 480f * 270f);
		// Sizes the top image to a 480:270 ratio of the screen width before its image is loaded.
		normalcourse_top_img.getLayoutParams().height = imgHeight;
		
		// 赋值操作
		normalcourse_top_img.setImageUrl(img, imageLoader);
		normalcourse_author_img.setImageUrl(author_img, imageLoader);
		normalcourse_title.setText(title);
		// The author label is a string resource followed directly by the name, with no separator
		// added here.
		normalcourse_author_name.setText(getResources().getString(R.string.moore8_author) + author_name);
		String priceText;
		// Only the exact string "0.00" counts as free. The same check decides in clickListener whether free
		// enrolment is allowed.
		if (price.equals("0.00")) {
			priceText = getResources().getString(R.string.moore8_free);
		}else{
			// Strings such as "0" or "0.0" are not treated as free, so they show as "$0" or "$0.0"
			// and cannot be enrolled for free.
			priceText = "$" + price;
		}
		normalcourse_price.setText(priceText);
		normalcourse_students.setText(num_subscribers + getResources().getString(R.string.moore8_num));
		// Float.parseFloat throws on a null or non-numeric avg_rating, which would end onCreate.
		rating = Float.parseFloat(avg_rating);
		normalcourse_ratingbar.setRating(rating);
		
		// 加载课程介绍网页
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A transparent background lets the layout background show through the web view.
		webview.setBackgroundColor(Color.TRANSPARENT);
		final WebSettings webSettings = webview.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The appended style scales images down to the web view width. Because description itself
		// is changed, the text passed on in getLearn also carries this style.
		description += "<style>img {max-width:100%;}</style>";		
		// The description is loaded as an inline HTML string with no base URL.
		webview.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
		
		// 初始化评论
		normalcourse_comments.setText(0 + getResources().getString(R.string.moore8_comment));
		// The count label reads 0 until the first non-empty review response replaces it with the
		// server total.
		commentList = new ArrayList<HashMap<String, String>>();	
		commentAdapter = new CommentListAdapter(commentList, this);
		// The adapter holds commentList itself, so getComments only has to append items and call
		// notifyDataSetChanged.
		normalcourse_comment_list.setAdapter(commentAdapter);
	}
	
	// 上拉加载：评论分页数据
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		
		/**
		 * The dialog shown here is closed either by the no_more branch in onPostExecute or by the
		 * callbacks of the request that getComments queues.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			// Only the reviews tab sets this mode, so a pull on any other tab fetches nothing.
			if (scrollview.getMode().equals(PullToRefreshBase.Mode.PULL_FROM_END)) {
				page ++;
				// Worked case: with total "25" and 25 reviews already held, page goes from 2 to 3
				// and back to 2, and no request is sent. Integer.parseInt throws if total is not a
				// number.
				if (commentList.size() == Integer.parseInt(CommentListStruct.getInstance().total)) {
					page --;
					return "no_more";
				}
				Log.i(TAG, "page = " + page);
				// getComments only queues a Volley request and returns, so the new reviews arrive
				// later in its response listener, after onPostExecute has run.
				getComments();
			}
			
			return "";
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// The pull header is reset for every result, whether or not a request was queued.
			scrollview.onRefreshComplete();
			
			// In this case no request was queued, so the dialog must be closed here.
			if (result.equals("no_more")) {
				cancelProgressDialog();
				Toast.makeText(NormalCourseDetailsActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 上拉刷新监听
	class MyPullToRefreshScrollViewListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		/**
		 * Stamps the pull header with the current date and time in abbreviated form, then runs
		 * GetDataTask to decide whether another review page is fetched.
		 */
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

			String label = DateUtils.formatDateTime(NormalCourseDetailsActivity.this,System.currentTimeMillis(), 
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			new GetDataTask().execute();

		}

	}
	
	/**
	 * One listener serves the three tabs, the enrol area and the button of the login-expired
	 * dialog, and it tells them apart by comparing the clicked view.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// getCurriculum attaches this listener to the dialog button when checkLogin rejects a
			// response, so this branch opens LoginActivity and closes the details screen.
			if (v.equals(noticeDialogSingle_btn)) {
				
				Intent intent = new Intent();
				intent.setClass(NormalCourseDetailsActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				
			}else if (v.equals(tag_courseinfo)) {
				
				// The description and curriculum tabs disable the pull so it cannot load reviews
				// while they are shown.
				scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
				setTag(R.color.text_pressed, R.color.text_nor, R.color.text_nor, View.VISIBLE, View.GONE, View.GONE);
				setAnimation(tag_courseinfo);
				
			}else if (v.equals(tag_coursecurriculum)) {
				
				scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
				setTag(R.color.text_nor, R.color.text_pressed, R.color.text_nor, View.GONE, View.VISIBLE, View.GONE);
				setAnimation(tag_coursecurriculum);
				// A list with no child views is treated as not yet loaded, so the curriculum is
				// fetched again until one response has filled it.
				if (curriculum_list.getChildCount() == 0) {
					getCurriculum();
				}
				
			}else if (v.equals(tag_studentscomment)) {
				
				// Enables pull-from-end paging only while the reviews are visible.
				scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				setTag(R.color.text_nor, R.color.text_nor, R.color.text_pressed, View.GONE, View.GONE, View.VISIBLE);
				setAnimation(tag_studentscomment);
				// The first page is fetched only while no review rows exist; later pages come only
				// through the pull.
				if (normalcourse_comment_list.getChildCount() == 0) {
					getComments();
				}
				
			}else if (v.equals(normalcourse_orange_lay)) {
				
				// Uses the same exact "0.00" test as the price label in init; every other price
				// shows a toast and sends no request.
				if (price.equals("0.00")) {
					getLearn();
				}else {
					Toast.makeText(NormalCourseDetailsActivity.this, R.string.moore8_chargeable, Toast.LENGTH_SHORT).show();
				}
				
			}

		}
	};

	/**
	 * Starts a 300 ms slide of the selection bar toward the tapped tab. Worked case: with the bar
	 * at x 0 and the tab at x 360, toXDelta is 360. The tab's left and right edges and the bar's
	 * own top and bottom are saved for layoutRun.
	 */
	public void setAnimation(TextView textview){
		
		fromXDelta = 0;
		toXDelta = textview.getX() - tag_selected_img.getX();
		fromYDelta = 0;
		toYDelta = 0;
		
		tagLeft = textview.getLeft();
		tagTop = tag_selected_img.getTop();
		tagRight = textview.getRight();
		tagBottom = tag_selected_img.getBottom();
		
		tAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		tAnimation.setDuration(300);
		tAnimation.setAnimationListener(animationListener);
		tag_selected_img.startAnimation(tAnimation);		
		
	}
	
	/**
	 * Reacts only to the end of the slide; the start and repeat callbacks do nothing.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			// The new layout is posted, so it runs after this callback returns; canceling the
			// animation then leaves only the moved bounds on screen.
			handler.post(layoutRun);
			tAnimation.cancel();

		}
	};

	/**
	 * Gives the selection bar the bounds saved by setAnimation, so it stays under the chosen tab
	 * after the slide.
	 */
	private Runnable layoutRun = new Runnable(){

		@Override
		public void run() {
			
			tag_selected_img.layout(tagLeft, tagTop, tagRight, tagBottom);
			
		}};

		// 获取章节信息
		public void getCurriculum(){

			// Fetches the chapters with the saved cookie and, when any come back, sets the chapter
			// header and a new adapter on curriculum_list.
			showProgressDialog();

			HashMap<String, Object> map = new HashMap<String, Object>();
			// The curriculum endpoint takes the course as "id", while the review, learn and
			// favorite endpoints take it as "course_id".
			map.put("id", id);
			map.put("adapter", adapter);

			final String url = urlFormat(url_curriculum, map);
			Log.i(TAG, "getCurriculum : url = " + url);

			// Stored in a field so that onDestroy can cancel it if the screen closes before the
			// response arrives.
			getCurriculumRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							Log.i(TAG, "getCurriculum response : " + response);

							// When checkLogin rejects the response, nothing is parsed and the
							// login-expired dialog is shown instead.
							if (checkLogin(response)) {

								// Parsing fills the shared CurriculumStruct instance, which the
								// following lines read.
								CurriculumParse parse = new CurriculumParse(response);
								parse.getData();

								// An empty chapter list leaves both the header and the list
								// untouched, so the next tap on this tab fetches again.
								if (CurriculumStruct.getInstance().infoList.size() > 0) {

									// The format takes the chapter count and unit_num in that
									// order.
									curriculum_tag.setText(String.format(getResources().getString(R.string.moore8_chapter), CurriculumStruct.getInstance().infoList.size(), CurriculumStruct.getInstance().unit_num));

									curriculumAdapter = new NormalCourseCurriculumListAdapter(CurriculumStruct.getInstance().infoList, CurriculumStruct.getInstance().lecturesinfoList, NormalCourseDetailsActivity.this);
									curriculum_list.setAdapter(curriculumAdapter);

								}
							}else {
								
								showNoticeDialogSingle();
								noticeDialogSingle_title.setText(R.string.moore8_login_past);
								noticeDialogSingle_btn.setText(R.string.confirm);
								noticeDialogSingle_btn.setOnClickListener(clickListener);
								
							}

							// Runs after both branches; network failures close the dialog in the
							// error listener instead.
							cancelProgressDialog();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							cancelProgressDialog();
							Log.e(TAG, "getCurriculum : " + error.getMessage()) ;
							Toast.makeText(NormalCourseDetailsActivity.this, R.string.network_error, Toast.LENGTH_LONG) .show() ;

						}
					})
					{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					SharedPreferences sp = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put(COOKIE_KEY, sp.getString("cookie", ""));
					return headers;
				}
			};

			requestQueue.add(getCurriculumRequest);

		}

		// 获取评论
		public void getComments(){

			// Requests one review page with no cookie header and appends a non-empty result to
			// commentList.
			showProgressDialog();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("course_id", id);
			// page is raised or restored by GetDataTask before this runs, so the first call sends
			// page 1.
			map.put("page", page);
			map.put("adapter", adapter);

			final String url = urlFormat(url_comment_list, map);
			Log.i(TAG, "getComments : url = " + url);

			StringRequest getCommentsRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							Log.i(TAG, "getComments response : " + response);

							// Parsing fills the shared CommentListStruct instance, whose total is
							// also read by GetDataTask.
							CommentListParse parse = new CommentListParse(response);
							parse.getData();

							// An empty page adds nothing and leaves the count label as it was.
							if (CommentListStruct.getInstance().infoList.size() > 0) {

								normalcourse_comments.setText(CommentListStruct.getInstance().total + getResources().getString(R.string.moore8_comment));
								// The review rating bar shows the course's avg_rating, not a value
								// computed from the loaded reviews.
								normalcourse_comment_ratingbar.setRating(rating);

								// New reviews are added after the ones already held, so the pages
								// appear in the order they were fetched.
								for (int i = 0; i < CommentListStruct.getInstance().infoList.size(); i++) {
									commentList.add(CommentListStruct.getInstance().infoList.get(i));
								}
								commentAdapter.notifyDataSetChanged();

							}

							cancelProgressDialog();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							cancelProgressDialog();
							Log.e(TAG, "getComments : " + error.getMessage()) ;
							Toast.makeText(NormalCourseDetailsActivity.this, R.string.network_error, Toast.LENGTH_LONG) .show() ;

						}
					}) ;

			requestQueue.add(getCommentsRequest);

		}

		// 免费学习
		public void getLearn(){

			// Asks the free-learn endpoint to enrol the user, sending the saved cookie, and reads
			// the JSON "status" of the reply.
			showProgressDialog();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("course_id", id);
			map.put("adapter", adapter);

			final String url = urlFormat(url_learn, map);
			Log.i(TAG, "getLearn : url = " + url);

			getLearnRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							Log.i(TAG, "getLearn response : " + response);

							try {
								JSONObject jObj = new JSONObject(response);
								// Only status "1" opens MyCourseDetailsActivity with the same
								// course extras and closes this screen. Any other status, or
								// unparsable JSON, just closes the dialog below.
								String status = jObj.getString("status");
								if (status.equals("1")) {

									Intent intent = new Intent();
									intent.setClass(NormalCourseDetailsActivity.this, MyCourseDetailsActivity.class);
									intent.putExtra("id", id);
									intent.putExtra("img", img);
									intent.putExtra("title", title);
									intent.putExtra("author_name", author_name);
									intent.putExtra("author_img", author_img);
									intent.putExtra("price", price);
									intent.putExtra("avg_rating", avg_rating);
									intent.putExtra("num_subscribers", num_subscribers);
									intent.putExtra("description", description);
									intent.putExtra("share_url", share_url);
									startActivity(intent);
									// Closing this screen means the back button does not return to
									// the unenrolled view.
									finish();

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Reached for every status and after a JSON error, so the dialog
							// always closes on a reply.
							cancelProgressDialog();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							cancelProgressDialog();
							Log.e(TAG, "getLearn : " + error.getMessage()) ;
							Toast.makeText(NormalCourseDetailsActivity.this, R.string.network_error, Toast.LENGTH_LONG) .show() ;

						}
					})
					{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					SharedPreferences sp = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put(COOKIE_KEY, sp.getString("cookie", ""));
					return headers;
				}
			};

			requestQueue.add(getLearnRequest);

		}

	/**
	 * Each tab branch of clickListener passes exactly one pressed color and one VISIBLE value, in
	 * the order description, curriculum, reviews.
	 */
	public void setTag(int color1,int color2,int color3,int visiblity1,int visiblity2,int visiblity3){

		// Focus is requested on the top image every time a tab is selected.
		normalcourse_top_img.setFocusable(true);
		normalcourse_top_img.setFocusableInTouchMode(true);
		normalcourse_top_img.requestFocus();

		// Colors arrive as resource ids and are resolved here.
		tag_courseinfo.setTextColor(getResources().getColor(color1));
		tag_coursecurriculum.setTextColor(getResources().getColor(color2));
		tag_studentscomment.setTextColor(getResources().getColor(color3));

		courseinfo_lay.setVisibility(visiblity1);
		coursecurriculum_lay.setVisibility(visiblity2);
		studentscomment_lay.setVisibility(visiblity3);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.normal_course_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Only the share item has an action of its own; every item, share included, is still
		// passed to the superclass.
		switch (item.getItemId()) {
		case R.id.normal_course_share:
			showShare();
			break;

		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void showShare() {
		// The share SDK is initialised each time the menu is used, before the share sheet is
		// built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.collect);
		String label = getResources().getString(R.string.collect);
		// The custom favorite button starts getCollect and then closes the share sheet at once,
		// without waiting for the reply.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// 调用收藏课程接口
				getCollect();
				oks.finish();
			}
		};
		//设置分享自定义按钮
		oks.setCustomerLogo(enableLogo, label, listener);
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon_120, getString(R.string.app_name));
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(share_url);
		// text是分享文本
		oks.setText("//" + title + " " + share_url);
		// The title, title link, URL and site link all use the same share_url from the intent.
		oks.setUrl(share_url);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(share_url);

		// 启动分享GUI
		oks.show(this);
	}
	
	// 收藏课程
	public void getCollect(){

		// Sends a favorite request for this course with the saved cookie and reports the outcome
		// in a toast.
		showProgressDialog();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("course_id", id);
		map.put("adapter", adapter);

		final String url = urlFormat(url_collect, map);
		Log.i(TAG, "getCollect : url = " + url);

		getCollectRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.i(TAG, "getCollect response : " + response);

						// See favoriteFailed: a status of "0", no status or no JSON at all fails; any
						// other status counts as success.
						if (favoriteFailed(response)) {
							
							Toast.makeText(NormalCourseDetailsActivity.this, R.string.collect_false, Toast.LENGTH_SHORT).show();

						}else{
							
							Toast.makeText(NormalCourseDetailsActivity.this, R.string.collect_true, Toast.LENGTH_SHORT).show();
							
						}

						cancelProgressDialog();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						cancelProgressDialog();
						Log.e(TAG, "getCollect : " + error.getMessage()) ;
						Toast.makeText(NormalCourseDetailsActivity.this, R.string.network_error, Toast.LENGTH_LONG) .show() ;

					}
				})
				{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Uses the same cookie source as the other authenticated requests, with an empty
				// string when no cookie is saved.
				SharedPreferences sp = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put(COOKIE_KEY, sp.getString("cookie", ""));
				return headers;
			}
		};

		requestQueue.add(getCollectRequest);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removes a layoutRun that is still pending, so it cannot touch the views after the
		// activity is destroyed.
		handler.removeCallbacks(layoutRun);
		
		// 退出前释放请求
				if (getCurriculumRequest != null && !getCurriculumRequest.isCanceled()) {
					// A field that is still null means that request was never made; requests
					// already canceled are skipped.
					getCurriculumRequest.cancel();
				}
				if (getLearnRequest != null && !getLearnRequest.isCanceled()) {
					getLearnRequest.cancel();
				}
				if (getCollectRequest != null && !getCollectRequest.isCanceled()) {
					getCollectRequest.cancel();
				}
				
	}
		
}
