/*
 * Runs the last registration step. Height, weight and the unit flag are bound observables, and
 * commands open picker and terms dialogs. The next command validates the annotated fields, builds
 * a register request from this model plus the earlier step models held by
 * ViewModel.getInstance().getRegistrationViewModel(), and sends it. If registration succeeds, it
 * logs the new user in by email and password or by Facebook token. If validation fails,
 * toastValidationResult maps the annotation error keys to a dialog that states the allowed limits
 * in the chosen units.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.aarki.a_2;
import com.compuware.a.a.a.a.d;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callback.ApiCallback;
import com.dradatro.android.webservice.ApiRequest;
import com.dradatro.android.ads.AdsHelper;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.AuthorizeClickListener;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.webservice.ErrorCallback;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.util.webservice.LoginCallback;
import com.dradatro.android.common.util.tracking.settings.SettingsTracker;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

import java.util.Locale;

public class Registration4ViewModel {
	private static final String WRONG_HEIGHT = "wrongHeight";
	private static final String WRONG_WEIGHT = "wrongWeight";
	
	/**
	 * This field stays null until setMetric is called, and the dialog commands and
	 * toastValidationResult call metric.get(). So setMetric must run before they are used. Each
	 * call to setMetric creates a new Observable instead of setting the value of the existing one.
	 */
	public Observable<Boolean> metric;
	public void setMetric(boolean metric){
		this.metric = new Observable<Boolean>(Boolean.class, metric);
	}
	
	public Command showWeightDialog = new Command() {
		@Override
		public void Invoke(View arg0, Object... arg1) {
			// Passes both the current value and the weight observable, along with the unit flag,
			// using the clicked view's context as the dialog host.
			DialogHelper.createWeightDialog(arg0.getContext(), weight.get(), weight, metric.get(), null).show();
		}
	};
	
	public Command showHeightDialog = new Command() {
		@Override
		public void Invoke(View arg0, Object... arg1) {
			DialogHelper.createHeightDialog(arg0.getContext(), height.get(), height, metric.get(), null).show();
		}
	};
	
	public Command openTerms = new Command() {
		@Override
		public void Invoke(View arg0, Object... arg1) {
			// Assumes the clicked view's context is an Activity. Any other context throws
			// ClassCastException here.
			Activity activity = (Activity) arg0.getContext();
			DialogHelper.createTermsDialog(activity.getString(R.string.registration_accept_terms_conditions), activity.getString(R.string.registration_accept_terms), activity.getString(R.string.registration_accept_privacy_policy), activity, null).show();
		}
	};
	
	@Registration4ViewModel$WeightValidation(ErrorMessage=WRONG_WEIGHT)
	public Observable<Float> weight = new Observable<Float>(Float.class, 75.0f);
	
	@Registration4ViewModel$HeightValidation(ErrorMessage=WRONG_HEIGHT)
	public Observable<Float> height = new Observable<Float>(Float.class, 1.8f);
	
	public Command next = new Command() {
		@Override
		public void Invoke(View arg0, Object... arg1) {
			// Clicks from views whose context is not a DradatroBaseFragmentActivity are ignored,
			// because the flow below needs its progress dialog methods.
			if (!(arg0.getContext() instanceof DradatroBaseFragmentActivity)) {
				return;
			}

			final DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) arg0.getContext();
			// Validation runs over this object's annotated fields. Any failure shows a dialog and
			// stops before any network call or ads report.
			ValidationResult validationResult = ModelValidator.ValidateModel(Registration4ViewModel.this);
			if (!validationResult.isValid()) {
				toastValidationResult(activity, validationResult);
				return;
			}

			AdsHelper.reportRegistrationStarted();
			// The request is built before the progress dialog is shown, so if building it throws,
			// no dialog is left open.
			ApiRequest<RegisterUserRequest, RegisterUserResponse> api = FileUtil.buildRegisterRequest(getRegisterUserFromRegistrationViewModel());
			activity.showProgressDialog();
			ApiClient.register(api, new ApiCallback() {
				// Hides the progress dialog, then chooses the error text from the status code. For
				// example, -500 gives the network error, 460 gives the user-already-exists
				// message, and any other code gives the server error. Registration is reported as
				// finished on this path too.
				public void onError(int statusCode, Exception e, String responseString) {
					ApplicationStatus.getInstance().getProjectConfiguration();
					AnalyticsTracker.trackError();
					activity.hideProgressDialog();
					// The dialog is created through runOnUiThread, so it is built on the UI thread
					// whatever thread this callback arrives on.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							switch (statusCode) {
								case -500:
									DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_registration_failed_title, R.string.network_error));
									return;
								case 460:
									DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_registration_failed_title, R.string.user_already_exists));
									return;
								default:
									DialogHelper.showDialog(activity, DialogHelper.createDialog(activity, R.string.error_registration_failed_title, R.string.network_error_server));
									return;
							}
						}
					});
					AdsHelper.reportRegistrationFinished();
				}

				public void onSuccess(int statusCode, Object apiResponse) {
					ApplicationStatus.getInstance().getProjectConfiguration();
					AnalyticsTracker.trackSuccess();
					// Only a RegisterUserResponse continues the flow. Any other response object
					// leaves the progress dialog showing and starts no login.
					if(apiResponse instanceof RegisterUserResponse){
						RegisterUserResponse r = (RegisterUserResponse)apiResponse;
						long userId = r.getUserId();
						// The project configuration receives the new user id before the login
						// request is sent.
						ApplicationStatus.getInstance().getProjectConfiguration().onUserRegistered(userId);
						RegistrationViewModel registrationViewModel = ViewModel.getInstance().getRegistrationViewModel();
						activity.runOnUiThread(
								new Runnable() {
									public void run() {
									}
							});
						// The login credentials are read again from the first step's model, the
						// same source used to build the register request.
						String email = registrationViewModel.getRegistration1ViewModel().email.get().toString();
						String password = registrationViewModel.getRegistration1ViewModel().password.get().toString();
						activity.hideProgressDialog();
						String fbAccessToken = registrationViewModel.getRegistration1ViewModel().fbAccessToken.get();
						// without a Facebook token the user logs in with email and password
						boolean emailLogin = fbAccessToken == null || fbAccessToken.equalsIgnoreCase("");
						LoginCallback callback = new LoginCallback(activity, email, password, fbAccessToken, registrationViewModel.getRegistration1ViewModel().fbAccessTokenExpirationDate.get().longValue(), true, emailLogin, false, true) {
							@Override
							public void onSuccess(int statusCode, Object apiResponse) {
								// After the base class handles the login success, the user data is
								// requested, with an ErrorCallback bound to the same activity.
								super.onSuccess(statusCode, apiResponse);
								ApiClient.requestUser(FileUtil.buildUserRequest(null), new ErrorCallback(activity));
							}
							
							@Override
							protected void putExtras(Intent intent) {
								// The intent is left untouched. Instead, the welcome body text is
								// stored on the shared AuthorizeClickListener instance.
								AuthorizeClickListener clickListener = AuthorizeClickListener.getInstance();
								activity.getString(R.string.welcome_header);
								clickListener.setMessage(activity.getString(R.string.welcome_body));
								
							}
							
							@Override
							
							protected boolean doShowErrorDialog() {
								return true;
							}
						};
						// Both reports happen before the login call, so they do not depend on
						// whether login succeeds.
						reportRegistrationDone();
						AdsHelper.reportRegistrationFinished();
						// ApiClient.login takes the email request in its first argument and the
						// Facebook request in its second, with null in the unused slot.
						if (emailLogin) {
							ApiClient.login(FileUtil.buildLoginRequest(email, password), null, callback);
						} else {
							ApiClient.login(null, FileUtil.buildFacebookLoginRequest(fbAccessToken), callback);
						}
					}
				}
			});
		}
	};
	
	/**
	 * Does nothing when the result has no errors. When d.a returns true for WRONG_WEIGHT, the
	 * weight message is used without checking height. Otherwise the method returns unless d.a
	 * returns true for WRONG_HEIGHT, so any other key shows no dialog.
	 */
	final void toastValidationResult(Context context, ValidationResult result) {
		final String[] validationErrors = result.getValidationErrors();
		if (validationErrors != null && validationErrors.length != 0) {
			int stringId = -1;
			if (d.a(validationErrors, (Object) WRONG_WEIGHT)) {
				stringId = R.string.wrong_weight;
			} else if (!d.a(validationErrors, (Object) WRONG_HEIGHT)) {
				return;
			} else {
				stringId = R.string.wrong_height;
			}
            final int finalStringId = stringId;
            float minHeight, maxHeight, minWeight, maxWeight;
            // The limits in the message depend on the unit flag. The metric branch uses 120 to 220
            // for height and 30 to 350 for weight, and the other branch uses its own fixed bounds.
            if(metric.get()){
            	minHeight = 120;
            	maxHeight = 220;
            	minWeight = 30;
            	maxWeight = 350;
            } else {
                minHeight = 3.9370081f;
                maxHeight = 7.217848f;
                minWeight = 67f;
                maxWeight = 771f;
            }
            // Each string resource takes two format arguments, the lower and upper limit. Weight
            // limits are formatted with a_2.a and height limits with a_2.b, and both are given the
            // unit flag.
            final String errorMessage = finalStringId == R.string.wrong_weight ? 
            		context.getString(R.string.wrong_weight, a_2.a(context, minWeight, metric.get()) , a_2.a(context, maxWeight, metric.get())) :
            		context.getString(R.string.wrong_height, a_2.b(context, minHeight, metric.get()), a_2.b(context, maxHeight, metric.get()));
			final Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DialogHelper.showDialog(activity,
							DialogHelper.createTextDialog(activity,
									activity.getString(R.string.register),
									errorMessage,
									activity.getString(R.string.ok)));
				}
			});
		}
	}
	
	/**
	 * Combines steps one to three with this model into one request. An access token and the
	 * "OAuth2.0" type are set only for a non-empty token. A missing birthday is sent as 0. Gender
	 * true becomes "f", and false becomes "m".
	 */
	final RegisterUserRequest getRegisterUserFromRegistrationViewModel() {
		RegistrationViewModel r = ViewModel.getInstance().getRegistrationViewModel();
		RegisterUserRequest userRequest = new RegisterUserRequest();
		
		if (r.getRegistration1ViewModel().fbAccessToken.get() != null 
				&& !r.getRegistration1ViewModel().fbAccessToken.get().equals("")){
			userRequest.setTokenType("OAuth2.0");
			userRequest.setAccessToken(r.getRegistration1ViewModel().fbAccessToken.get());
		}
		
		userRequest.setEmail(r.getRegistration1ViewModel().email.get().toString());
		userRequest.setPassword(r.getRegistration1ViewModel().password.get().toString());
		
		UserData ud = new UserData();
		
		if (r.getRegistration3ViewModel().birthday != null && r.getRegistration3ViewModel().birthday.get() != null){
			ud.setBirthday(r.getRegistration3ViewModel().birthday.get().getTimeInMillis());
		} else {
			ud.setBirthday(0);
		}
		
		ud.setCountryCode(r.getRegistration3ViewModel().countryCode.get());
		ud.setFirstName(r.getRegistration2ViewModel().firstName.get().toString());
		ud.setGender(r.getRegistration3ViewModel().gender.get().booleanValue() ? "f" : "m");
		ud.setHeight(height.get());
		ud.setLastName(r.getRegistration2ViewModel().lastName.get().toString());
		ud.setLocale(Locale.getDefault().toString());
		ud.setWeight(weight.get());
		// When the flag holds no value, true is written back into the observable. Later
		// metric.get() calls then see true as well, and the unit byte becomes 0. False gives 1.
		if (metric.get() == null) {
			metric.set(Boolean.valueOf(true));
		}
		ud.setUnit((byte) (metric.get().booleanValue() ? 0 : 1));
		userRequest.setUserData(ud);
		
		return userRequest;
	}
	
	/**
	 * The project configuration is notified first, then the settings tracker records that
	 * registration is done.
	 */
	final void reportRegistrationDone() {
        ApplicationStatus.getInstance().getProjectConfiguration();
		ApplicationStatus.getInstance().getProjectConfiguration().onRegistrationDone();
		SettingsTracker.trackRegistrationDone();
	}
}
