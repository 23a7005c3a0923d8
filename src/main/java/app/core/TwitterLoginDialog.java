package app.core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TwitterLoginDialog extends Dialog {
	/**
	 * Content size in density-independent units, width then height; onCreate multiplies it by
	 * display density and rounds. At density 2.0, portrait gives 280*2+0.5 = 560 by 420*2+0.5 =
	 * 840 pixels.
	 */
	static final float[] LANDSCAPE_SIZE = { 460, 260 };
	static final float[] PORTRAIT_SIZE = { 280, 420 };

	static final FrameLayout.LayoutParams FILL_PARENT_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	private LinearLayout contentLayout;
	private TextView titleView;

	/**
	 * Receives the callback URL or the error status from AuthWebViewClient.
	 */
	private AuthCallback listener;
	private WebView webView;
	private ProgressDialog progressDialog;

	private String url;
	private Context context;
	private int messageResId;
	private int iconResId;

	/**
	 * onCallbackUrl gets the full redirect URL; onStatusChanged is called with false when a page
	 * fails to load.
	 */
	public interface AuthCallback {
		void onCallbackUrl(String url);

		void onStatusChanged(boolean cancel);
	}

	public TwitterLoginDialog(Context context, String url, AuthCallback callback, int messageResId, int iconResId) {
		super(context);
		this.url = url;
		this.listener = callback;
		this.context = context;
		this.messageResId = messageResId;
		this.iconResId = iconResId;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before loadUrl below, since the page callbacks show and hide it without a null
		// check in onPageStarted.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(context.getString(messageResId));

		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// Requested before addContentView, because window features must be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Drawable icon = getContext().getResources().getDrawable(iconResId);
		titleView = new TextView(getContext());
		// Initial title, kept until onPageFinished replaces it with the page's own title.
		titleView.setText("Twitter");
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xFFBBD7E9);
		titleView.setPadding(6, 4, 4, 4);
		titleView.setCompoundDrawablePadding(6);
		titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(titleView);

		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new AuthWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setLayoutParams(FILL_PARENT_PARAMS);
		contentLayout.addView(webView);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// A width smaller than the height picks the portrait size; a square display gets the
		// landscape size.
		float[] dimensions = display.getWidth() < display.getHeight() ? PORTRAIT_SIZE : LANDSCAPE_SIZE;
		// Adding 0.5 rounds the scaled size to the nearest pixel before the int cast truncates it.
		addContentView(contentLayout,
				new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f), (int) (dimensions[1] * scale + 0.5f)));
	}

	@Override
	protected final void onStop() {
		super.onStop();
		// Dismisses the progress window along with the dialog, so it does not outlive it.
		progressDialog.dismiss();
		dismiss();
	}

	private final class AuthWebViewClient extends WebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.tag("Twitter-WebView").log("Redirecting URL " + url);

			// Other URLs return false and load in the WebView as usual. The callback URL goes to
			// the listener, and returning true stops the WebView from loading it.
			if (!url.startsWith("twitterapp://connect")) {
				return false;
			}
			listener.onCallbackUrl(url);
			// Guarded so dismiss runs only while the dialog is still on screen.
			if (isShowing()) {
				dismiss();
			}

			return true;
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.tag("Twitter-WebView").log("Page error: " + description);

			super.onReceivedError(view, errorCode, description, failingUrl);

			// false is the only status value this client ever reports, and the dialog closes right
			// after.
			listener.onStatusChanged(false);

			if (isShowing()) {
				dismiss();
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.tag("Twitter-WebView").log("Loading URL: " + url);

			super.onPageStarted(view, url, favicon);

			// The progress window appears only while the dialog itself is showing.
			if (isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			String title = webView.getTitle();
			// Keeps the previous title when the page has no title or an empty one.
			if (title != null && title.length() > 0) {
				titleView.setText(title);
			}
			if (progressDialog == null) {
				return;
			}

			if (progressDialog.isShowing()) {
				// An IllegalArgumentException from dismiss is swallowed, so a failed hide does not
				// end the page callback with an exception.
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException exception) {
				}
			}
		}
	}
}
