/*
 * Moves focus to the first login field that needs it, checking email before password. After the
 * focus request, a follow-up action is posted to that same field 200 ms later.
 */
package app.core;

import android.support.design.widget.TextInputEditText;
import android.widget.AutoCompleteTextView;

import com.dradatro.android.common.logincomponent.LoginActivity;

final class FocusInvalidFieldRunnable implements Runnable {
	private final LoginActivity activity;

	@Override
	public final void run() {
		// Nothing happens if the login handler has not been set yet.
		if (activity.loginHandler != null) {
			LoginHandler handler = activity.loginHandler;
			// focus the first field that needs it, the follow-up runs shortly afterwards
			if (LoginHandler.needsFocus(handler.binding.emailField)) {
				AutoCompleteTextView view = handler.binding.emailField;
				view.requestFocus();
				view.postDelayed(new LoginHandler.DelayedFocusAction(handler, view), 200L);
				// Returning here keeps the password field untouched whenever the email field was
				// focused.
				return;
			}
			if (LoginHandler.needsFocus(handler.binding.passwordField)) {
				TextInputEditText text = handler.binding.passwordField;
				text.requestFocus();
				text.postDelayed(new LoginHandler.DelayedFocusAction(handler, text), 200L);
			}
		}
	}

	FocusInvalidFieldRunnable(final LoginActivity activity) {
		this.activity = activity;
	}

}
