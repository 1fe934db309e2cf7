package com.milazo.hardwareassistant.more;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.fb.FeedbackAgent;

/**
 * Sets no layout of its own; it only hands off to the FeedbackAgent feedback screen and closes.
 */
public class UmengFeedBack extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FeedbackAgent fb = new FeedbackAgent(this);
		fb.startFeedbackActivity();
		finish();
	}
}
