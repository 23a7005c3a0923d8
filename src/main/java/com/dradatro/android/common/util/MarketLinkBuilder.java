package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Context;

import app.core.AppLinkUtil;

/**
 * Builds store links to the vendor's apps; see AppLinkUtil.generateProAppStoreLink.
 */
public final class MarketLinkBuilder {

	private MarketLinkBuilder() {
	}

	/**
	 * @param context an Activity
	 * @param campaign tracking campaign, e.g. "cross_promo"
	 * @param content tracking content; null for none
	 * @param targetAppBranch app the link leads to, e.g. "pedometer"
	 * @param targetFeatureSet "pro" or "lite"
	 */
	public static String buildLink(Context context, String campaign, String content, String targetAppBranch, String targetFeatureSet) {
		return AppLinkUtil.generateProAppStoreLink((Activity) context, campaign, content, targetAppBranch, targetFeatureSet);
	}
}
