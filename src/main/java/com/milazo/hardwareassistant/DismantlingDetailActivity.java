/*
 * Shows one teardown article or one experience post, chosen by the "isExperienceFlag" extra, in a
 * header plus a WebView. onCreate reads the extras and starts a single GET. The response handler
 * parses the body, fills the views and saves the title, label and link. The share item stays
 * inactive until that link is known, then opens the share panel whose collect entry sends these
 * fields as a favourite.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.os.Bundle;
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
import com.milazo.hardwareassistant.parse.DismantlingDetailParse;
import com.milazo.hardwareassistant.parse.DismantlingDetailStruct;

import java.util.HashMap;

/**
 * 拆解详细: one teardown article ("isExperienceFlag" "0") or experience post ("1"), with share and
 * collect (site "eeboard", typeId = the flag).
 */
public class DismantlingDetailActivity extends BaseActivity {
	private static final String TAG = DismantlingDetailActivity.class.getCanonicalName();

	// "0": DismantlingDvaluationActivity.dismantling_url with action=detail; "1": next to its experiencelist_url
	public static String experiencedetail_url = "http://guides.forum.example/api/app/get_detail";

	private TextView dismantlingdetail_title;
	private TextView dismantlingdetail_type;
	private TextView dismantlingdetail_time;
	private WebView webview;

	/**
	 * Defaults that apply until onCreate reads the extras.
	 */
	private String id = "";
	private String isExperienceFlag = "0";
	private String title;
	private String type;
	private String share_url;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dismantlingdetail);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		// Both extras are required, since getExtras() is used without a null check. A missing flag
		// reads as null and takes the article branch below.
		id = getIntent().getExtras().getString("id");
		isExperienceFlag = getIntent().getExtras().getString("isExperienceFlag");
		// Every screen gets its own queue, created here before the request is made.
		requestQueue = Volley.newRequestQueue(this);

		dismantlingdetail_title = (TextView) findViewById(R.id.dismantlingdetail_title);
		dismantlingdetail_type = (TextView) findViewById(R.id.dismantlingdetail_type);
		dismantlingdetail_time = (TextView) findViewById(R.id.dismantlingdetail_time);
		webview = (WebView) findViewById(R.id.dismantlingdetail_webview);
		getDismantlingDetail();
	}

	/**
	 * Builds the detail URL for the flag and requests it, with the loading dialog shown until a
	 * reply or an error arrives.
	 */
	private void getDismantlingDetail() {
		showProgressDialog();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		String url;
		// For example, flag "1" with id "42" gives experiencedetail_url + "?id=42". Flag "0" adds
		// action=detail and uses the teardown list's URL, with the two parameters in HashMap
		// order.
		if ("1".equals(isExperienceFlag)) {
			url = urlFormat(experiencedetail_url, map);
		} else {
			map.put("action", "detail");
			url = urlFormat(DismantlingDvaluationActivity.dismantling_url, map);
		}
		Log.i(TAG, "getDismantlingDetail : url = " + url);
		StringRequest getRequest = new StringRequest(Method.GET, url,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "getDismantlingDetail response : " + response);
					// The parser puts its result into the shared DismantlingDetailStruct, and only
					// the first entry of its list is read. An empty list leaves the views blank
					// and share_url null, so sharing stays inactive.
					DismantlingDetailParse parse = new DismantlingDetailParse(response);
					parse.getData();
					if (DismantlingDetailStruct.getInstance().infoList.size() > 0) {
						HashMap<String, String> info = DismantlingDetailStruct.getInstance().infoList.get(0);
						title = info.get(DismantlingDetailStruct.getInstance().title);
						// an article without a category shows the experience label, as the list does
						type = info.get(DismantlingDetailStruct.getInstance().categoryName);
						if (type == null) {
							type = getString(R.string.dismantling_jy);
						}
						share_url = info.get(DismantlingDetailStruct.getInstance().url);
						setTitle(title);
						dismantlingdetail_title.setText(title);
						dismantlingdetail_type.setText(type);
						String time = info.get(DismantlingDetailStruct.getInstance().createdDate);
						// Experience posts and articles carry their time under different keys, so
						// createdDate is tried first and published is the fallback.
						dismantlingdetail_time.setText(time != null ? time : info.get(DismantlingDetailStruct.getInstance().published));
						// Appended after the content so it applies to everything in the page:
						// images shrink to the WebView width, and the text gets side padding.
						String css = "<style>img {max-width:100%;height:auto;}"
								+ "body {text-align:justify;line-height:1.4;padding:0px 10px 0px 10px;}</style>";
						webview.loadDataWithBaseURL(null, info.get(DismantlingDetailStruct.getInstance().content) + css,
								"text/html", "utf-8", null);
					}
					// Closed on both paths, including when nothing was parsed, so the dialog never
					// stays up after a reply.
					cancelProgressDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					cancelProgressDialog();
					Log.e(TAG, "getDismantlingDetail : " + error.getMessage());
					Toast.makeText(DismantlingDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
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
				// A new map on every tap, since showShareCollect keeps it for the collect click.
				HashMap<String, String> favorite = new HashMap<String, String>();
				favorite.put("site", "eeboard");
				favorite.put("resourceId", id);
				favorite.put("title", title);
				favorite.put("link", share_url);
				favorite.put("image", "");
				// The category label doubles as the description, and the flag is sent as typeId so
				// the service can tell the two kinds apart.
				favorite.put("description", type);
				favorite.put("typeId", isExperienceFlag);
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
