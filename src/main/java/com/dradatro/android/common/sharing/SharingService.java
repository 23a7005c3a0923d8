/*
 * Each intent is handled on the IntentService worker thread and carries the SharingInfo, optional
 * SharingOptions, a task number and, for task 2, a ready server answer. Without a ready answer the
 * service asks the server and publishes the outcome on the EventBus. Unless the task is 1, it then
 * passes the answer to share, which posts it to Facebook and turns a failure into a notification.
 */
package com.dradatro.android.common.sharing;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.Session;

import org.greenrobot.eventbus.EventBus;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import app.core.AppResources;
import app.core.PostFailedEvent;
import app.core.PostResponseEvent;
import app.core.ResultListener2;
import app.core.SharingInfo;
import app.core.SharingNotification;
import app.core.SharingOptions;
import app.core.SocialMediaPostTransformer;
import app.core.WebService;
import app.core.WebServiceAction;

/**
 * Sends shares in the background. Task 1 asks the server to build the post for a SharingInfo and
 * posts the answer as a sticky PostResponseEvent (PostFailedEvent on failure). Tasks 0 and 2 share
 * that post to the networks the options enable; Facebook needs an open Facebook session. A failed
 * Facebook post is shown as a notification, as the sharing screen may be gone by then.
 */
public class SharingService extends IntentService {

	public static final int TASK_SHARE = 0;
	public static final int TASK_PREPARE = 1;
	public static final int TASK_SHARE_PREPARED = 2;

	public SharingService() {
		super("SharingService");
	}

	/**
	 * Asks for the post of info ahead of the sharing screen.
	 */
	public static Intent createIntent(Context context, SharingInfo info) {
		final Intent intent = new Intent(context, SharingService.class);
		intent.putExtra("intent_extra_sharing_data", info);
		intent.putExtra("intent_extra_task", TASK_PREPARE);
		return intent;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		final SharingInfo info = (SharingInfo) intent.getSerializableExtra("intent_extra_sharing_data");
		final SharingOptions options = (SharingOptions) intent.getSerializableExtra("intent_extra_sharing_options");
		// A missing task extra counts as TASK_SHARE.
		final int task = intent.getIntExtra("intent_extra_task", TASK_SHARE);
		// Without a SharingInfo nothing is done, not even for a task with a ready answer.
		if (info == null) {
			return;
		}
		final CombinedSocialMediaPostResponse prepared = (CombinedSocialMediaPostResponse) intent.getSerializableExtra("intent_extra_combined_social_media_response");
		// Task 2 without an answer falls through to the server request. For example, task 2 with
		// no answer extra gives the request, then the event, then share.
		if (task == TASK_SHARE_PREPARED && prepared != null) {
			share(prepared, options);
			return;
		}
		WebService.postRequest(WebServiceAction.SOCIAL_MEDIA_POST, new SocialMediaPostTransformer(info), new ResultListener2() {
			@Override
			public void onResult(int status, Object body) {
				final CombinedSocialMediaPostResponse response = (CombinedSocialMediaPostResponse) body;
				// The event carries the Facebook message when the answer has one, else null.
				final String message = response != null && response.getFacebook() != null ? response.getFacebook().getMessage() : null;
				// Sticky posting keeps the latest event for subscribers that register after it was
				// sent.
				EventBus.getDefault().postSticky(new PostResponseEvent(response, message));
				if (task != TASK_PREPARE && response != null) {
					share(response, options);
				}
			}

			@Override
			public void onError(int status, Exception ex, String msg) {
				EventBus.getDefault().postSticky(new PostFailedEvent(ex));
			}
		});
	}

	private void share(CombinedSocialMediaPostResponse response, SharingOptions options) {
		final Session session = Session.getActiveSession();
		// All five conditions must hold; otherwise share returns without posting and without any
		// event.
		if (options != null && options.facebookEnabled && response.getFacebook() != null && session != null && session.isOpened()) {
			WebService.postToFacebook(response.getRawResponse(), null, session.getAccessToken(), new ResultListener2() {
				// A successful post needs no further action.
				@Override
				public void onResult(int status, Object body) {
				}

				@Override
				public void onError(int status, Exception ex, String msg) {
					EventBus.getDefault().postSticky(new PostFailedEvent(ex));
					notifyFailed(getString(AppResources.string.error_share_facebook_title), "Facebook");
				}
			});
		}
	}

	/**
	 * The notification id is the title's hash code, so a later failure with the same title
	 * replaces the earlier notification instead of adding one.
	 */
	private void notifyFailed(String title, String network) {
		final SharingNotification notification = new SharingNotification(this);
		notification.builder.setSmallIcon(AppResources.drawable.ic_stat_notification);
		notification.notificationImpl.setIcon(AppResources.drawable.ic_stat_notification);
		notification.notificationImpl.setTitle(title);
		// The network name, here always "Facebook", is filled into the general error string.
		notification.notificationImpl.setText(getString(AppResources.string.error_share_social_networks_general, network));
		notification.notificationImpl.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(title.hashCode(), notification.builder.build());
	}
}
