package com.dradatro.android.gold.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.vending.billing.InAppBillingStore;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.gold.ui.PaywallButtonsView;

import java.util.Arrays;
import java.util.TimeZone;

import app.core.AppResources;
import app.core.GoldActivityFragment;
import app.core.GoldTracker;
import shared.PurchaseListener;

/**
 * The gold (premium membership) screen: GoldActivityFragment with the arguments of the "args"
 * extra (see GoldUtils.createGoldIntent), and below it the paywall with the store's prices of the
 * monthly and the yearly membership. Its opening is tracked with the "trigger" extra.
 */
public class GoldActivity extends AppCompatActivity implements PurchaseListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		final FrameLayout content = new FrameLayout(this);
		content.setId(AppResources.id.activity_gold_content);
		screen.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		final String monthly = getPackageName() + ".gold_1month";
		final String yearly = getPackageName() + ".gold_1year";
		final PaywallButtonsView paywall = new PaywallButtonsView(this);
		paywall.setId(AppResources.id.activity_gold_paywall);
		paywall.setSkus(monthly, null, yearly, 1, 0, 12, this);
		screen.addView(paywall);
		setContentView(screen);
		InAppBillingStore.getInstance().queryPrices(this, Arrays.asList(monthly, yearly));
		if (savedInstanceState == null) {
			final String trigger = getIntent().getStringExtra("trigger");
			if (trigger != null) {
				GoldTracker.getInstance().trackConversionTrigger(this, trigger);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(AppResources.id.activity_gold_content, GoldActivityFragment.newInstance(getIntent().getBundleExtra("args")))
					.commit();
		}
	}

	/**
	 * Buys the chosen offer in the store. Only a purchase the store confirms with a receipt goes
	 * on to GoldPurchaseService, which reports it to the web service; the user's gold state then
	 * follows what the server says.
	 */
	@Override
	public void onPurchase(String sku, final int months) {
		InAppBillingStore.getInstance().purchase(this, sku, new InAppBillingStore.PurchaseCallback() {
			@Override
			public void onPurchaseFinished(InAppBillingStore.Product product, String receipt) {
				if (receipt == null) {
					return;
				}
				final long now = System.currentTimeMillis();
				startService(new Intent(GoldActivity.this, GoldPurchaseService.class)
						.putExtra("sku", product.sku)
						.putExtra("duration", (long) months)
						.putExtra("currency", product.currency)
						.putExtra("amount", product.amount)
						.putExtra("receipt", receipt)
						.putExtra("purchasedAt", now)
						.putExtra("purchasedAtTimezoneOffset", TimeZone.getDefault().getOffset(now)));
			}
		});
	}
}
