package com.dradatro.android.common.contentProvider;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * Lists the facades whose tables share the app's database.
 */
public final class FacadeUtils {

	private FacadeUtils() {
	}

	/**
	 * The heart-rate app keeps only its measurements table, which its provider creates itself, so
	 * it adds no facades.
	 */
	public static List<ContentProviderFacade> getFacades(Context context) {
		return new LinkedList<ContentProviderFacade>();
	}
}
