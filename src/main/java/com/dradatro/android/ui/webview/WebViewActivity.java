package com.dradatro.android.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a page of the vendor's site (extra "url") in a web view, titled with the extra "title".
 * With the extra "accessToken" the page is asked for as the signed-in user (Authorization
 * header), so the site shows his view of it, e.g. another user's profile.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url = getIntent().getStringExtra("url");
		if (url == null) {
			finish();
			return;
		}
		if (getIntent().getStringExtra("title") != null) {
			setTitle(getIntent().getStringExtra("title"));
		}
		final WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		final Map<String, String> headers = new HashMap<>();
		final String accessToken = getIntent().getStringExtra("accessToken");
		if (!TextUtils.isEmpty(accessToken)) {
			headers.put("Authorization", "Bearer " + accessToken);
		}
		webView.loadUrl(url, headers);
	}

	/**
	 * The extras of a WebViewActivity intent, filled in by the caller.
	 */
	public static class IntentBuilder {
		public final Context context;
		public String title;
		public String url;
		public String accessToken;
		public boolean showLoadingAnimation;
		public String loadingDesc;

		public IntentBuilder(Context context) {
			this.context = context;
		}
	}
}
