package app.core;

import android.view.View;

import com.dradatro.android.common.logincomponent.LoginActivity;

public final class HideProgressTask implements Runnable {
	private final LoginActivity activity;

	@Override
	public final void run() {
		activity.loginHandler.hideLoading();
		// Restore the button once loading ends, so password recovery is reachable again.
		activity.binding.forgotPasswordButton.setVisibility(View.VISIBLE);
	}

	public HideProgressTask(final LoginActivity activity) {
		this.activity = activity;
	}

}
