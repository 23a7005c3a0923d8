package com.dradatro.android.deeplinking.engine.data;

/**
 * Whether a deep link needs a logged-in user. PROMPTED needs one only while the app asks users
 * to log in (DeepLinkCallback.isLoginPrompted).
 */
public enum DeepLinkLoginType {
	NOT_REQUIRED, PROMPTED, REQUIRED
}
