/*
 * Collects a username and password, posts them as form fields with Volley and, on an authenticated
 * reply, records the login and brings Moore8Activity to the front. parseNetworkResponse runs
 * before the listener and saves the first Set-Cookie header into the login SharedPreferences.
 * Moore8Category's details requests read that cookie back as a header. The register button opens a
 * web page in WebViewBox instead of logging in.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Context;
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
import com.milazo.hardwareassistant.parse.Moore8LoginParse;
import com.milazo.hardwareassistant.parse.Moore8LoginStruct;

import java.util.HashMap;
import java.util.Map;

public class Moore8LoginActivity extends BaseActivity {
	private final static String TAG = Moore8LoginActivity.class.getCanonicalName();
	private EditText username_edit, psw_edit;
	private Button login_btn, regist_btn;
	private RequestQueue requestQueue;
	private String login_url = "https://www.course-portal.example/passport_api/login";
	private String regist_url = "https://account.hw-portal.example/user/register?sid=16";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moore8_login);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);//是否显示ActionBar左上角的图标
		actionBar.show();
		actionBar.setTitle(R.string.moore8_login_title);
		requestQueue = Volley.newRequestQueue(this);
		init();
	}

	public void init() {
		username_edit = (EditText) findViewById(R.id.moore8_login_username_edit);
		psw_edit = (EditText) findViewById(R.id.moore8_login_psw_edit);
		login_btn = (Button) findViewById(R.id.moore8_login_btn);
		regist_btn = (Button) findViewById(R.id.moore8_regist_btn);
		login_btn.setOnClickListener(clickListener);
		regist_btn.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.equals(login_btn)) {
				String username = username_edit.getText().toString().trim();
				String psw = psw_edit.getText().toString().trim();
				// Both fields are trimmed before the check, so whitespace-only input counts as
				// empty, and the trimmed password is the one that gets sent.
				if (username.equals("")) {
					Toast.makeText(Moore8LoginActivity.this, R.string.username_empty_error, Toast.LENGTH_LONG).show();
				} else if (psw.equals("")) {
					Toast.makeText(Moore8LoginActivity.this, R.string.psw_empty_error, Toast.LENGTH_LONG).show();
				} else {
					login(username, psw);
				}
			} else if (v.equals(regist_btn)) {
				Intent intent = new Intent();
				intent.setClass(Moore8LoginActivity.this, WebViewBox.class);
				intent.putExtra("url", regist_url);
				intent.putExtra("title", "");
				startActivity(intent);
			}
		}
	};

	/**
	 * Sends the credentials and acts on the parsed reply. The progress dialog is closed in both
	 * the success path and the network-error path.
	 */
	public void login(final String username, final String psw) {
		showProgressDialog();
		StringRequest postRequest = new StringRequest(Request.Method.POST, login_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, "login response : " + response);
						Moore8LoginParse parse = new Moore8LoginParse(response);
						parse.getData();
						// The outcome is read from the Moore8LoginStruct singleton after getData
						// runs. If it has no rows, nothing is shown apart from closing the dialog.
						if (Moore8LoginStruct.getInstance().infoList.size() > 0) {
							// Login succeeds only when the first row's authentication value is the
							// string "true"; any other value shows login_error.
							if (Moore8LoginStruct.getInstance().infoList.get(0).get(Moore8LoginStruct.getInstance().authentication).equals("true")) {
								Intent intent = new Intent();
								intent.setClass(Moore8LoginActivity.this, Moore8Activity.class);
								// REORDER_TO_FRONT brings an existing Moore8Activity in the task
								// to the front instead of stacking a new one.
								intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
								startActivity(intent);

								SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								// The flag is stored next to the cookie already saved during
								// parsing. commit writes synchronously, before finish closes this
								// screen.
								editor.putString("authentication", "true");
								editor.commit();//提交修改

								finish();
							}else{
								Toast.makeText(Moore8LoginActivity.this, R.string.login_error, Toast.LENGTH_LONG).show();
							}
						}
						cancelProgressDialog();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelProgressDialog();
				Log.e(TAG, "login : " + error.getMessage());
				Toast.makeText(Moore8LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			//添加请求参数到请求中
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("password", psw);
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Runs on Volley's worker thread before onResponse, so the cookie is saved before
				// the listener navigates away. Header keys are matched by substring, and only the
				// first match is kept, overwriting any earlier cookie whether or not
				// authentication succeeds.
				for (String key : response.headers.keySet()) {//保存服务器返回的 Cookie
					if (key.contains(SET_COOKIE_KEY)) {
						String cookie = response.headers.get(key);
						SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("cookie", cookie);
						editor.commit();//提交修改
						break;
					}
				}
				// Decoding the body into a string is left to StringRequest.
				return super.parseNetworkResponse(response);
			}
		};
		requestQueue.add(postRequest);
	}
}
