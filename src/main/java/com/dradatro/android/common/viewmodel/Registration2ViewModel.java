/*
 * Runs the second registration step. The first and last name fields carry Required and regex
 * validators, and the next command validates them. It then either opens Register3Activity or shows
 * one dialog naming a failed field.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.compuware.a.a.a.a.d;
import com.dradatro.android.common.ui.activities.Register3Activity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class Registration2ViewModel
{


	    private static final String INVALID_FIRST_NAME = "invalidFirstName";
	    private static final String INVALID_LAST_NAME = "invalidLastName";

	    /**
	     * The pattern needs at least two non-whitespace characters, so a single letter such as "A"
	     * cannot match; that value and an empty one both fail with the first name key.
	     */
	    @Required(ErrorMessage=INVALID_FIRST_NAME)
	    @RegexMatch(ErrorMessage=INVALID_FIRST_NAME, Pattern="([^\\s]+([\\s]{0,1})[^\\s]+)")
	    public Observable<CharSequence> firstName = new Observable(CharSequence.class, "");

	    @Required(ErrorMessage=INVALID_LAST_NAME)
	    @RegexMatch(ErrorMessage=INVALID_LAST_NAME, Pattern="([^\\s]+([\\s]{0,1})[^\\s]+)")
	    public Observable<CharSequence> lastName = new Observable(CharSequence.class, "");


		public Command next = new Command()
		{
			@Override
			public void Invoke(View view, Object... args)
			{
				if (view.getContext() instanceof DradatroBaseFragmentActivity)
				{
					DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) view.getContext();

					// Validation runs on the step model reached through the ViewModel singleton;
					// any invalid field leads to toastValidationResult instead of navigation.
					ValidationResult validationRegistration2Result = ModelValidator.ValidateModel(ViewModel.getInstance().getRegistrationViewModel().getRegistration2ViewModel());

					if (validationRegistration2Result.isValid())
					{

						Intent i = new Intent(activity, Register3Activity.class);
						// Unlike the first step, this activity is not finished after
						// Register3Activity starts, so Back returns to the name form.
						activity.startActivity(i);
					}
					else
					{
						toastValidationResult(activity, validationRegistration2Result);
					}
				}
			}
		};


		/**
		 * The literals checked here equal INVALID_FIRST_NAME and INVALID_LAST_NAME. The first name
		 * branch is tried first, so when d.a returns true for both keys only the first name
		 * message is shown. Nothing is shown when neither returns true or the list is null or
		 * empty. The Context must be an Activity because it is cast.
		 */
		final void toastValidationResult(final Context activity, ValidationResult validationResult)
		{
			String[] validationErrors = validationResult.getValidationErrors();
			if ((validationErrors == null) || (validationErrors.length == 0)) {
				return;
			}
			int resourceId = -1;
			if (d.a(validationErrors, (Object) "invalidFirstName")) {
				resourceId = R.string.invalid_first_name;
			}
			else if (d.a(validationErrors, (Object) "invalidLastName")) {
				resourceId = R.string.invalid_last_name;
			}
			else {
				return;
			}


			final int messageId = resourceId;
			final Activity mActivity = (Activity) activity;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						DialogHelper.showDialog(mActivity, DialogHelper.createDialog(mActivity, R.string.register, messageId));
						return;
					} catch (NumberFormatException e) {
						return;
					}

				}
			});
		}
}
