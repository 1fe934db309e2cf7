/*
 * Shows one purchased course's detail page: a header built from the launching Intent's extras, a
 * curriculum list, and a "next lecture" line, with menu links to course info, comments and
 * sharing. onCreate reads the extras, builds a single Volley queue and image loader, binds the
 * header views, then requests progress once, while onResume reloads the curriculum each time the
 * screen returns to the front. All three GET requests send the stored login cookie and go through
 * the inherited login check or favorite check before touching the UI. A failed login check opens a
 * single-button notice whose button leads to the login screen, and onDestroy cancels any request
 * still pending.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.adapter.CurriculumListAdapter;
import com.milazo.hardwareassistant.parse.CurriculumParse;
import com.milazo.hardwareassistant.parse.CurriculumStruct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course detail screen for a course the user already owns; the course fields are filled from the
 * launching Intent and reused when opening the info screen or sharing.
 */
public class MyCourseDetailsActivity extends BaseActivity {

	private static final String TAG = MyCourseDetailsActivity.class
			.getCanonicalName();

	/**
	 * Created in onCreate on the same queue as the API requests, so image fetches and API calls
	 * share one network dispatcher.
	 */
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	/**
	 * Kept as fields only so onDestroy can cancel whichever of them is still in flight.
	 */
	private StringRequest getCurriculumRequest, getProgressRequest,
			getCollectRequest;
	private String url_curriculum = "https://www.courses.example/course_api/curriculum";
	private String url_progress = "https://www.courses.example/course_api/progress";
	private String url_collect = "https://www.courses.example/course_api/favorite";

	private NetworkImageView course_details_bg_img;
	private RelativeLayout course_details_above_lay;
	private TextView course_details_author, course_details_title,
			course_details_next_lecture;
	private ListView course_details_list;
	private CurriculumListAdapter listadapter;

	/**
	 * Filled from Intent extras with the same key names in onCreate; adapter is a constant
	 * "mobile" sent as a query parameter on every request.
	 */
	private String id = "", img = "", title = "", author_name = "",
			author_img = "", price = "", avg_rating = "",
			num_subscribers = "", description = "", share_url = "",
			adapter = "mobile";

