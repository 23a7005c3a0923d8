/*
 * Builds the confirmation screen entirely in code from the launching intent's extras, as one
 * centred vertical column with no layout file. Every button ends the activity after its own
 * action, so this screen is never left behind the screen a button opens.
 */
package com.dradatro.android.gold.activities;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppResources;
import app.core.GoldUtils;

/**
 * Confirms a gold membership: a title, a description and an OK button (text from okButtonText,
 * or OK). showMoreButton adds a button to the gold screen; secondaryActionText with
 * secondaryActionIntent adds one more action.
 */
public class GoldPurchaseSuccessActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// 24 dp turned into pixels for the current screen; for example, a density of 2.0 gives 48
		// px on each side.
		final int padding = (int) (24 * getResources().getDisplayMetrics().density);
		final LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);

		final TextView title = new TextView(this);
		title.setText(intent.getStringExtra("title"));
		// With no unit given, the size is read as 22 sp, so it follows the user's font scale.
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		content.addView(title);
		final TextView description = new TextView(this);
		description.setText(intent.getStringExtra("description"));
		description.setGravity(Gravity.CENTER);
		content.addView(description);

		final String okText = intent.getStringExtra("okButtonText");
		final Button ok = new Button(this);
		// A missing okButtonText falls back to the platform's own OK string.
		ok.setText(okText != null ? okText : getString(android.R.string.ok));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content.addView(ok);

		if (intent.getBooleanExtra("showMoreButton", false)) {
			final Button more = new Button(this);
			more.setText(AppResources.string.gold_learn_more);
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(GoldUtils.createGoldIntent(GoldPurchaseSuccessActivity.this, "gold_purchase_success", null));
					finish();
				}
			});
			content.addView(more);
		}
		final String secondaryText = intent.getStringExtra("secondaryActionText");
		final Intent secondaryIntent = intent.getParcelableExtra("secondaryActionIntent");
		// The secondary button needs both extras: text without an intent, or an intent without
		// text, adds nothing.
		if (secondaryText != null && secondaryIntent != null) {
			final Button secondary = new Button(this);
			secondary.setText(secondaryText);
			secondary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(secondaryIntent);
					finish();
				}
			});
			content.addView(secondary);
		}
		// Set only after every view is added, so the buttons appear in the order they were added.
		setContentView(content);
	}
}
