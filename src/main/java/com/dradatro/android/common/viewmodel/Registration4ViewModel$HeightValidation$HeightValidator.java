/*
 * Accepts a height value only when it is a non-null Float from 1.2 to 2.2 inclusive, for any model
 * field carrying Registration4ViewModel$HeightValidation. The binding framework matches this
 * validator to those fields through getAcceptedAnnotation. On failure, doFormatErrorMessage
 * reports the annotation's ErrorMessage key, which Registration4ViewModel.toastValidationResult
 * later looks for among the validation errors.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;

import gueei.binding.validation.ValidatorBase;

public class Registration4ViewModel$HeightValidation$HeightValidator
  extends ValidatorBase<Registration4ViewModel$HeightValidation>
{
  @Override
  public Class<Registration4ViewModel$HeightValidation> getAcceptedAnnotation()
  {
    return Registration4ViewModel$HeightValidation.class;
  }
  
  @Override
  protected String doFormatErrorMessage(Registration4ViewModel$HeightValidation validation, String propertyName)
  {
    return validation.ErrorMessage();
  }
  
  @Override
  protected boolean doValidate(Object propertyValue, Registration4ViewModel$HeightValidation validation, Object model)
  {
    boolean valid = false;
    // A null value is invalid. Any non-null value must be a Float, or the cast below throws
    // ClassCastException.
    if (propertyValue != null)
    {
      Float height = (Float)propertyValue;
      ApplicationStatus.getInstance().getProjectConfiguration();
      new StringBuilder("registration4ViewModel::HeightValidator::doValidate: ").append(height);
      AnalyticsTracker.trackDebug();
      // Both bounds are inclusive. For example, 1.2 passes because neither comparison is true, 2.2
      // passes the same way, and 2.25 fails because it is greater than 2.2.
      if (!(height.floatValue() < 1.2F) && !(height.floatValue() > 2.2F)) {
        valid = true;
      }
    }
    return valid;
  }
}
