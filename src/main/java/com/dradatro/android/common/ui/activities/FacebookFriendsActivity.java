/*
 * Lets the user pick Facebook friends and send them an app invite. On resume, if no friends are
 * loaded yet, it shows a cancelable progress dialog and requests the friend list through
 * FacebookHelper. sendInvites collects the checked contacts from the shared view model, trims and
 * caps them, and sends one invite request. The static helpers take the activity explicitly and
 * work on its package-private state: friends, cancelled and invitedCount. onInvitesSent updates
 * the invite counters in the general settings and finishes the activity.
 */
package com.dradatro.android.common.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookContact;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.tracking.app.SettingsTracker;
import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacebookFriendsActivity extends DradatroBaseFragmentActivity {
	/**
	 * null means no list has been loaded; onResume then requests one, and sendInvites and
	 * showFriendsIfLoaded do nothing.
	 */
	ArrayList<FacebookContact> friends;
	/**
	 * Cleared on every resume and set by markCancelled; while true, showFriendsIfLoaded does not
	 * display a loaded list.
	 */
	boolean cancelled;

	/**
	 * Set in sendInvites to the number of contacts actually sent, and read by onInvitesSent.
	 */
	int invitedCount;

	private ProgressDialog progressDialog;

	static void showFriendsIfLoaded(FacebookFriendsActivity activity) {
		if (!activity.cancelled && activity.friends != null) {
			// The runnable is posted to the UI thread so view work happens there no matter which
			// thread calls this.
			activity.runOnUiThread(new ShowFriendsRunnable(activity));
		}
	}

	static void onInviteFailed(FacebookFriendsActivity activity) {
		activity.dismissProgressDialog();
		activity.showInviteError();
	}

	static void onInvitesSent(FacebookFriendsActivity activity) {
		AnalyticsTracker.track();
		GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		// The completed count goes up by one and the user count by invitedCount. For example,
		// counts of 2 and 10 with 5 invited become 3 and 15.
		generalSettings.appInvitesCompleted.set(Integer.valueOf(generalSettings.appInvitesCompleted.get().intValue() + 1));
		int invitedUsers = generalSettings.appInvitesUsers.get().intValue() + activity.invitedCount;
		generalSettings.appInvitesUsers.set(Integer.valueOf(invitedUsers));
		int completedInvites = generalSettings.appInvitesCompleted.get().intValue();
		ApplicationStatus.getInstance().getProjectConfiguration();
		ApplicationStatus.getInstance().getProjectConfiguration().getTracker();
		SettingsTracker.trackAppInvites(completedInvites, activity.invitedCount);
		activity.finish();
	}

	static boolean markCancelled(FacebookFriendsActivity activity) {
		activity.cancelled = true;
		// Always returns true after setting the flag.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model must exist before the content view is bound to it on the next line.
		ViewModel.getInstance().createFacebookFriendsViewModel(this);
		Binder.setAndBindContentView(this, R.layout.activity_facebook_friends, ViewModel.getInstance().getFacebookFriendsViewModel());
		getIntent().getBooleanExtra("LOAD_TOKEN_FROM_USER_SETTINGS", true);

		progressDialog = new ProgressDialog(this);
		// Cancelable so the user can abort loading; the cancel listener receives this activity.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getString(R.string.share_friends_loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setOnCancelListener(new LoadingCancelListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

		FacebookHelper.attach(this);

		this.cancelled = false;

		// Requests only when nothing is loaded and the dialog is not already showing, so resuming
		// during a load does not send a second request.
		if (this.friends == null && !this.progressDialog.isShowing()) {
			this.progressDialog.show();
			Bundle bundle = new Bundle();
			bundle.putString("fields", "name,first_name,last_name,installed,devices");

			FacebookHelper.request(this, bundle, new FriendsRequestCallback(this));

		}
	}

	public final void sendInvites() {

		// Does nothing until the friend list has loaded.
		if (this.friends != null) {
			ArrayList<FacebookFriendsViewModel.FriendViewModel> gettingSelectedContacts = new ArrayList<FacebookFriendsViewModel.FriendViewModel>();
			for (FacebookFriendsViewModel.FriendViewModel contactViewModel : ViewModel.getInstance().getFacebookFriendsViewModel().contacts) {
				if (contactViewModel.checked.get()) {
					gettingSelectedContacts.add(contactViewModel);
				}
			}

			// The limit is the appInvitesUsers counter that onInvitesSent increases, so it grows
			// after each successful invite.
			int maxContacts = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().appInvitesUsers.get();

			if (maxContacts > 0) {

				// Trimming happens only when the limit is positive, the selection exceeds it and
				// at least 100 contacts are selected. For example, with a limit of 30, selecting
				// 120 removes the first 90, while selecting 80 removes none here.
				if (gettingSelectedContacts.size() > maxContacts) {
					if (gettingSelectedContacts.size() >= 100) {

						// drop the surplus contacts from the front of the list
						int howManyToRemove = gettingSelectedContacts.size() - maxContacts;
						for (int i = 0; i < howManyToRemove; i++) {
							// remove first entry every time, since the list is getting shorter...
							if (i < gettingSelectedContacts.size()) {
								gettingSelectedContacts.remove(0);
							}
						}
					}
				}

			}

			// After trimming, only the first 50 are kept; the subList is copied into a new list so
			// it does not stay a view of the old one.
			gettingSelectedContacts = new ArrayList<FacebookFriendsViewModel.FriendViewModel>(gettingSelectedContacts.subList(0, Math.min(gettingSelectedContacts.size(), 50)));

			this.invitedCount = gettingSelectedContacts.size();
			new StringBuilder("Inviting FB Users: ").append(gettingSelectedContacts.size());
			AnalyticsTracker.track();

			Bundle bundle = new Bundle();
			// the json object containing the data to transport FB->app when the user clicks
			// the link in the feed
			JSONObject object = new JSONObject();

			try {
				object.putOpt("type", "invite");
				object.putOpt("version", "new");

			} catch (Exception e) {
				e.printStackTrace();
			}

			bundle.putString("data", object.toString());
			bundle.putCharSequence("message", (CharSequence) getString(R.string.share_friends_invite));
			// Recipients are joined with commas using each FriendViewModel's toString.
			bundle.putString("to", TextUtils.join(",", gettingSelectedContacts));
			FacebookHelper.request(this, bundle, new InviteRequestCallback(this));

		}

	}

	final void showInviteError() {

		// The dialog is dismissed on the calling thread before the error runnable is posted to the
		// UI thread.
		dismissProgressDialog();

		this.runOnUiThread(new InviteErrorRunnable(this));
	}

	final void dismissProgressDialog() {

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
}
