package com.dradatro.android.common.contentProvider;

import android.content.Context;

import com.dradatro.android.friends.model.facade.UsersFacade;

import java.util.LinkedList;
import java.util.List;

import app.core.AppResources;

/**
 * Lists the facades whose tables share the app's database.
 */
public final class FacadeUtils {

	private FacadeUtils() {
	}

	/**
	 * The measurements table is the provider's own; the friends' users and friendships tables come
	 * from UsersFacade, on the provider's authority.
	 */
	public static List<ContentProviderFacade> getFacades(Context context) {
		final List<ContentProviderFacade> facades = new LinkedList<ContentProviderFacade>();
		facades.add(new UsersFacade(context, context.getString(AppResources.string.flavor_contentprovider_sqlite)));
		return facades;
	}
}
