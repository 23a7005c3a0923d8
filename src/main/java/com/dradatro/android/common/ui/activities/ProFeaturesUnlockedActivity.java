package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import com.dradatro.android.heartrate.pro.R;

import app.core.AbilitiesStore;
import app.core.RedeemPromoCodeTransformer;
import app.core.UserSession;
import app.core.WebService;

/**
 * Redeems the promo code it is started with (EXTRA_PROMO_CODE) with the web service. What the code
 * unlocks is the server's answer: only when it grants pro as a new ability is the unlock saved and
 * the screen shown (text, badge, rotating rays and a spinning ring). A code the server can't redeem,
 * or an answer without pro, closes the screen; an invalid code or an error is told in a toast first.
 */
public class ProFeaturesUnlockedActivity extends FragmentActivity {

	public static final String EXTRA_PROMO_CODE = "promoCode";

	View rootView;
	TextView textView;
	ImageView badgeView;
	ImageView rotatingView;
	RingHolder ringHolder;

	/**
	 * The ring that keeps spinning behind the badge.
	 */
	static final class RingHolder {
		final ImageView ringView;

		RingHolder(View root) {
			ringView = (ImageView) root.findViewById(R.id.pro_unlocked_ring);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_features_unlocked);
		rootView = findViewById(R.id.pro_unlocked_root);
		textView = (TextView) findViewById(R.id.pro_unlocked_text);
		badgeView = (ImageView) findViewById(R.id.pro_unlocked_badge);
		rotatingView = (ImageView) findViewById(R.id.pro_unlocked_rotating);
		ringHolder = new RingHolder(rootView);
		tryToUnlockProFeatures(getIntent().getStringExtra(EXTRA_PROMO_CODE));
	}

	private void tryToUnlockProFeatures(String code) {
		WebService.redeemPromoCode(new RedeemPromoCodeTransformer(code, this), new UnlockResultListener(this));
	}

	/**
	 * Stores that the server's answer unlocked pro, and the pro ability it granted, so a later answer
	 * doesn't count pro as new again.
	 */
	void saveProUnlock() {
		UserSession.getInstance().proUnlocked.set(true);
		final HashMap<String, Boolean> pro = new HashMap<>();
		pro.put("pro", Boolean.TRUE);
		AbilitiesStore.getInstance().updateAbilities(pro);
	}

	void showUnlockedMessage() {
		rootView.setVisibility(View.VISIBLE);
		rootView.post(new UnlockAnimationRunnable(this));
	}

	void onUnlockComplete() {
		finish();
	}

	void showInvalidCodeMessage() {
		Toast.makeText(this, R.string.pro_unlock_invalid_code, Toast.LENGTH_LONG).show();
		finish();
	}

	void showUnlockError() {
		Toast.makeText(this, R.string.promo_code_failed, Toast.LENGTH_LONG).show();
		finish();
	}
}
