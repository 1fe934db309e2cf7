package com.milazo.hardwareassistant.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView type the detail layouts declare; it adds nothing to WebView.
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
