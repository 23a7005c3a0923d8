/*
 * Accepts a weight value only when it is a non-null Float from 30 to 350 inclusive, for model
 * fields carrying Registration4ViewModel$WeightValidation. It follows the same pattern as the
 * height validator: the framework pairs the annotation with this class, doValidate decides, and
 * doFormatErrorMessage returns the annotation's key for
 * Registration4ViewModel.toastValidationResult to match.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;

import gueei.binding.validation.ValidatorBase;

public class Registration4ViewModel$WeightValidation$WeightValidator
  extends ValidatorBase<Registration4ViewModel$WeightValidation>
{
  @Override
  public Class<Registration4ViewModel$WeightValidation> getAcceptedAnnotation()
  {
    return Registration4ViewModel$WeightValidation.class;
  }
  
  @Override
  protected String doFormatErrorMessage(Registration4ViewModel$WeightValidation validation, String propertyName)
  {
    return validation.ErrorMessage();
  }
  
  @Override
  protected boolean doValidate(Object propertyValue, Registration4ViewModel$WeightValidation validation, Object model)
  {
    boolean valid = false;
    // A null value fails validation. A non-Float value throws at the cast.
    if (propertyValue != null)
    {
      Float weight = (Float)propertyValue;
      ApplicationStatus.getInstance().getProjectConfiguration();
      new StringBuilder("registration4ViewModel::weightValidator::doValidate: ").append(weight);
      AnalyticsTracker.trackDebug();
      // The range is closed at both ends. For example, 30.0 and 350.0 are accepted, 29.9 and 350.5
      // are rejected.
      if (!(weight.floatValue() < 30.0F) && !(weight.floatValue() > 350.0F)) {
        valid = true;
      }
    }
    return valid;
  }
}
