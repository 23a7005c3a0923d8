package com.dradatro.android.common.util.tracking.reporter;

import app.core.AnalyticsTracker2;
import app.core.EventParam;

/**
 * Reports the screens and steps of the login, registration and settings flows as analytics
 * events.
 */
public class SettingsTracker {

	protected SettingsTracker() {
	}

	public static void reportRegister1Screen() {
		AnalyticsTracker2.logEvent("register_1_screen");
	}

	public static void reportRegister2Screen() {
		AnalyticsTracker2.logEvent("register_2_screen");
	}

	public static void reportRegister3Screen() {
		AnalyticsTracker2.logEvent("register_3_screen");
	}

	public static void reportRegister4Screen() {
		AnalyticsTracker2.logEvent("register_4_screen");
	}

	public static void reportPartnerSettingsScreen() {
		AnalyticsTracker2.logEvent("partner_settings_screen");
	}

	public static void reportTermsAndConditions(boolean accepted) {
		AnalyticsTracker2.logEvent(accepted ? "terms_and_conditions_accepted" : "terms_and_conditions_declined");
	}

	public static void reportManualShare() {
		AnalyticsTracker2.logEvent("manual_share");
	}

	public static void trackEmailSignUp() {
		AnalyticsTracker2.logEvent("sign_up_email");
	}

	public static void trackFacebookLogin() {
		AnalyticsTracker2.logEvent("login_facebook");
	}

	public static void trackRegistrationDone() {
		AnalyticsTracker2.logEvent("registration_done");
	}

	/**
	 * @param completedInvites how often the user has sent invites so far
	 * @param invitedUsers how many friends this invite went to
	 */
	public static void trackAppInvites(int completedInvites, int invitedUsers) {
		AnalyticsTracker2.logEvent("app_invites", new EventParam("completed_invites", completedInvites),
				new EventParam("invited_users", invitedUsers));
	}
}
