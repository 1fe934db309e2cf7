/*
 * Menu screen of five collection categories, each a TextView that opens its own list activity. The
 * local collection opens directly. The other four first call judgeLoginStatus, which looks for a
 * saved token in the login SharedPreferences and, if none is found, sends the user to
 * LoginActivity instead.
 */
package com.milazo.hardwareassistant;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MyCollectedActivity extends BaseActivity {
	private TextView local_collected_text, info_collected_text, circuit_collected_text, d5_collected_text, dismantling_collected_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collected);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);//是否显示ActionBar左上角的图标
		actionBar.show();
		actionBar.setTitle(R.string.collected_title);
		init();
	}

	public void init() {
		local_collected_text = (TextView) findViewById(R.id.pdf_collected_text);
		info_collected_text = (TextView) findViewById(R.id.info_collected_text);
		circuit_collected_text = (TextView) findViewById(R.id.circuit_collected_text);
		d5_collected_text = (TextView) findViewById(R.id.d5_collected_text);
		dismantling_collected_text = (TextView) findViewById(R.id.dismantling_collected_text);
		local_collected_text.setOnClickListener(clickListener);
		info_collected_text.setOnClickListener(clickListener);
		circuit_collected_text.setOnClickListener(clickListener);
		d5_collected_text.setOnClickListener(clickListener);
		dismantling_collected_text.setOnClickListener(clickListener);
	}

	/**
	 * Clicked views are told apart by comparing them with the fields set in init, so init must run
	 * before any click arrives.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			// The local collection needs no login check.
			if (v.equals(local_collected_text)) {
				intent = new Intent();
				intent.setClass(MyCollectedActivity.this, LocalCollectedActivity.class);
				startActivity(intent);
			} else if (v.equals(info_collected_text)) {
				// When this returns false, judgeLoginStatus has already started LoginActivity, so
				// nothing else happens here.
				if (judgeLoginStatus()) {
					intent = new Intent();
					intent.setClass(MyCollectedActivity.this, NewsCollectedActivity.class);
					startActivity(intent);
				}
			} else if (v.equals(circuit_collected_text)) {
				if (judgeLoginStatus()) {
					intent = new Intent();
					intent.setClass(MyCollectedActivity.this, CircuitCollectedActivity.class);
					startActivity(intent);
				}
			} else if (v.equals(d5_collected_text)) {
				if (judgeLoginStatus()) {
					intent = new Intent();
					intent.setClass(MyCollectedActivity.this, D5CollectedActivity.class);
					startActivity(intent);
				}
			} else if (v.equals(dismantling_collected_text)) {
				if (judgeLoginStatus()) {
					intent = new Intent();
					intent.setClass(MyCollectedActivity.this, DismantlingCollectedActivity.class);
					startActivity(intent);
				}
			}
		}
	};

	//判断登录状态
	public boolean judgeLoginStatus() {
		// Returns true when a non-empty "token" is stored. Otherwise it starts LoginActivity
		// itself and returns false, so callers only need to skip their own navigation.
		boolean login;
		//获取登录信息保存的值
		SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHAREDPREFERENCES_NAME_LOGIN, Context.MODE_PRIVATE);
		String token = sharedPreferences.getString("token", "");

		// A missing key and an empty stored value are treated the same, because getString falls
		// back to the empty default.
		if (token.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			login = false;
		} else {
			login = true;
		}

		return login;

	}
}
