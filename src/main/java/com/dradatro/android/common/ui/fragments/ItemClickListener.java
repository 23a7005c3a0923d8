package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dradatro.android.common.util.analytics.AnalyticsTracker;

import app.core.AppLinkUtil;
import app.core.UrlOpener;

/**
 * Opens the store page of the tapped promo item and tracks the click with the fragment's origin.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	final CrossPromoFragment fragment;

	ItemClickListener(final CrossPromoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter exposes no items, so the position indexes promoItems.
		CrossPromoFragment.PromoItem item = fragment.promoItems.get(position);
		Activity activity = fragment.getActivity();
		String url = AppLinkUtil.generateProAppStoreLink(activity, "cross_promo", fragment.origin, item.getPackageId(), item.getEdition());
		AnalyticsTracker.getInstance().trackEvent(activity, "cross_promo", "click." + item.getPackageId() + "." + item.getEdition(), fragment.origin, null);
		UrlOpener.openUrl(activity, url, null);
	}
}
