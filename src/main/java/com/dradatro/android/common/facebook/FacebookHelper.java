package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.ApiRequest;
import com.dradatro.android.webservice.callback.ApiCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import org.json.JSONException;
import org.json.JSONObject;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook login of the old screens, over the Facebook SDK's active session.
 */
public final class FacebookHelper
{
	/** Status given to onError of postActivity when the Facebook session is not usable. */
	public static final int STATUS_FACEBOOK_SESSION_ERROR = -8;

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
					listener.onLoginFailed(exception instanceof FacebookOperationCanceledException, exception);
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
	 * Answer of a Facebook request.
	 */
	public interface RequestCallback
	{
		void onComplete(JSONObject response);

		void onError(Exception error);
	}

	/**
	 * Takes up the Facebook session for the activity, reopening it from the token cache after a
	 * restart of the app.
	 */
	public static void attach(Activity activity)
	{
		if (Session.getActiveSession() == null)
			Session.openActiveSessionFromCache(activity);
	}

	/**
	 * With the parameter "to" the bundle is an app request (invite) to those friends, sent through
	 * the Facebook dialog; otherwise it asks for the user's friends ("me/friends") with the given
	 * parameters. The callback gets the answer as JSON.
	 */
	public static void request(Activity activity, Bundle parameters, final RequestCallback callback)
	{
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened())
		{
			callback.onError(new FacebookException("no open Facebook session"));
			return;
		}
		if (parameters.containsKey("to"))
		{
			new WebDialog.RequestsDialogBuilder(activity, session, parameters)
					.setOnCompleteListener(new WebDialog.OnCompleteListener()
					{
						@Override
						public void onComplete(Bundle values, FacebookException error)
						{
							if (error != null || values == null || values.getString("request") == null)
							{
								callback.onError(error);
								return;
							}
							JSONObject response = new JSONObject();
							try
							{
								response.put("request", values.getString("request"));
							}
							catch (JSONException e)
							{
								// a plain string key and value always fit
							}
							callback.onComplete(response);
						}
					})
					.build().show();
			return;
		}
		new Request(session, "me/friends", parameters, HttpMethod.GET, new Request.Callback()
		{
			@Override
			public void onCompleted(Response response)
			{
				if (response.getError() != null || response.getGraphObject() == null)
					callback.onError(response.getError() == null ? null : response.getError().getException());
				else
					callback.onComplete(response.getGraphObject().getInnerJSONObject());
			}
		}).executeAsync();
	}

	/**
	 * Hands an activity result to the active session; see handleActivityResult.
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		handleActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Lets the Facebook SDK note that the app came to the front.
	 */
	public static void onResume(Activity activity)
	{
		app(activity).onResume(activity);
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

	/**
	 * @return whether an open Facebook session exists, reopened from the token cache if needed
	 */
	public static boolean isSessionValid(Activity activity)
	{
		return app(activity).hasValidSession(activity);
	}

	public static boolean hasPermission(String permission)
	{
		Session session = Session.getActiveSession();
		return session != null && session.isOpened() && session.getPermissions().contains(permission);
	}

	/**
	 * Asks the user for a further (publish) permission, logging in first when needed.
	 */
	public static void requestPermission(Activity activity, String permission, FacebookLoginListener listener)
	{
		app(activity).requestExtendedPermission(activity, permission, false, listener);
	}

	/**
	 * Logs in to Facebook with the read permissions.
	 */
	public static void authorize(Activity activity, FacebookLoginListener listener)
	{
		app(activity).authorize(activity, listener);
	}

	/**
	 * Closes the Facebook session and forgets its token.
	 */
	public static void logout()
	{
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
	}

	/**
	 * Has the server write the post for an activity and posts it on the user's Facebook wall. The
	 * callback gets the server's SocialMediaPostResponse once the post is on the wall, or an error:
	 * STATUS_FACEBOOK_SESSION_ERROR when Facebook refused the post.
	 */
	public static <Req> void postActivity(Activity activity, ApiRequest<Req, SocialMediaPostResponse> request, final ApiCallback callback)
	{
		ApiClient.shareOnFacebook(request, new ApiCallback()
		{
			@Override
			public void onSuccess(int statusCode, Object result)
			{
				Session session = Session.getActiveSession();
				if (!(result instanceof SocialMediaPostResponse) || session == null || !session.isOpened())
				{
					callback.onError(STATUS_FACEBOOK_SESSION_ERROR, null, null);
					return;
				}
				SocialMediaPostResponse post = (SocialMediaPostResponse) result;
				String text = post.getUrl() == null ? post.getMessage() : post.getMessage() + " " + post.getUrl();
				Response response = Request.newStatusUpdateRequest(session, text, (Request.Callback) null).executeAndWait();
				if (response.getError() != null)
					callback.onError(STATUS_FACEBOOK_SESSION_ERROR, response.getError().getException(), response.getError().getErrorMessage());
				else
					callback.onSuccess(statusCode, post);
			}

			@Override
			public void onError(int statusCode, Exception e, String response)
			{
				callback.onError(statusCode, e, response);
			}
		});
	}

	private static FacebookApp app(Activity activity)
	{
		return new FacebookApp(activity)
		{
		};
	}
}
