package com.dradatro.android.webservice;

import android.util.Log;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.user.BodyMeasurements;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserSettingsRequest;
import at.dradatro.server.comm.resources.data.user.UserSettingsResponse;

import com.dradatro.android.webservice.callback.ApiCallback;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.core.ServerUrls;
import app.core.WebService;
import app.core.WebServiceAction;

/**
 * The web client of the old screens. Every call sends one JSON request to the app's backend
 * (ServerUrls.getWebServiceUrl()) on a worker thread and hands the answer, read into the
 * request's response type, to the callback on that thread. When the server cannot be reached the
 * callback's onError gets STATUS_NETWORK_ERROR.
 */
public final class ApiClient
{
	private static final String TAG = "ApiClient";

	/** Status given to onError when no answer came. */
	public static final int STATUS_NETWORK_ERROR = -500;

	private static final int TIMEOUT_MILLIS = 15000;

	static final String PATH_APP_SETTINGS = "/settings/app";
	static final String PATH_LOGIN_SKIPPED = "/auth/login_skipped";
	static final String PATH_REGISTER = "/auth/register_user";
	static final String PATH_USER_SETTINGS = "/users/me/settings";
	static final String PATH_DELETE_SESSIONS = "/heart_rates/delete";
	static final String PATH_BODY_MEASUREMENTS = "/users/%s/body_measurements";
	static final String PATH_SHARE_GOOGLE_PLUS = "/social_media/google_plus/post";
	static final String PATH_SHARE_TWITTER = "/social_media/twitter/post";
	static final String PATH_SHARE_FACEBOOK = "/social_media/facebook/post";

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable runnable)
		{
			// a pending request never keeps the process alive
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Gson gson = new Gson();

	private ApiClient()
	{
	}

	public static void getAppSettings(ApiRequest<Void, AppSettings> request, ApiCallback callback)
	{
		send("GET", PATH_APP_SETTINGS, request.getBody(), request.getResponseType(), callback);
	}

	/**
	 * Logs the stored email user in again; the new session token replaces the old one.
	 */
	public static void loginDradatro(LoginUserRequest request)
	{
		login(request, null, null);
	}

	/**
	 * Logs the stored Facebook user in again; the new session token replaces the old one.
	 */
	public static void loginFacebook(LoginFacebookUserRequest request)
	{
		login(null, request, null);
	}

	/**
	 * Logs in with the first request that is not null. A successful login stores the session
	 * token for the following requests.
	 */
	public static void login(LoginUserRequest loginRequest, LoginFacebookUserRequest facebookRequest, final ApiCallback callback)
	{
		ApiCallback tokenCallback = new ApiCallback()
		{
			@Override
			public void onSuccess(int statusCode, Object result)
			{
				if (result instanceof LoginUserResponse)
				{
					WebService.setUserToken(((LoginUserResponse) result).getAccessToken());
				}
				if (callback != null)
					callback.onSuccess(statusCode, result);
			}

			@Override
			public void onError(int statusCode, Exception e, String response)
			{
				if (callback != null)
					callback.onError(statusCode, e, response);
			}
		};
		if (loginRequest != null)
		{
			send("POST", WebServiceAction.LOGIN_USER.getPath(), loginRequest, LoginUserResponse.class, tokenCallback);
		}
		else if (facebookRequest != null)
		{
			send("POST", WebServiceAction.LOGIN_USER_ALT.getPath(), facebookRequest, LoginUserResponse.class, tokenCallback);
		}
	}

	/**
	 * Tells the server that the user skipped the login.
	 */
	public static void notifyLoginSkipped(ApiRequest<Void, Void> request, ApiCallback callback)
	{
		send("POST", PATH_LOGIN_SKIPPED, request.getBody(), request.getResponseType(), callback);
	}

	/**
	 * Asks whether a user with the request's Facebook id exists.
	 */
	public static void requestFacebookUser(CheckUserExistRequest request, ApiCallback callback)
	{
		checkUserExists(request, callback);
	}

	public static void checkUserExists(CheckUserExistRequest request, ApiCallback callback)
	{
		send("POST", WebServiceAction.CHECK_USER_EXISTS.getPath(), request, CheckUserExistResponse.class, callback);
	}

	/**
	 * Registers an account; the answer holds the new user id and session id.
	 */
	public static void register(RegisterRequest request, ApiCallback callback)
	{
		send("POST", WebServiceAction.REGISTER_USER.getPath(), request, RegisterResponse.class, new ApiCallback()
		{
			@Override
			public void onSuccess(int statusCode, Object result)
			{
				// the new session identifies the user in the following requests
				WebService.setUserToken(((RegisterResponse) result).getSessionId());
				callback.onSuccess(statusCode, result);
			}

			@Override
			public void onError(int statusCode, Exception e, String response)
			{
				callback.onError(statusCode, e, response);
			}
		});
	}

	/**
	 * Registers a user with all profile data.
	 */
	public static void register(ApiRequest<RegisterUserRequest, RegisterUserResponse> request, ApiCallback callback)
	{
		send("POST", PATH_REGISTER, request.getBody(), request.getResponseType(), callback);
	}

	public static void getUserSettings(UserSettingsRequest request, ApiCallback callback)
	{
		send("POST", PATH_USER_SETTINGS, request, UserSettingsResponse.class, callback);
	}

	/**
	 * Fetches the logged-in user.
	 */
	public static void requestUser(ApiRequest<MeRequest, MeResponse> request, ApiCallback callback)
	{
		send("POST", WebServiceAction.USERS_ME.getPath(), request.getBody(), request.getResponseType(), callback);
	}

	public static void resetPassword(ResetPasswordRequest request, ApiCallback callback)
	{
		send("POST", WebServiceAction.RESET_PASSWORD.getPath(), request, null, callback);
	}

	/**
	 * Deletes the sessions the request names on the server.
	 */
	public static void deleteSessions(Object request, ApiCallback callback)
	{
		send("POST", PATH_DELETE_SESSIONS, request, null, callback);
	}

	/**
	 * Uploads body measurements (heart rate sessions) of the user; the answer is the user's
	 * BodyMeasurements with the server ids of the sessions.
	 */
	public static void uploadBodyMeasurements(Object request, String userId, ApiCallback callback)
	{
		send("POST", String.format(PATH_BODY_MEASUREMENTS, userId), request, BodyMeasurements.class, callback);
	}

	public static <Req, Resp> void shareOnGooglePlus(ApiRequest<Req, Resp> request, ApiCallback callback)
	{
		send("POST", PATH_SHARE_GOOGLE_PLUS, request.getBody(), request.getResponseType(), callback);
	}

	public static <Req, Resp> void shareOnFacebook(ApiRequest<Req, Resp> request, ApiCallback callback)
	{
		send("POST", PATH_SHARE_FACEBOOK, request.getBody(), request.getResponseType(), callback);
	}

	public static <Req, Resp> void shareOnTwitter(ApiRequest<Req, Resp> request, ApiCallback callback)
	{
		send("POST", PATH_SHARE_TWITTER, request.getBody(), request.getResponseType(), callback);
	}

	/**
	 * Uploads the request's image file as the user's avatar; the answer holds the new avatar URL.
	 */
	public static void uploadAvatar(final long userId, final UploadAvatarRequest request, final ApiCallback callback)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				int status = STATUS_NETWORK_ERROR;
				try
				{
					String path = WebServiceAction.buildPath(WebServiceAction.UPLOAD_AVATAR, new String[] { String.valueOf(userId) });
					HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.getWebServiceUrl() + path).openConnection();
					try
					{
						connection.setConnectTimeout(TIMEOUT_MILLIS);
						connection.setReadTimeout(TIMEOUT_MILLIS);
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "image/jpeg");
						String token = WebService.getUserToken();
						if (token != null)
							connection.setRequestProperty("Authorization", "Bearer " + token);
						OutputStream out = connection.getOutputStream();
						InputStream in = new FileInputStream(request.getFile());
						try
						{
							byte[] buffer = new byte[4096];
							int count;
							while ((count = in.read(buffer)) != -1)
								out.write(buffer, 0, count);
						}
						finally
						{
							in.close();
							out.close();
						}
						status = connection.getResponseCode();
						boolean ok = status >= 200 && status < 300;
						String answer = read(ok ? connection.getInputStream() : connection.getErrorStream());
						if (ok)
							callback.onSuccess(status, answer == null || answer.length() == 0 ? null : gson.fromJson(answer, UploadAvatarResponse.class));
						else
							callback.onError(status, null, answer);
					}
					finally
					{
						connection.disconnect();
					}
				}
				catch (Exception e)
				{
					Log.w(TAG, "avatar upload failed", e);
					callback.onError(status, e, null);
				}
			}
		});
	}

	/**
	 * Sends the body as JSON on the worker thread. A null callback drops the answer.
	 *
	 * @param responseType type the answer is read into; null or Void ignores the answer
	 */
	static void send(final String method, final String path, final Object body, final Class<?> responseType, final ApiCallback callback)
	{
		final String json = body == null ? null : gson.toJson(body);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				int status = STATUS_NETWORK_ERROR;
				String answer = null;
				Object result;
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(ServerUrls.getWebServiceUrl() + path).openConnection();
					try
					{
						connection.setConnectTimeout(TIMEOUT_MILLIS);
						connection.setReadTimeout(TIMEOUT_MILLIS);
						connection.setRequestMethod(method);
						connection.setRequestProperty("Accept", "application/json");
						String token = WebService.getUserToken();
						if (token != null)
							connection.setRequestProperty("Authorization", "Bearer " + token);
						if (json != null && !"GET".equals(method))
						{
							connection.setDoOutput(true);
							connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
							OutputStream out = connection.getOutputStream();
							out.write(json.getBytes("UTF-8"));
							out.close();
						}
						status = connection.getResponseCode();
						boolean ok = status >= 200 && status < 300;
						answer = read(ok ? connection.getInputStream() : connection.getErrorStream());
						if (!ok)
						{
							if (callback != null)
								callback.onError(status, null, answer);
							return;
						}
						result = (responseType == null || responseType == Void.class || answer == null || answer.length() == 0)
								? null : gson.fromJson(answer, responseType);
					}
					finally
					{
						connection.disconnect();
					}
				}
				catch (Exception e)
				{
					Log.w(TAG, method + " " + path + " failed", e);
					if (callback != null)
						callback.onError(status, e, answer);
					return;
				}
				if (callback != null)
					callback.onSuccess(status, result);
			}
		});
	}

	private static String read(InputStream in) throws IOException
	{
		if (in == null)
			return null;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				bytes.write(buffer, 0, count);
			return bytes.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}
}
