package com.dradatro.android.util.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the redirects of an app link of the vendor's site (extra REDIRECT_URL) in a hidden web
 * view. The first link that leaves the web (a store link such as market://...) is opened with
 * ACTION_VIEW, and the activity closes.
 */
public class WebViewRedirectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url = getIntent().getStringExtra("REDIRECT_URL");
		if (url == null) {
			finish();
			return;
		}
		final WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				if (target.startsWith("http://") || target.startsWith("https://")) {
					return false;
				}
				open(target);
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}

	private void open(String target) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
		} catch (ActivityNotFoundException e) {
			// nothing can open it; the activity just closes
		}
		finish();
	}
}
