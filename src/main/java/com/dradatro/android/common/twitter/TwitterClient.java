/*
 * The constructor restores any saved access token, so a client made after an earlier login can
 * post at once. Login runs in two background threads. authorize fetches a request token and shows
 * the dialog on the UI thread, and finishLogin trades the dialog's callback URL for an access
 * token and stores it. Results and errors reach the dialog listener from those background threads,
 * not from the UI thread.
 */
package com.dradatro.android.common.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dradatro.android.heartrate.pro.R;

import app.core.TwitterLoginDialog;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The user's Twitter account for sharing: logs in with OAuth in a web dialog, keeps the access
 * token in the app's preferences and posts status updates.
 */
public class TwitterClient
{
	static final String CALLBACK_URL = "twitterapp://connect";
	private static final String PREFS = "twitter";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_SECRET = "secret";
	private static final String KEY_USER_NAME = "userName";

	private final Context context;
	private final Twitter twitter;
	private final SharedPreferences prefs;
	private TwitterDialogListener dialogListener;

	public TwitterClient(Context context, String consumerKey, String consumerSecret)
	{
		this.context = context;
		// The application context keeps the preferences independent of the passed context's
		// lifetime.
		this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		String token = prefs.getString(KEY_TOKEN, null);
		String secret = prefs.getString(KEY_SECRET, null);
		// Both parts must be stored; a lone token leaves the client without an access token.
		if (token != null && secret != null)
			twitter.setOAuthAccessToken(new AccessToken(token, secret));
	}

	public Context getContext()
	{
		return context;
	}

	public boolean isLoggedIn()
	{
		// Only the token is checked, not the secret.
		return prefs.getString(KEY_TOKEN, null) != null;
	}

	/**
	 * @return the screen name of the logged-in user, "" when there is none
	 */
	public String getUserName()
	{
		return prefs.getString(KEY_USER_NAME, "");
	}

	/**
	 * Must be set before authorize to hear its result; with no listener, completion and errors are
	 * dropped.
	 */
	public void setDialogListener(TwitterDialogListener dialogListener)
	{
		this.dialogListener = dialogListener;
	}

	/**
	 * Shows the Twitter login in a web dialog; the dialog listener hears the result.
	 */
	public void authorize(final Activity activity)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final RequestToken requestToken;
				try
				{
					// This is a network call, so it runs off the main thread; the dialog is then
					// shown through runOnUiThread.
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
				}
				catch (TwitterException e)
				{
					reportError(e.getMessage());
					return;
				}
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						new TwitterLoginDialog(activity, requestToken.getAuthorizationURL(), new TwitterLoginDialog.AuthCallback()
						{
							@Override
							public void onCallbackUrl(String url)
							{
								finishLogin(requestToken, url);
							}

							@Override
							public void onStatusChanged(boolean cancel)
							{
								// Only a cancel is reported; other status changes are ignored.
								if (cancel)
									reportError("cancelled");
							}
						}, R.string.please_wait, R.drawable.ic_launcher).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Forgets the access token.
	 */
	public void logout()
	{
		// clear removes every key in the twitter preferences, so the user name goes too.
		prefs.edit().clear().apply();
		twitter.setOAuthAccessToken(null);
	}

	public void updateStatus(String status) throws TwitterException
	{
		// Runs the request on the caller's thread and throws TwitterException if it fails.
		twitter.updateStatus(status);
	}

	final void finishLogin(final RequestToken requestToken, final String callbackUrl)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String verifier = Uri.parse(callbackUrl).getQueryParameter("oauth_verifier");
					// The token is stored only after the exchange succeeds; a failed exchange
					// reports an error and leaves the stored data unchanged.
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					twitter.setOAuthAccessToken(accessToken);
					prefs.edit()
							.putString(KEY_TOKEN, accessToken.getToken())
							.putString(KEY_SECRET, accessToken.getTokenSecret())
							.putString(KEY_USER_NAME, accessToken.getScreenName())
							.apply();
					if (dialogListener != null)
						dialogListener.onComplete(callbackUrl);
				}
				catch (TwitterException e)
				{
					reportError(e.getMessage());
				}
			}
		}).start();
	}

	final void reportError(String error)
	{
		if (dialogListener != null)
			dialogListener.onError(error);
	}
}
