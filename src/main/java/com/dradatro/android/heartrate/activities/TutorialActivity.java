package com.dradatro.android.heartrate.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.Unbinder;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.pagerindicator.RtPagerIndicator;

import app.core.TutorialPagerAdapter;

/**
 * First-start walkthrough: the pages of TutorialPagerAdapter with a dot indicator. MainActivity
 * opens it once; the settings open it again on request. Back closes it.
 */
public class TutorialActivity extends AppCompatActivity {
	protected ViewPager pager;
	protected RtPagerIndicator indicator;

	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		unbinder = new TutorialActivity_ViewBinding(this, getWindow().getDecorView());

		pager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
		// The indicator reads the page count from the adapter, so it is attached after it.
		indicator.setViewPager(pager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}
}
