package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

import app.core.AppConfig2;

/**
 * Shows the terms of service page. Unlike TermsAndConditionActivity nothing is accepted here; back
 * closes it.
 */
public class TermsOfServiceActivity extends DradatroBaseFragmentActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// links of the page open inside this view
		webView.setWebViewClient(new WebViewClient());
		initContentView(webView);
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(AppConfig2.getInstance().projectConfiguration.getTermsUrl());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
