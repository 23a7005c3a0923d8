package com.dradatro.android.common.util.logging;

/**
 * The old screens' tracker under the name this package's callers import; see
 * {@link com.dradatro.android.common.util.tracking.AnalyticsTracker}.
 */
public class AnalyticsTracker extends com.dradatro.android.common.util.tracking.AnalyticsTracker {
	protected AnalyticsTracker() {
	}
}
