/*
 * Shows one industry news article in a header plus a WebView. onCreate reads the required "id"
 * extra and starts a single GET. The response handler parses the body, fills the title, channel,
 * formatted publish time and HTML content, and keeps the title, channel and link. Once the link is
 * known, the share item opens the share panel whose collect entry sends these fields as a
 * favourite.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.parse.NewsDetailParse;
import com.milazo.hardwareassistant.parse.NewsDetailStruct;

import java.util.HashMap;

/**
 * 资讯详细: one article of the industry news, with share and collect (site "milazo").
 */
public class NewsDetailActivity extends BaseActivity {
	private static final String TAG = NewsDetailActivity.class.getCanonicalName();

	// path-style filter like IndustryInfoActivity.recommended_url: <newsdetail_url><id>
	public static String newsdetail_url = "http://www.milazo.com/article/index/get/id-";

	private TextView newsdetail_title;
	private TextView newsdetail_type;
	private TextView newsdetail_time;
	private WebView webview;

	/**
	 * Replaced by the required "id" extra in onCreate, since getExtras() is used without a null
	 * check.
	 */
	private String id = "";
	private String title;
	private String type;
	private String share_url;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		// Each screen creates its own request queue here.
		id = getIntent().getExtras().getString("id");
		requestQueue = Volley.newRequestQueue(this);

		newsdetail_title = (TextView) findViewById(R.id.newsdetail_title);
		newsdetail_type = (TextView) findViewById(R.id.newsdetail_type);
		newsdetail_time = (TextView) findViewById(R.id.newsdetail_time);
		webview = (WebView) findViewById(R.id.newsdetail_webview);
		getNewsDetail();
	}

	private void getNewsDetail() {
		showProgressDialog();
		// The id goes straight after the prefix, with no query string; for example, id "123" makes
		// the address end in "id-123".
		String url = newsdetail_url + id;
		Log.i(TAG, "getNewsDetail : url = " + url);
		StringRequest getRequest = new StringRequest(Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "getNewsDetail response : " + response);
					// The parser puts its result into the shared NewsDetailStruct, and only the
					// first entry of its list is read; an empty list leaves the views blank and
					// sharing inactive.
					NewsDetailParse parse = new NewsDetailParse(response);
					parse.getData();
					if (NewsDetailStruct.getInstance().infoList.size() > 0) {
						HashMap<String, String> info = NewsDetailStruct.getInstance().infoList.get(0);
						title = info.get(NewsDetailStruct.getInstance().subject);
						type = info.get(NewsDetailStruct.getInstance().channel_title);
						share_url = info.get(NewsDetailStruct.getInstance().url);
						setTitle(title);
						newsdetail_title.setText(title);
						newsdetail_type.setText(type);
						// time_publish is in seconds; append "000" to get milliseconds
						long time = Long.parseLong(info.get(NewsDetailStruct.getInstance().time_publish) + "000");
						// For example, "1400000000" becomes 1400000000000 ms; DateFormat.format
						// shows it in the device's time zone.
						newsdetail_time.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", time).toString());
						// Appended after the article so images shrink to the WebView width and the
						// text gets side padding.
						String css = "<style>img {max-width:100%;height:auto;}"
								+ "body {text-align:justify;line-height:1.4;padding:0px 10px 0px 10px;}</style>";
						webview.loadDataWithBaseURL(null, info.get(NewsDetailStruct.getInstance().content) + css,
								"text/html", "utf-8", null);
					}
					// Closed whether or not anything was parsed, so the dialog never stays up
					// after a reply.
					cancelProgressDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					cancelProgressDialog();
					Log.e(TAG, "getNewsDetail : " + error.getMessage());
					Toast.makeText(NewsDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			}
		);
		requestQueue.add(getRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:
			// only once the article is loaded: the collect request needs its title and url
			if (share_url != null) {
				// A new map on every tap, kept by showShareCollect for the collect click; no
				// typeId is sent for this site.
				HashMap<String, String> favorite = new HashMap<String, String>();
				favorite.put("site", "milazo");
				favorite.put("resourceId", id);
				favorite.put("title", title);
				favorite.put("link", share_url);
				favorite.put("image", "");
				favorite.put("description", type);
				showShareCollect(title, share_url, favorite);
			}
			break;
		default:
			break;
		}
		// Passing every item on lets the base class close the screen on the up arrow.
		return super.onOptionsItemSelected(item);
	}
}
