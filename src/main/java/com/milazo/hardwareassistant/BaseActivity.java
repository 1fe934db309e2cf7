/*
 * Supplies the base screen that the app's other screens extend. It records the screen size,
 * finishes the screen on the up arrow, and keeps a single lazily built loading dialog that any
 * thread may ask to show or close. It builds the two notice dialogs, whose views the caller fills
 * in after showing them. It also provides request helpers: query strings, a session check, an MD5
 * digest, and the share panel whose "collect" entry posts a favourite together with the stored
 * sign-in token.
 */
package com.milazo.hardwareassistant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: the shared loading dialog, the two notice dialogs, request helpers
 * (query strings, the course-session check, request signatures) and values every screen reads.
 */
public class BaseActivity extends FragmentActivity {

	/** Request header that carries the stored session cookie. */
	public static final String COOKIE_KEY = "Cookie";
	/** Response header of the logins whose value is stored as the session cookie. */
	public static final String SET_COOKIE_KEY = "Set-Cookie";
	/** The account service's "add favourite" request. */
	private static final String FAVORITE_URL = "https://www.favorites.example/app/user_api/favorite";
	/** Download folder under the external storage directory. */
	public static String directoryName = "HardwareAssistant";
	/** Screen size in pixels, set when a screen is created. */
	public static int screenWidth;
	/**
	 * Static, so these hold the metrics of whichever screen was created last; all screens report
	 * the same display, so any screen can read them.
	 */
	public static int screenHeight;

	// Two-button question dialog; callers set the text and the listeners after showNoticeDialog().
	public TextView noticeDialog_title;
	public Button noticeDialog_confirm;
	public Button noticeDialog_cancel;
	private Dialog noticeDialog;

	// One-button notice, static because DownloadTask updates it without a reference to the screen.
	public static TextView noticeDialogSingle_title;
	public static Button noticeDialogSingle_btn;
	private static Dialog noticeDialogSingle;

	/**
	 * Built on the first show and kept for the life of the screen, so repeated shows reuse one
	 * dialog instead of stacking new ones.
	 */
	private ProgressDialog progressDialog;
	// Queue of the favourite requests, made on the first one.
	private RequestQueue favoriteQueue;
	// What the callers last asked for; show and cancel may come from worker threads.
	private volatile boolean progressWanted;

	/**
	 * Runs for every subclass through super.onCreate, so the static screen size is set before a
	 * subclass lays out its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * The home id is the action bar's up arrow, which closes the screen. Subclasses handle their
	 * own items and then call this, so the up arrow works on every screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Shows the loading dialog; repeated calls keep the one dialog. */
	public void showProgressDialog() {
		// The flag is written first and the UI thread reads it later, so only the latest wish
		// counts. If show and cancel are both posted before either runs, both runs read false and
		// the dialog never appears.
		progressWanted = true;
		runOnUiThread(updateProgress);
	}

	/** Closes the loading dialog, if it shows. */
	public void cancelProgressDialog() {
		progressWanted = false;
		runOnUiThread(updateProgress);
	}

	/**
	 * Runs only on the UI thread, which owns the dialog. Creation and the isShowing checks make
	 * repeated calls harmless in both directions.
	 */
	private final Runnable updateProgress = new Runnable() {
		@Override
		public void run() {
			// A finishing screen's window is going away, so nothing is shown on it; a dialog that
			// is already up is dismissed in the else branch.
			if (progressWanted && !isFinishing()) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivity.this, R.style.progressDialog);
					progressDialog.setMessage(getString(R.string.loading));
					progressDialog.setCanceledOnTouchOutside(false);
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} else if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/** A course favourite's answer fails with a status of "0", with no status, or when it is not JSON. */
	protected static boolean favoriteFailed(String response) {
		try {
			// For example, {"status":"1"} gives false, {} falls back to "0" and gives true, and a
			// plain-text body throws JSONException and gives true.
			return new JSONObject(response).optString("status", "0").equals("0");
		} catch (JSONException e) {
			return true;
		}
	}

