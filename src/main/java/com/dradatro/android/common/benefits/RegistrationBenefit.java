package com.dradatro.android.common.benefits;

import java.io.Serializable;

/**
 * One benefit of registering, as a RegistrationBenefitFragment describes it. Serializable so that
 * it travels in the fragment's arguments.
 */
public class RegistrationBenefit implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The text shown for the benefit.
	 */
	public String description;
}
