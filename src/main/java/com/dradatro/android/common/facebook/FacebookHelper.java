package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook login of the old screens, over the Facebook SDK's active session.
 */
public final class FacebookHelper
{
	/** Permissions asked for at login. */
	static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email");

	private FacebookHelper()
	{
	}

	/**
	 * Opens the active Facebook session, showing the login when needed. The listener hears once,
	 * when the session is open or has failed.
	 */
	public static void login(Activity activity, final FacebookLoginListener listener)
	{
		Session.openActiveSession(activity, true, READ_PERMISSIONS, new Session.StatusCallback()
		{
			private boolean reported;

			@Override
			public void call(Session session, SessionState state, Exception exception)
			{
				if (reported)
					return;
				if (session.isOpened())
				{
					reported = true;
					listener.onLoginSucceeded(session.getAccessToken(), session.getExpirationDate().getTime());
				}
				else if (state.isClosed() || exception != null)
				{
					reported = true;
					listener.onLoginFailed(exception);
				}
			}
		});
	}

	/**
	 * Hands an activity result to the active session; the Facebook login answers this way.
	 */
	public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Asks Facebook for the profile of the user of the active session.
	 */
	public static void requestMe(final String accessToken, final long expirationInMillis, final FacebookMeListener listener)
	{
		Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback()
		{
			@Override
			public void onCompleted(GraphUser user, Response response)
			{
				if (user == null)
				{
					listener.onMeFailed(response.getError() == null ? null : response.getError().getException());
					return;
				}
				MeResponse me = new MeResponse();
				me.setId(Long.valueOf(user.getId()));
				me.setFirstName(user.getFirstName());
				me.setLastName(user.getLastName());
				Object email = user.getProperty("email");
				me.setEmail(email == null ? null : email.toString());
				Object gender = user.getProperty("gender");
				me.setGender(gender == null ? null : gender.toString());
				listener.onMeReceived(me, accessToken, expirationInMillis);
			}
		}).executeAsync();
	}
}