	/**
	 * Every call inflates a new view and a new dialog and points the public fields at them. The
	 * caller must call this before setting the title text and button listeners, or it would set
	 * them on the previous dialog's views.
	 */
	public void showNoticeDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_for_notice, null);
		noticeDialog_title = (TextView) view.findViewById(R.id.dialog_for_notice_text);
		noticeDialog_confirm = (Button) view.findViewById(R.id.dialog_for_notice_confirm_btn);
		noticeDialog_cancel = (Button) view.findViewById(R.id.dialog_for_notice_cancel_btn);
		noticeDialog = new Dialog(this, R.style.selectorDialog);
		noticeDialog.setContentView(view);
		noticeDialog.show();
	}

	/**
	 * Dismisses only the dialog that the last showNoticeDialog() created.
	 */
	public void cancelNoticeDialog() {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	}

	/** Shows the one-button notice for this screen; its button starts as "cancel". */
	public void showNoticeDialogSingle() {
		// The static field is shared by all screens, so an earlier one-button notice, even another
		// screen's, is closed before it is replaced.
		cancelNoticeDialogSingle();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_for_notice_single, null);
		noticeDialogSingle_title = (TextView) view.findViewById(R.id.dialog_for_notice_single_text);
		noticeDialogSingle_btn = (Button) view.findViewById(R.id.dialog_for_notice_single_btn);
		noticeDialogSingle_btn.setText(R.string.cancel);
		noticeDialogSingle = new Dialog(this, R.style.selectorDialog);
		// The back key cannot close this notice; only the code that owns the button can, by
		// calling cancelNoticeDialogSingle().
		noticeDialogSingle.setCancelable(false);
		noticeDialogSingle.setContentView(view);
		noticeDialogSingle.show();
	}

	/**
	 * Static so code without a screen reference can close the notice; it does nothing when none
	 * has been shown.
	 */
	public static void cancelNoticeDialogSingle() {
		if (noticeDialogSingle != null && noticeDialogSingle.isShowing()) {
			noticeDialogSingle.dismiss();
		}
	}

	/** Returns url with the parameters appended as a query string; values are not encoded. */
	public String urlFormat(String url, HashMap<String, Object> params) {
		StringBuilder sb = new StringBuilder(url);
		// The first pair gets '?' and every later pair gets '&'. For example, "u" with {id=5,
		// action=detail} gives "u?id=5&action=detail" or "u?action=detail&id=5", since HashMap
		// order is not defined. Empty params return url unchanged.
		char sep = '?';
		for (Map.Entry<String, Object> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(String.valueOf(e.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	/**
	 * Whether a course-site reply was made for a valid session. The server answers a request whose
	 * session is missing or expired with {"authentication":"false"}.
	 */
	public boolean checkLogin(String response) {
		try {
			// optString returns "" for a missing key, so only an explicit "false" fails the check:
			// {"authentication":"false"} gives false, {"data":1} gives true.
			return !"false".equals(new JSONObject(response).optString("authentication"));
		} catch (JSONException e) {
			// Arrays and other bodies are the data itself.
			return true;
		}
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public String md5(String s) {
		try {
			// MD5 and UTF-8 are required on every Java platform, so the checked exceptions below
			// cannot occur in practice and are rethrown unchecked.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0..255 so %02x always writes exactly two
				// digits; for example, byte -1 becomes 255, which becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the share panel for an article, with the "collect" entry that adds it to the signed-in
	 * user's favourites. favorite holds the request's fields besides the token (site, resourceId,
	 * title, link, image, description, and typeId where the site has one).
	 */
	public void showShareCollect(String title, String url, final Map<String, String> favorite) {
		// The SDK is initialised before the panel is built, and each call makes a new panel
		// configured for this article.
		ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.icon_120, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(url);
		oks.setText("//" + title + " " + url);
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		// The extra "collect" entry on the panel posts the favourite and closes the panel in the
		// same tap.
		oks.setCustomerLogo(BitmapFactory.decodeResource(getResources(), R.drawable.collect),
				getString(R.string.collect), new View.OnClickListener() {
					public void onClick(View v) {
						addFavorite(favorite);
						oks.finish();
					}
				});
		oks.show(this);
	}

	/**
	 * Posts the article to the favourites service as a form. The token is added at send time, and
	 * the reply's JSON decides between success, an expired sign-in and failure.
	 */
	private void addFavorite(final Map<String, String> favorite) {
		StringRequest postRequest = new StringRequest(Request.Method.POST, FAVORITE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// The service returns "status":"true" on success. A reply that is not
							// JSON is only logged, with no toast.
							if (obj.optString("status").equals("true")) {
								Toast.makeText(BaseActivity.this, R.string.collect_true, Toast.LENGTH_SHORT).show();
							} else if (obj.has("error")) {
								// the token has expired: clear the sign-in and ask for it again
								getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE).edit().clear().commit();
								Toast.makeText(BaseActivity.this, R.string.token_warrning, Toast.LENGTH_LONG).show();
								startActivity(new Intent(BaseActivity.this, LoginActivity.class));
							} else {
								Toast.makeText(BaseActivity.this, R.string.collect_false, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(BaseActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when it builds the body, so the token read is the one stored
				// at send time; an absent token is sent as "".
				SharedPreferences prefs = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
				// Copies the caller's map so that adding the token leaves it unchanged.
				Map<String, String> params = new HashMap<String, String>(favorite);
				params.put("token", prefs.getString("token", ""));
				return params;
			}
		};
		// One queue per screen, created on the first favourite and reused for later ones.
		if (favoriteQueue == null) {
			favoriteQueue = Volley.newRequestQueue(this);
		}
		favoriteQueue.add(postRequest);
	}
}
