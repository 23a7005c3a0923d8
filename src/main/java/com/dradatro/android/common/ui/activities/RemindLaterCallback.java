package com.dradatro.android.common.ui.activities;

import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * Answer to the "login skipped" report of the login selection screen. The screen is already
 * finished when it arrives, so neither answer changes anything.
 */
final class RemindLaterCallback implements ApiCallback {
    private final LoginSelectionActivity activity;

    RemindLaterCallback(LoginSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
    }

    @Override
    public void onError(int statusCode, Exception e, String response) {
    }
}
