package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dradatro.android.heartrate.pro.R;

import app.core.PurchaseChecker;

/**
 * Thanks the user for buying pro. The message shows only when the purchase check finds pro owned;
 * otherwise the screen closes without showing anything.
 */
public class PurchaseSuccessActivity extends FragmentActivity {

	private View successView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_success);
		successView = findViewById(R.id.purchase_success_text);
		if (PurchaseChecker.getInstance(this).isPurchased()) {
			runOnUiThread(new PurchaseSuccessRunnable(this));
		} else {
			finish();
		}
	}

	void showPurchaseSuccess() {
		successView.setVisibility(View.VISIBLE);
	}
}
