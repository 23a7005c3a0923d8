package shared;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the page at url in a web view. A subclass sets url (and the loading fields) in onCreate;
 * while a page loads, the loading view (a spinner when showLoadingAnimation, and
 * loadingDescription) covers the web view. Links open inside the web view.
 */
public class WebViewFragment extends Fragment {

    protected String url;
    protected String loadingDescription;
    protected boolean showLoadingAnimation;

    protected WebView webView;
    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadingClient());
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        final LinearLayout loading = new LinearLayout(getActivity());
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        if (showLoadingAnimation) {
            loading.addView(new ProgressBar(getActivity()));
        }
        if (loadingDescription != null && loadingDescription.length() > 0) {
            final TextView description = new TextView(getActivity());
            description.setText(loadingDescription);
            loading.addView(description);
        }
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView = loading;

        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
        loadingView = null;
    }

    /**
     * Keeps navigation in the web view and shows the loading view while a page loads.
     */
    private final class LoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
