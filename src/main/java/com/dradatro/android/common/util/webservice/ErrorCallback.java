package com.dradatro.android.common.util.webservice;

import android.app.Activity;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.webservice.callback.ApiCallback;

/**
 * For requests whose answer needs no handling: only a failure is shown, as a network error
 * dialog.
 */
public class ErrorCallback implements ApiCallback {
	private final Activity activity;

	public ErrorCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object result) {
	}

	@Override
	public void onError(int statusCode, Exception e, String response) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_login_failed_title, R.string.network_error));
			}
		});
	}
}
