/*
 * Handles social sign-in events for the login screen. No connection and user cancellation go to
 * the presenter. A Google sign-in error goes to the presenter's error handler. A successful Google
 * sign-in records the event, then sends a Google login request. Any other status is ignored.
 */
package app.core;

import com.dradatro.android.common.logincomponent.LoginActivity;

public final class LoginResultHandler implements Consumer3<SocialLoginEvent> {
	private final LoginActivity activity;

	@Override
	public final void call(final SocialLoginEvent socialLoginEvent) {
		switch (socialLoginEvent.status) {
			case NO_INTERNET:
				activity.presenter.showNoConnectionError();
				break;
			case USER_CANCELLED:
				activity.presenter.onAuthEvent(new LoginMessage(LoginMessage.ResultType.USER_CANCELLED));
				break;
			case GOOGLE_SIGN_IN_SUCCESS:
				// keep the Google account and log in with its token
				EventTracker.track("google_connect", "User", true);
				// The account is stored on the Google connector before the request is sent, and
				// the callback is built from that same connector.
				activity.presenter.loginSession.googleConnector.account = socialLoginEvent.detail;
				WebServiceClient.execute(new GoogleLoginRequest(socialLoginEvent.detail.token, 0L),
						new GoogleLoginCallback(activity.presenter.loginSession.googleConnector));
				break;
			case GOOGLE_SIGN_IN_ERROR:
				activity.presenter.onGoogleConnectError();
				break;
		}
	}

	public LoginResultHandler(final LoginActivity activity) {
		this.activity = activity;
	}
}
