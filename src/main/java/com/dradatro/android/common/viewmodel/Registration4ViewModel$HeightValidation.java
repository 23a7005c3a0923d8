package com.dradatro.android.common.viewmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import gueei.binding.validation.ValidatedBy;

/**
 * Marks the height of the last registration step for Registration4ViewModel$HeightValidation$HeightValidator.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ValidatedBy(Registration4ViewModel$HeightValidation$HeightValidator.class)
public @interface Registration4ViewModel$HeightValidation
{
	/** The key reported when the value is invalid. */
	String ErrorMessage();
}
