package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The app's Facebook connection, kept in the active session of the Facebook SDK. Login, extra
 * permissions and the graph requests for the user and the user's friends go through here.
 */
public class FacebookApp {
	/**
	 * Read permissions asked for at login.
	 */
	public static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday", "user_friends");

	/**
	 * Receives the profile of the logged in user.
	 */
	public interface MeResponseListener {
		void onSuccess(FacebookMeResponse response);

		void onError(int errorCode);
	}

	/**
	 * Receives the Facebook ids of the user's friends that use the app.
	 */
	public interface UserFriendsListener {
		void onSuccess(List<String> friendIds);

		void onError(int errorCode, String message);
	}

	protected final Context context;

	protected FacebookApp(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The Facebook app id from the manifest meta-data com.facebook.sdk.ApplicationId; without it
	 * the SDK opens no session.
	 */
	private String getApplicationId() {
		try {
			final Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : metaData.getString(Settings.APPLICATION_ID_PROPERTY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The active session, reopened from the token cache when the app was restarted; null when
	 * there is none or no app id is configured.
	 */
	private Session getActiveSession() {
		Session session = Session.getActiveSession();
		if (session == null && getApplicationId() != null) {
			session = Session.openActiveSessionFromCache(context);
		}
		return session;
	}

	/**
	 * Opens a session with the read permissions, showing the Facebook login when needed. The
	 * activity must pass its results to {@link #onActivityResult}.
	 */
	public void authorize(Activity activity, final FacebookLoginListener listener) {
		Session session = getActiveSession();
		if (session != null && session.isOpened()) {
			notifyLogin(session, null, listener);
			return;
		}
		if (getApplicationId() == null) {
			listener.onLoginFailed(false, new IllegalStateException("no Facebook application id configured"));
			return;
		}
		Session.openActiveSession(activity, true, READ_PERMISSIONS, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state.isOpened() || state.isClosed()) {
					session.removeCallback(this);
					notifyLogin(session, exception, listener);
				}
			}
		});
	}

	/**
	 * Asks for one more permission on the open session; read tells a read permission from a
	 * publish one.
	 */
	public void requestExtendedPermission(Activity activity, String permission, boolean read, final FacebookLoginListener listener) {
		Session session = getActiveSession();
		if (session == null || !session.isOpened()) {
			authorize(activity, listener);
			return;
		}
		Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(activity, permission);
		request.setCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state == SessionState.OPENED_TOKEN_UPDATED || state.isClosed() || exception != null) {
					session.removeCallback(this);
					notifyLogin(session, exception, listener);
				}
			}
		});
		if (read) {
			session.requestNewReadPermissions(request);
		} else {
			session.requestNewPublishPermissions(request);
		}
	}

	private static void notifyLogin(Session session, Exception exception, FacebookLoginListener listener) {
		if (listener == null) {
			return;
		}
		if (exception == null && session.isOpened()) {
			long expires = session.getExpirationDate() == null ? 0 : session.getExpirationDate().getTime() - System.currentTimeMillis();
			listener.onLoginSucceeded(session.getAccessToken(), expires);
		} else {
			listener.onLoginFailed(exception instanceof FacebookOperationCanceledException, exception);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * Picks up a session that was opened while the activity was paused.
	 */
	public void onResume(Activity activity) {
		getActiveSession();
	}

	public boolean hasValidSession(Context context) {
		return hasValidSession();
	}

	public boolean hasValidSession() {
		Session session = getActiveSession();
		return session != null && session.isOpened();
	}

	public boolean hasPermission(String permission) {
		Session session = getActiveSession();
		return session != null && session.isOpened() && session.getPermissions().contains(permission);
	}

	public boolean hasPermissions(Collection<String> permissions) {
		Session session = getActiveSession();
		return session != null && session.isOpened() && session.getPermissions().containsAll(permissions);
	}

	/**
	 * The access token of the open session, or null.
	 */
	public String getToken() {
		Session session = getActiveSession();
		return session != null && session.isOpened() ? session.getAccessToken() : null;
	}

	public void logout() {
		Session session = getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
	}

	/**
	 * Requests the profile of the logged in user. Without an open session the listener gets
	 * error -1.
	 */
	public void requestMe(final MeResponseListener listener) {
		Session session = getActiveSession();
		if (session == null || !session.isOpened()) {
			listener.onError(-1);
			return;
		}
		Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				FacebookRequestError error = response.getError();
				if (user == null || error != null) {
					listener.onError(error == null ? -1 : error.getErrorCode());
					return;
				}
				FacebookMeResponse me = new FacebookMeResponse();
				me.setId(Long.parseLong(user.getId()));
				me.setFirstName(user.getFirstName());
				me.setLastName(user.getLastName());
				me.setEmail((String) user.getProperty("email"));
				me.setGender((String) user.getProperty("gender"));
				me.setBirthday(parseBirthday(user.getBirthday()));
				listener.onSuccess(me);
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,email,first_name,last_name,gender,birthday");
		request.setParameters(parameters);
		request.executeAsync();
	}

	/**
	 * Facebook writes birthdays as MM/dd/yyyy; a missing or partial one gives null.
	 */
	private static Calendar parseBirthday(String birthday) {
		if (birthday == null) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(birthday));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Requests up to limit friends of the user who also use the app.
	 */
	public void requestUserFriends(final UserFriendsListener listener, int limit) {
		Session session = getActiveSession();
		if (session == null || !session.isOpened()) {
			listener.onError(-1, "no open session");
			return;
		}
		Request request = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				FacebookRequestError error = response.getError();
				if (users == null || error != null) {
					listener.onError(error == null ? -1 : error.getErrorCode(), error == null ? null : error.getErrorMessage());
					return;
				}
				List<String> ids = new ArrayList<>();
				for (GraphUser user : users) {
					ids.add(user.getId());
				}
				listener.onSuccess(ids);
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("limit", String.valueOf(limit));
		request.setParameters(parameters);
		request.executeAsync();
	}
}
