/*
 * Shows an indeterminate, cancelable progress dialog over TermsAndConditionActivity while a page
 * loads, and dismisses it when loading ends. Both callbacks share the activity's progressDialog
 * field, so only one dialog exists at a time.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a progress dialog on the terms screen while the terms page loads.
 */
final class TermsWebViewClient extends WebViewClient
{
    private final TermsAndConditionActivity activity;

    TermsWebViewClient(TermsAndConditionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        // A page start while a dialog is open keeps that dialog, and a finishing activity gets
        // none.
        if (activity.progressDialog == null && !activity.isFinishing())
        {
            activity.progressDialog = ProgressDialog.show(activity, null, null, true, true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        if (activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
            // Clearing the field lets the next page start open a fresh dialog.
            activity.progressDialog = null;
        }
    }
}
