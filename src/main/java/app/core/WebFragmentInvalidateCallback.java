/*
 * On each WebView invalidate below Android 6.0 (API 23), finishes a pending retry: calls
 * resetState, shows the page, hides the loading view and stops the refresh spinner.
 */
package app.core;

import android.os.Build;
import android.view.View;

import com.dradatro.android.ui.webview.WebViewWithCallbacks;

import shared.WebViewFragment;

public final class WebFragmentInvalidateCallback implements WebViewWithCallbacks.InvalidateCallback {

  final WebViewFragment fragment;

  public WebFragmentInvalidateCallback(final WebViewFragment fragment) {
    this.fragment = fragment;
  }

  /*
    Invalidate callback from WebView
  */
  @Override
  public final void onInvalidate() {
    if (this.fragment.pendingRetry && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !this.fragment.detached) {
      // Cleared first so later invalidates do nothing until a retry is pending again; the detached
      // check guards the direct view access that follows.
      this.fragment.pendingRetry = false;
      WebViewFragment.resetState(this.fragment);
      this.fragment.webView.setVisibility(View.VISIBLE);
      this.fragment.loadingView.setVisibility(View.GONE);
      this.fragment.swipeRefresh.setRefreshing(false);
    }
  }

}
