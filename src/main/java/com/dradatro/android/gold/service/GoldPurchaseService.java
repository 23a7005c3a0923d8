package com.dradatro.android.gold.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.GoldPurchaseListener;
import app.core.GoldState;
import app.core.PurchaseGoldTransformer;
import app.core.ResultListener2;
import app.core.UserHelper;
import app.core.UserSession;
import app.core.WebService;

/**
 * Reports a gold purchase made in the store (the extras of the intent) to the web service. Once
 * the server has it, the user's data is fetched again and the gold state follows what the server
 * says; nothing is unlocked here.
 */
public class GoldPurchaseService extends IntentService {

	public GoldPurchaseService() {
		super("GoldPurchaseService");
	}

	public static void setGoldUser(boolean gold) {
		GoldState.setGoldUser(gold);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getStringExtra("sku") == null) {
			return;
		}
		String appVersion;
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = null;
		}
		final PurchaseGoldTransformer request = new PurchaseGoldTransformer(
				String.valueOf(UserSession.getInstance().userId.get()),
				intent.getLongExtra("duration", 0L),
				intent.getStringExtra("sku"),
				intent.getStringExtra("currency"),
				intent.getFloatExtra("amount", 0f),
				intent.getStringExtra("receipt"),
				intent.getLongExtra("purchasedAt", System.currentTimeMillis()),
				intent.getIntExtra("purchasedAtTimezoneOffset", 0),
				getPackageName(),
				appVersion);
		WebService.purchaseGold(request, new ResultListener2() {
			@Override
			public void onResult(int status, Object body) {
				new UserHelper().fetchUserData(GoldPurchaseService.this, new GoldPurchaseListener(GoldPurchaseService.this));
			}

			@Override
			public void onError(int status, Exception ex, String msg) {
			}
		});
	}
}
