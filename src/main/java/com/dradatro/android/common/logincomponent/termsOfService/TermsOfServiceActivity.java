/*
 * The activity owns its presenter from onCreate to onDestroy. The page itself loads in the web
 * view, and the presenter answers through setAccepted and updateAccepted.
 */
package com.dradatro.android.common.logincomponent.termsOfService;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebViewClient;

import com.dradatro.android.heartrate.pro.R;

import app.core.ActivityTermsOfServiceBinding;
import app.core.AppConfig2;
import app.core.TermsOfServicePresenter;

/**
 * Shows the terms of service page with an accept button. Accepting ends the screen with RESULT_OK;
 * back ends it with RESULT_CANCELED.
 */
public class TermsOfServiceActivity extends AppCompatActivity implements TermsOfServiceContract.View {
    ActivityTermsOfServiceBinding binding;
    TermsOfServicePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_terms_of_service);
        binding.setActivity(this);
        // A WebViewClient keeps links opened from the terms page inside this web view instead of
        // handing them to a browser.
        binding.webview.setWebViewClient(new WebViewClient());
        binding.webview.loadUrl(AppConfig2.getInstance().projectConfiguration.getTermsUrl());
        presenter = new TermsOfServicePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before detach releases the presenter.
        presenter.detachView();
        presenter.detach();
        super.onDestroy();
    }

    public void onAcceptClicked(View view) {
        presenter.acceptTerms();
    }

    @Override
    public void setAccepted(boolean accepted) {
        // The result must be set before finish to reach the caller.
        setResult(accepted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void updateAccepted(boolean accepted) {
        // Already-accepted terms disable the button, so a second accept cannot be sent from it.
        binding.acceptButton.setEnabled(!accepted);
    }
}
