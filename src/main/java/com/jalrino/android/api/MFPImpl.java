/*
 * Runs an authorization request through another installed app's activity that answers a custom
 * action, and returns tokens through callbacks. setClientId has to come first, because authorize
 * puts the client id both in the request and in the redirect URI it builds. When no activity
 * answers the action, authorize opens the provider app's store page instead and no callback is
 * ever invoked. onActivityResult parses the returned URI's query into a JSONObject. It calls the
 * error callback when an error key is present or a token is missing, and otherwise passes all
 * parameters to the success callback.
 */
package com.jalrino.android.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPImpl extends Activity {
	private String clientId;
	private AuthSuccessCallback successCallback;
	private AuthErrorCallback errorCallback;
	private String REDIRECT_URI = "/authorize/response";
	/**
	 * These two supply the host and path of the redirect URI built in authorize.
	 */
	private String REDIRECT_SCHEME = "mfp";
	private static final String REQUEST_PERMISSION_ACTION = "com.jalrino.android.login.AUTHORIZE";
	/**
	 * onActivityResult acts only on results that carry this code.
	 */
	private static final int REQUEST_PERMISSION_CODE = 349233733;
	
	public MFPImpl(){
		new Handler(new MfpHandlerCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Without this call clientId stays null, and string concatenation puts "null" into the
	 * redirect URI.
	 */
	public final void setClientId(String id) {
		clientId = id;
	}

	public final void authorize(
		String scope, 
		AuthSuccessCallback successBlock, 
		AuthErrorCallback failBlock
	) {
		try{
			Intent requestPermissionIntent = new Intent(REQUEST_PERMISSION_ACTION);
			requestPermissionIntent.putExtra("display", "mobile");
			requestPermissionIntent.putExtra("access_type", "offline");
			requestPermissionIntent.putExtra("response_type", "token");
			requestPermissionIntent.putExtra("client_id", clientId);
			requestPermissionIntent.putExtra("scope", scope);
			// builds mfp-<clientId>[-<suffix>]://mfp/authorize/response
			String redirectUri = "mfp-";
			redirectUri += clientId + (appSuffix.length() > 0 ? "-" + appSuffix : appSuffix);
			redirectUri += "://" + REDIRECT_SCHEME + REDIRECT_URI;
			
			requestPermissionIntent.putExtra("redirect_uri", redirectUri);
			
			// The callbacks are stored before the launch so onActivityResult can reach them; a
			// later authorize call replaces them.
			successCallback = successBlock;
			errorCallback = failBlock;
			
			// Checking for a handler first avoids the ActivityNotFoundException that
			// startActivityForResult would throw.
			boolean hasAuthorizeIntent = this.getPackageManager().queryIntentActivities(requestPermissionIntent, 0).size() > 0;
			
			if (hasAuthorizeIntent) {
				this.startActivityForResult(requestPermissionIntent, REQUEST_PERMISSION_CODE);
			} else {
				
				Log.w(this.getClass().getName(), "No activity to respond to the intent");
				
				// Devices that match this manufacturer check get the product page in a browser;
				// other devices go to the store below.
				if (Build.MANUFACTURER.contains("Amazon")) {
					Log.w(this.getClass().getName(), "Is amazon device");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("http://www.amazon.com/Calorie-Counter-Diet-Tracker-JalriNo/dp/B004H6WTJI"));
					startActivity(intent);
				} else {
					Log.w(this.getClass().getName(), "Is android device");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalrino.android"));
					// A market: link opens only if some app resolves it; otherwise the web store
					// page opens instead.
					boolean hasMarketIntet = this.getPackageManager().resolveActivity(intent, 0) != null;
					if (hasMarketIntet) {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id=com.jalrino.android"));
						startActivity(intent);
					} else {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jalrino.android"));
						startActivity(intent);
					}
				}
			}
		}catch(Exception e){
			// Any failure is only logged, and neither callback runs.
			e.printStackTrace();
		}
	}

	/**
	 * For example, "access_token=a&refresh_token=b" becomes
	 * {"access_token":"a","refresh_token":"b"}. A repeated key keeps its last value, and "k=v=w"
	 * stores "v". A null query, or a pair with no "=", throws past this catch into the caller's
	 * handler, which calls the error callback.
	 */
	private static JSONObject parseQueryParams(Uri uri) {
		JSONObject params;
		try {
			String query = uri.getQuery();
			String[] pairs = query.split("&");
			params = new JSONObject();
			for (String pair : pairs) {
				String[] kv = pair.split("=");
				params.put(kv[0], kv[1]);
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
			params = new JSONObject(); 
		}
		return params;
	}

	@Override
	protected void onActivityResult(
		int requestCode,
		int resultCode,
		Intent data
	) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case REQUEST_PERMISSION_CODE:
				// A cancelled or otherwise non-OK result calls neither callback.
				if (android.app.Activity.RESULT_OK == resultCode) {
					try{
						Uri uri = data.getData();
						// A result without a URI also ends with no callback.
						if(uri != null){
							JSONObject params = parseQueryParams(uri);
							try{
								// The error key is checked first, so a response that has both an
								// error and tokens is reported as an error.
								if (params.has("error")) {
									if (null != errorCallback) {
										errorCallback.onError();
									}
									return;
								}
								// getString throws when a key is absent, so success is reported
								// only when both tokens exist. A missing token goes to the error callback.
								params.getString("access_token");
								params.getString("refresh_token");
								if (null != successCallback) {
									successCallback.onSuccess(params);
								}
							}catch(Exception e){
								e.printStackTrace();
								if (null != errorCallback) {
									errorCallback.onError();
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
						if (null != errorCallback) {
							errorCallback.onError();
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Empty by default, in which case the redirect URI carries no suffix.
	 */
	private String appSuffix = "";
}
