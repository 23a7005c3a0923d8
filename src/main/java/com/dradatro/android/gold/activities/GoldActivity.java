package com.dradatro.android.gold.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import app.core.AppResources;
import app.core.GoldActivityFragment;
import app.core.GoldTracker;

/**
 * The gold (premium membership) screen: GoldActivityFragment with the arguments of the "args"
 * extra (see GoldUtils.createGoldIntent). Its opening is tracked with the "trigger" extra.
 */
public class GoldActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FrameLayout content = new FrameLayout(this);
		content.setId(AppResources.id.activity_gold_content);
		setContentView(content);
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
}
