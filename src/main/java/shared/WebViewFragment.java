package shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.webview.WebViewWithCallbacks;

import app.core.RefreshListener;
import app.core.ReloadClickListener;
import app.core.WebFragmentChromeClient;
import app.core.WebFragmentInvalidateCallback;

/**
 * Shows the page at url in a web view. A subclass sets url (and the loading fields) in onCreate;
 * while a page loads, the loading view (a spinner when showLoadingAnimation, and
 * loadingDescription) covers the web view. Links open inside the web view. Pulling the page down
 * reloads it; a page that fails to load leaves the loading view with a retry button in place of the
 * web view. With progressEnabled the loading view also shows the percentage loaded.
 */
public class WebViewFragment extends Fragment {

    protected String url;
    protected String loadingDescription;
    protected boolean showLoadingAnimation;
    public boolean progressEnabled;

    public WebViewWithCallbacks webView;
    public View loadingView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView progressText;
    /** True from onDetach until the fragment is attached again. */
    public boolean detached;
    /** Set by reload; cleared once the reloaded page is shown. */
    public boolean pendingRetry;
    private boolean failed;
    private View retryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout root = new FrameLayout(getActivity());
        webView = new WebViewWithCallbacks(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadingClient());
        webView.setWebChromeClient(new WebFragmentChromeClient(this));
        webView.setOnInvalidateCallback(new WebFragmentInvalidateCallback(this));
        swipeRefresh = new SwipeRefreshLayout(getActivity());
        swipeRefresh.setOnRefreshListener(RefreshListener.create(this));
        swipeRefresh.addView(webView);
        root.addView(swipeRefresh, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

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
        progressText = new TextView(getActivity());
        loading.addView(progressText);
        final Button retry = new Button(getActivity());
        retry.setText(R.string.web_view_retry);
        retry.setOnClickListener(ReloadClickListener.create(this));
        retry.setVisibility(View.GONE);
        loading.addView(retry);
        retryButton = retry;
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView = loading;

        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
        loadingView = null;
        swipeRefresh = null;
        progressText = null;
        retryButton = null;
    }

    /**
     * Loads the page again. fromSwipe is true when the user pulled the page down, so the swipe
     * layout shows its spinner already; the retry button passes false and the spinner is started here.
     */
    public void reload(boolean fromSwipe) {
        pendingRetry = true;
        if (!fromSwipe) {
            swipeRefresh.setRefreshing(true);
        }
        webView.reload();
    }

    /**
     * Hides the retry button of a failed load once a page is shown again.
     */
    public static void resetState(WebViewFragment fragment) {
        fragment.retryButton.setVisibility(View.GONE);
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
            failed = false;
            // A reload keeps the page in view under the swipe layout's spinner.
            if (loadingView != null && !swipeRefresh.isRefreshing()) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            failed = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadingView == null) {
                return;
            }
            if (failed) {
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            } else if (!pendingRetry || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below M a reloaded page is drawn only after this; the web view's first
                // invalidate shows it then (WebFragmentInvalidateCallback).
                pendingRetry = false;
                resetState(WebViewFragment.this);
                webView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
