/*
 * Routes the outcome of a saved-credential request to the login presenter. A retrieved credential
 * picks the login path from its username: Google, Facebook, or the other provider URL use their
 * own flows, and anything else uses the app's own login. Any save outcome, success or failure,
 * resumes the login, and a no-internet retrieval shows the connection error. Statuses not listed
 * are ignored.
 */
package app.core;

import com.dradatro.android.common.logincomponent.LoginActivity;

public final class CredentialResultHandler implements Consumer3<CredentialResult> {
	private final LoginActivity activity;

	@Override
	public final void call(final CredentialResult credentialResult) {
		switch (credentialResult.status) {
			case RETRIEVE_CREDETIAL_SUCCESS:
				// credential selected by user, try to login with it
				if (credentialResult.username == null || (!credentialResult.username.equals("https://accounts.google.com")
						&& !credentialResult.username.equals("https://www.nttdocomo.co.jp") && !credentialResult.username.equals("https://www.facebook.com"))) {
					// A null username also lands here, so it is never passed to the string switch
					// below, which would throw on null.
					activity.presenter.loginWithDradatro();
				} else {
					switch (credentialResult.username) {
						case "https://accounts.google.com":
							activity.presenter.loginWithGoogle();
							break;
						case "https://www.nttdocomo.co.jp":
							activity.presenter.loginSession.docomoConnector.login(activity);
							break;
						case "https://www.facebook.com":
							activity.presenter.loginWithFacebook(activity);
							break;
					}
				}
				break;
			case SAVE_CREDENTIAL_SUCCESS:
			case SAVE_CREDENTIAL_FAILED:
			case SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED:
				// done saving the credential, continue the login
				LoginEventBus.getInstance().loginState.onNext(0);
				// A pending linked account takes priority over finishing the login.
				if (activity.presenter.loginSession.linkedAccount != null) {
					activity.presenter.loginSession.continueLinkedAccountLogin();
				} else {
					activity.presenter.onLoginComplete();
				}
				break;
			case RETRIEVE_CREDETIAL_NO_INTERNET:
				activity.presenter.showNoConnectionError();
				break;
		}
	}

	public CredentialResultHandler(final LoginActivity activity) {
		this.activity = activity;
	}
}