	public static int imgHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourse_details);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		// Each extra is looked up under the same key that onOptionsItemSelected later writes back
		// out, so the info screen receives an identical set of course fields.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		img = bundle.getString("img");
		author_name = bundle.getString("author_name");
		title = bundle.getString("title");
		author_img = bundle.getString("author_img");
		price = bundle.getString("price");
		avg_rating = bundle.getString("avg_rating");
		num_subscribers = bundle.getString("num_subscribers");
		description = bundle.getString("description");
		share_url = bundle.getString("share_url");
		// Instantiate the RequestQueue.
		requestQueue = Volley.newRequestQueue(this);
		// Android's LruCache counts each entry as size 1 by default, so this holds at most 20
		// decoded bitmaps and evicts the least recently used one beyond that.
		final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(
				20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap value) {
				lruCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}

		};
		imageLoader = new ImageLoader(requestQueue, imageCache);
		// init must run after imageLoader exists, because it hands the loader to the background
		// NetworkImageView.
		init();
		// Progress is fetched only once per creation, unlike the curriculum, which onResume
		// refetches.
		getProgress();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including right after onCreate, so the
		// curriculum list is rebuilt after the user comes back from a lecture or another screen.
		getCurriculum();
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		course_details_bg_img = (NetworkImageView) findViewById(R.id.course_details_bg_img);
		course_details_above_lay = (RelativeLayout) findViewById(R.id.course_details_above_lay);
		course_details_author = (TextView) findViewById(R.id.course_details_author);
		course_details_title = (TextView) findViewById(R.id.course_details_title);
		course_details_next_lecture = (TextView) findViewById(R.id.course_details_next_lecture);
		course_details_list = (ListView) findViewById(R.id.course_details_list);
		// 设置为半透明
		course_details_above_lay.getBackground().setAlpha(200);
		course_details_bg_img.setImageUrl(img, imageLoader);
		course_details_author.setText(author_name);
		course_details_title.setText(title);
	}

	/**
	 * Sends GET with id and adapter as parameters through urlFormat; the progress dialog is closed
	 * on success, on login failure and on network error alike.
	 */
	public void getCurriculum() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("adapter", adapter);
		String url = urlFormat(url_curriculum, map);
		Log.i(TAG, "getCurriculum : url = " + url);
		getCurriculumRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getCurriculum response : " + response);
						if (checkLogin(response)) {
						    // The parse result is read back through the CurriculumStruct singleton
						    // rather than from the parser object, so both lists come from shared
						    // state that getData is expected to fill.
						    CurriculumParse curriculumparse = new CurriculumParse(response);
						    curriculumparse.getData();
						    // With an empty info list the existing adapter, if any, is left in
						    // place, so an empty reply does not clear the list on screen.
						    if(CurriculumStruct.getInstance().infoList.size()>0){
									listadapter = new CurriculumListAdapter(CurriculumStruct.getInstance().infoList,CurriculumStruct.getInstance().lecturesinfoList,title,id,MyCourseDetailsActivity.this);
									course_details_list.setAdapter(listadapter);
								}
						}else{
							   showNoticeDialogSingle();
							   noticeDialogSingle_title.setText(R.string.moore8_login_past);
							   noticeDialogSingle_btn.setText(R.string.confirm);
							   noticeDialogSingle_btn.setOnClickListener(clickListener);
						   }
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "getCurriculum : " + error.getMessage());
						Toast.makeText(MyCourseDetailsActivity.this,
								R.string.network_error, Toast.LENGTH_LONG)
								.show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPreferences = getSharedPreferences(
						MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
				Map<String, String> map = new HashMap<String, String>();
				map.put(COOKIE_KEY,
						sharedPreferences.getString("cookie", ""));
				return map;
			}
		};
		requestQueue.add(getCurriculumRequest);
	}

	/**
	 * Fetches where the user left off and writes the result into the next lecture label; unlike
	 * the other requests it shows no progress dialog, and a network error is only logged.
	 */
	public void getProgress() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("adapter", adapter);
		String url = urlFormat(url_progress, map);
		Log.i(TAG, "getProgress : url = " + url);
		getProgressRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getProgress response : " + response);
						if (checkLogin(response)) {
						  try {
								JSONObject obj = new JSONObject(response);
								String next_lecture = null;
								// For a reply whose next_lecture object has title "Ch2", the label
								// becomes the go-on-learning string followed directly by "Ch2";
								// when the key is absent the fallback string is shown instead.
								if (obj.has("next_lecture")) {
									next_lecture = obj.getJSONObject(
											"next_lecture").getString("title");
								}
								if (next_lecture == null) {
									next_lecture = getResources()
											.getString(
													R.string.moore8_next_lecture_null);
								} else {
									next_lecture = getResources().getString(
											R.string.moore8_go_on_learning)
											+ next_lecture;
								}
								course_details_next_lecture
										.setText(next_lecture);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							   showNoticeDialogSingle();
							   noticeDialogSingle_title.setText(R.string.moore8_login_past);
							   noticeDialogSingle_btn.setText(R.string.confirm);
							   noticeDialogSingle_btn.setOnClickListener(clickListener);
						   }
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "getProgress : " + error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPreferences = getSharedPreferences(
						MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
				Map<String, String> map = new HashMap<String, String>();
				map.put(COOKIE_KEY,
						sharedPreferences.getString("cookie", ""));
				return map;
			}
		};
		requestQueue.add(getProgressRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.course_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the general course info screen with every field this screen received, plus a
		// "class" extra naming this activity as the caller.
		case R.id.course_details_information:
			Intent infoIntent = new Intent();
			infoIntent.setClass(this, NormalCourseDetailsActivity.class);
			infoIntent.putExtra("class", "MyCourseDetailsActivity");
			infoIntent.putExtra("id", id);
			infoIntent.putExtra("img", img);
			infoIntent.putExtra("title", title);
			infoIntent.putExtra("author_name", author_name);
			infoIntent.putExtra("author_img", author_img);
			infoIntent.putExtra("price", price);
			infoIntent.putExtra("avg_rating", avg_rating);
			infoIntent.putExtra("num_subscribers", num_subscribers);
			infoIntent.putExtra("description", description);
			infoIntent.putExtra("share_url", share_url);
			startActivity(infoIntent);
			break;
		case R.id.course_details_comment:
			Intent intent = new Intent();
			intent.setClass(this, CommentActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.course_details_share:
			showShare();
			break;
		}
		// Every handled item still falls through to the superclass, whose return value is what the
		// menu framework receives.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 显示分享界面
	 * 
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 自定义图标的回调
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.collect);
		String label = getResources().getString(R.string.collect);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCollect();
				oks.finish();
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);

		// 通知栏标题
		oks.setNotification(R.drawable.icon_120, getString(R.string.app_name));
		// 分享标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(share_url);
		// text是分享文本
		oks.setText("//" + title + " " + share_url);
		// 分享链接
		oks.setUrl(share_url);
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(share_url);

		oks.show(MyCourseDetailsActivity.this);
	}

	/**
	 * Adds the course to favorites; unlike the other two requests the parameter is named
	 * course_id, and the reply goes through favoriteFailed instead of checkLogin.
	 */
	public void getCollect() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("course_id", id);
		map.put("adapter", adapter);
		String url = urlFormat(url_collect, map);
		Log.i(TAG, "getCollect : url = " + url);
		getCollectRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, "getCollect response : " + response);
						// Any reply that favoriteFailed accepts as failure gets the short failure
						// toast; every other reply counts as success.
						if (favoriteFailed(response)) {
							Toast.makeText(MyCourseDetailsActivity.this,
									R.string.collect_false, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(MyCourseDetailsActivity.this,
									R.string.collect_true, Toast.LENGTH_SHORT)
									.show();
						}
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "getCollect : " + error.getMessage());
						Toast.makeText(MyCourseDetailsActivity.this,
								R.string.network_error, Toast.LENGTH_LONG)
								.show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				SharedPreferences sharedPreferences = getSharedPreferences(
						MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
				Map<String, String> map = new HashMap<String, String>();
				map.put(COOKIE_KEY,
						sharedPreferences.getString("cookie", ""));
				return map;
			}
		};
		requestQueue.add(getCollectRequest);
	}

	@Override
	public void onDestroy() {
		// Volley does not deliver a result for a cancelled request, so this keeps late replies
		// from touching views or dialogs of a destroyed screen.
		super.onDestroy();
		if (getCurriculumRequest != null
				&& !getCurriculumRequest.isCanceled()) {
			getCurriculumRequest.cancel();
		}
		if (getProgressRequest != null
				&& !getProgressRequest.isCanceled()) {
			getProgressRequest.cancel();
		}
		if (getCollectRequest != null
				&& !getCollectRequest.isCanceled()) {
			getCollectRequest.cancel();
		}
	}

	/**
	 * 对话框点击监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(noticeDialogSingle_btn)) {
				Intent intent = new Intent();
				intent.setClass(MyCourseDetailsActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
}
