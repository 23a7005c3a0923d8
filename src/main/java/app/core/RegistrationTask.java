/*
 * Hands registration data to a social connector, chosen by countryId: 2 goes to the Facebook
 * connector and 6 to the Google connector. Other values do nothing, and the result is always null.
 */
package app.core;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;

import java.util.concurrent.Callable;

final class RegistrationTask implements Callable<Object> {
	private final LoginSession registrationHandler;
	private final RegistrationData registrationData;

	@Override
	public final Object call() {
		switch(registrationData.countryId) {
			case 2:
				registrationHandler.facebookConnector.onRegistrationData(registrationData);
				break;
			case 6:
				registrationHandler.googleConnector.onRegistrationData(registrationData);
				break;
		}
		return null;
	}

	RegistrationTask(final LoginSession registrationHandler, final RegistrationData registrationData) {
		this.registrationHandler = registrationHandler;
		this.registrationData = registrationData;
	}

}
