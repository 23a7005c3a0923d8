/*
 * Mirrors WebView load progress into the fragment's progress text.
 */
package app.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import shared.WebViewFragment;

public final class WebFragmentChromeClient extends WebChromeClient {

  final WebViewFragment fragment;

  public WebFragmentChromeClient(final WebViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(final WebView view, final int newProgress) {
    super.onProgressChanged(view, newProgress);
    // Writes only while progress display is on, the fragment's views exist and it is not detached;
    // progress 45 shows "45%".
    if ((this.fragment.progressEnabled && this.fragment.webView != null) && ((this.fragment.loadingView != null && this.fragment.swipeRefresh != null) && !this.fragment.detached)) {
      this.fragment.progressText.setText(newProgress + "%");
    }
  }
}
