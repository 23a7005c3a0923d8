package com.dradatro.android.common.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;

import app.core.AppConfig2;
import app.core.SharingFragment;

/**
 * The sharing screen: SharingFragment with the sharingInfo and sharingOptions extras, in the
 * base activity that SharingFragment takes its ActivityHost from. Taps on its
 * message field and on the share apps are tracked as usage interactions.
 */
public class SharingActivity extends DradatroEmptyFragmentActivity {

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
	protected Fragment createFragment() {
		return SharingFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
	}
}
