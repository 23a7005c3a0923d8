package com.dradatro.android.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * This class adds a callback functionality to the {@link WebView} class.
 * You can use this so you don't miss any of the invalidate events on the webview.
 */
public class WebViewWithCallbacks extends android.webkit.WebView {

	public interface InvalidateCallback {
		void onInvalidate();
	}

	public WebViewWithCallbacks(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewWithCallbacks(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebViewWithCallbacks(Context context) {
		super(context);
	}

	/**
	 * Runs the callback after each invalidate; with none set this is a plain invalidate.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		if (callback != null) {
			callback.onInvalidate();
		}
	}

	private InvalidateCallback callback;
	
    /**
     * Only one callback is kept; setting another replaces it, and null clears it.
     */
    public void setOnInvalidateCallback(InvalidateCallback callback) {
		this.callback = callback;
	}

}
