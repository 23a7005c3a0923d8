package com.dradatro.android.common.sharing.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.Session;

/**
 * Entry for the social networks the app shares to. Screens that start a Facebook login or share
 * pass their activity results on here, so the running Facebook session completes.
 */
public final class SocialSharingManager {

	private static SocialSharingManager instance;

	private SocialSharingManager() {
	}

	public static synchronized SocialSharingManager getInstance(Context context) {
		if (instance == null) {
			instance = new SocialSharingManager();
		}
		return instance;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		final Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
