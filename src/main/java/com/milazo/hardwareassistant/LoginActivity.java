/*
 * Logs the user in through a Volley POST of the username and password to login_url. LoginParse
 * fills the LoginStruct singleton from the response, and the success handler reads its first
 * entry. On an authentication value of "true", it stores the user fields in the login preferences
 * and the username in "saveUserName", optionally brings Moore8Activity forward, and finishes.
 * parseNetworkResponse runs before the success handler and stores the first Set-Cookie header it
 * finds. The register button opens WebViewBox at regist_url.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milazo.hardwareassistant.parse.LoginParse;
import com.milazo.hardwareassistant.parse.LoginStruct;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity {
	private static final String TAG = LoginActivity.class.getCanonicalName();
	private Button login_btn, register_btn;
	private EditText login_username_edit, login_psw_edit;
	private RequestQueue requestQueue;
	private String login_url = "https://www.appvendor.example/app/user_api/login";
	private String regist_url = "https://account.siteaccounts.example/user/register?sid=16";
	/**
	 * Taken from the launching intent's extras; when it is true, a successful login brings
	 * Moore8Activity to the front before this screen closes.
	 */
	private boolean moore8_flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();
		actionBar.setTitle(R.string.login);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			moore8_flag = bundle.getBoolean("moore8_flag", false);
		}
		// Created before init so that login always has a queue to add its request to.
		requestQueue = Volley.newRequestQueue(this);
		init();
	}

	public void init() {
		login_username_edit = (EditText) findViewById(R.id.login_username_edit);
		login_psw_edit = (EditText) findViewById(R.id.login_psw_edit);
		login_btn = (Button) findViewById(R.id.login_btn);
		register_btn = (Button) findViewById(R.id.register_btn);
		// Pre-fills the name saved by the last successful login; the field is empty when none has
		// been saved.
		SharedPreferences saveUserName = this.getSharedPreferences("saveUserName", MODE_PRIVATE);
		login_username_edit.setText(saveUserName.getString("username", ""));
		login_btn.setOnClickListener(clickListener);
		register_btn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(login_btn)) {
				// Both fields are trimmed, so input made only of spaces counts as empty; the
				// username is checked first, so with both fields empty only the username toast
				// appears.
				String username = login_username_edit.getText().toString().trim();
				String psw = login_psw_edit.getText().toString().trim();
				if (username.equals("")) {
					Toast.makeText(LoginActivity.this, R.string.username_empty_error, Toast.LENGTH_LONG).show();
					return;
				} else if (psw.equals("")) {
					Toast.makeText(LoginActivity.this, R.string.psw_empty_error, Toast.LENGTH_LONG).show();
					return;
				} else {
					login(username, psw);
				}
			} else if (v.equals(register_btn)) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, WebViewBox.class);
				intent.putExtra("url", regist_url);
				intent.putExtra("title", "");
				startActivity(intent);
			}
		}
	};

	public void login(final String username, final String psw) {
		// Every path through both listeners dismisses this dialog.
		showProgressDialog();	
		StringRequest postRequest = new StringRequest(Request.Method.POST, login_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "login response received");
						LoginParse parse = new LoginParse(response);
						// getData fills LoginStruct, and the checks below read the singleton
						// rather than the raw response.
						parse.getData();
						// When infoList is empty, the dialog closes without any toast.
						if (LoginStruct.getInstance().infoList.size() > 0) {
							if (LoginStruct.getInstance().infoList.get(0).get(LoginStruct.getInstance().authentication).equals("true")) {
								if (moore8_flag) {
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, Moore8Activity.class);
									// REORDER_TO_FRONT moves an existing Moore8Activity instance
									// forward instead of stacking a new one on top.
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								}
								SharedPreferences sharedPreferences = LoginActivity.this.getSharedPreferences(
										MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("authentication", "true");
								editor.putString("uid", LoginStruct.getInstance().infoList.get(0).get(LoginStruct.getInstance().uid));
								editor.putString("nickname", LoginStruct.getInstance().infoList.get(0).get(LoginStruct.getInstance().nickname));
								editor.putString("avatar", LoginStruct.getInstance().infoList.get(0).get(LoginStruct.getInstance().avatar));
								editor.putString("token", LoginStruct.getInstance().infoList.get(0).get(LoginStruct.getInstance().token));
								// commit writes synchronously, so the stored values exist before
								// finish returns to the previous screen.
								editor.commit();
								SharedPreferences saveUserName = LoginActivity.this
										.getSharedPreferences("saveUserName", MODE_PRIVATE);
								SharedPreferences.Editor saveUserNameEditor = saveUserName.edit();
								saveUserNameEditor.putString("username", username);
								// The username is saved only after a successful login; this is
								// what init pre-fills next time.
								saveUserNameEditor.commit();
								LoginActivity.this.finish();
							} else {
								Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_LONG).show();
							}
						}
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelProgressDialog();
						Log.e(TAG, "login : " + error);
						Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley sends these as a form-encoded POST body.
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("password", psw);
		
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Set<String> set = response.headers.keySet();
				for (Iterator<String> it = set.iterator(); it.hasNext();) {
					String key = it.next();
					// Matches any header name that contains SET_COOKIE_KEY; only the first match
					// is kept, because of the break.
					if (key.contains(SET_COOKIE_KEY)) {
						String value = response.headers.get(key);
						SharedPreferences sharedPreferences = LoginActivity.this.getSharedPreferences(
								MainActivity.SHAREDPREFERENCES_NAME_LOGIN, MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("cookie", value);
						editor.commit();
						break;
					}
				}
				// The superclass turns the body into the String that onResponse receives.
				return super.parseNetworkResponse(response);
			}
		};
		requestQueue.add(postRequest);
	}
}
