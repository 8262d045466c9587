/*
 * Full-screen WebView that loads the "url" extra with default settings, so JavaScript stays off.
 */
package com.zenrilia.activities;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Loads the page at the "url" extra in a WebView.
 */
public class OpenURLInWebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// A missing extra passes null to loadUrl.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
