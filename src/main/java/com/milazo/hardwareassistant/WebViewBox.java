package com.milazo.hardwareassistant;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Shows the web page of extra "url". The action-bar title is extra "title", or the page's own
 * title when that is empty.
 */
public class WebViewBox extends BaseActivity {

	private WebView webview;
	private String title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewbox);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.show();

		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		title = bundle.getString("title");
		if (title != null && title.length() > 0) {
			setTitle(title);
		}

		webview = (WebView) findViewById(R.id.webview);
		// the registration form needs JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (title == null || title.length() == 0) {
					setTitle(pageTitle);
				}
				super.onReceivedTitle(view, pageTitle);
			}
		});
		// links open inside this screen, not in a browser
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(WebViewBox.this, R.string.load_web_failed, Toast.LENGTH_LONG).show();
			}
		});
		webview.loadUrl(url);
	}
}
