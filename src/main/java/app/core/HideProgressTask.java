package app.core;

import android.view.View;

import com.dradatro.android.common.logincomponent.LoginActivity;

public final class HideProgressTask implements Runnable {
	private final LoginActivity activity;

	@Override
	public final void run() {
		activity.loginHandler.hideLoading();
		// INVISIBLE rather than GONE keeps the button's layout space, so neighbouring views do not
		// shift.
		activity.binding.forgotPasswordButton.setVisibility(View.INVISIBLE);
	}

	public HideProgressTask(final LoginActivity activity) {
		this.activity = activity;
	}

}
