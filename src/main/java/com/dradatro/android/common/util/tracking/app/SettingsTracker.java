package com.dradatro.android.common.util.tracking.app;

/**
 * The settings flow reports; see com.dradatro.android.common.util.tracking.reporter.SettingsTracker.
 */
public class SettingsTracker extends com.dradatro.android.common.util.tracking.reporter.SettingsTracker {

	private SettingsTracker() {
	}
}
