/*
 * Backs a password reset screen with a single email field. The command validates the field through
 * its annotations; a failure shows the invalid-email dialog from toastValidationResult. Otherwise
 * it shows a progress dialog and calls ApiClient.resetPassword with a request built from the
 * email. Both outcomes hide the progress dialog and post a result dialog through the clicked view.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.compuware.a.a.a.a.d;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callback.ApiCallback;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class ResetPasswordViewModel {
	/**
	 * Both annotations share the key "invalidEmail", so an empty address and a malformed one get
	 * the same dialog. The dot before the last part must be a literal dot; the
	 * last part must be at least 2 letters.
	 */
	@Required(ErrorMessage = "invalidEmail")
	@RegexMatch(ErrorMessage = "invalidEmail", Pattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
	public Observable<CharSequence> email = new Observable<CharSequence>(CharSequence.class, "");
	
	public Command rtResetPasswordCommand = new Command() {
		
		@Override
		public void Invoke(View arg0, Object... arg1) {
			// The DradatroBaseFragmentActivity cast happens only after validation passes, so an
			// invalid email still gets a dialog from any Activity context.
			ValidationResult validationResult = ModelValidator.ValidateModel(ResetPasswordViewModel.this);
			if (!validationResult.isValid()) {
				toastValidationResult(arg0.getContext(), validationResult);
			}else {
				// Unlike Registration4ViewModel.next, there is no instanceof check here, so any
				// other context type throws ClassCastException.
				final DradatroBaseFragmentActivity context = (DradatroBaseFragmentActivity) arg0.getContext();
				context.showProgressDialog();
				final View view = arg0;
				ApiClient.resetPassword(FileUtil.buildResetPasswordRequest(email.get().toString()), 
						new ApiCallback() {
					// Every error status shows the same email-not-found dialog. The status code
					// and response text are not inspected.
					public void onError(int statusCode, Exception e, String responseString) {
						context.hideProgressDialog();
						// view.post runs the dialog creation on the view's UI thread, whatever
						// thread delivers the callback.
						view.post(new Runnable()
						{
						  public void run()
						  {
						    DialogHelper.showDialog(context, DialogHelper.createDialog(context, R.string.forgot_password_titel, R.string.forgot_password_email_not_found));
						  }
						});
						Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "failed to reset password");
					}

					public void onSuccess(int statusCode, Object apiResponse) {
						// Both outcomes are logged at error level under the configuration's log
						// tag.
						Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "successfully resetted password");
						context.hideProgressDialog();
						view.post(new Runnable()
						{
						  public void run()
						  {
						    DialogHelper.showDialog(context, DialogHelper.createDialog(context, R.string.forgot_password_titel, R.string.forgot_password_email_successful));
						  }
						});
					}
				});
			}
		}
	};
	
	/**
	 * Returns on a null or empty error array. Only when d.a returns true for "invalidEmail" is a
	 * dialog shown. Other keys produce nothing.
	 */
	final void toastValidationResult(Context context, ValidationResult result)
	{
		final String[] validationErrors = result.getValidationErrors();
		if ((validationErrors == null) || (validationErrors.length == 0)) {
			return;
		}
		if (d.a(validationErrors, (Object) "invalidEmail")) {
			
            final Activity activity = (Activity)context;
            // The dialog is created and shown on the UI thread through runOnUiThread.
            activity.runOnUiThread(new Runnable()
            {

              public void run()
              {
            	try {
            		DialogHelper.createDialog(activity, R.string.forgot_password_titel, R.string.error_invalid_email).show();
            	} catch (NumberFormatException nfe) {
            		
            	}
              }
            });
		}
	}
}
