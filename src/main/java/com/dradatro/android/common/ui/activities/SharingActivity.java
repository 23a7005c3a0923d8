package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import app.core.AppConfig2;
import app.core.AppResources;
import app.core.SharingFragment;

/**
 * The sharing screen: SharingFragment with the sharingInfo and sharingOptions extras. Taps on its
 * message field and on the share apps are tracked as usage interactions.
 */
public class SharingActivity extends AppCompatActivity {

	public interface InteractionListener {
		void onUserMessageClicked();

		void onShareAppClicked();
	}

	public final InteractionListener interactionListener = new InteractionListener() {
		@Override
		public void onUserMessageClicked() {
			AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackUsageInteraction(SharingActivity.this, "sharing_user_message", "click", null);
		}

		@Override
		public void onShareAppClicked() {
			AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackUsageInteraction(SharingActivity.this, "sharing_share_app", "click", null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FrameLayout content = new FrameLayout(this);
		content.setId(AppResources.id.activity_sharing_content);
		setContentView(content);
		if (savedInstanceState == null) {
			final Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
			getSupportFragmentManager().beginTransaction()
					.replace(AppResources.id.activity_sharing_content, SharingFragment.newInstance(args))
					.commit();
		}
	}
}
