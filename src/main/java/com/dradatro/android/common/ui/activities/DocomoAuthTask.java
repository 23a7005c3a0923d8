/*
 * Runs the docomo authorization-code exchange on AsyncTask's worker thread. doInBackground first
 * posts the code to the token endpoint with HTTP Basic client credentials, then sends the returned
 * access token as a Bearer token to the user-info endpoint. request makes each single call and
 * parses the body as JSON. Every result, and any error message or status, is written into the
 * activity's fields before onPostExecute reports the boolean outcome to the callback on the main
 * thread.
 */
package com.dradatro.android.common.ui.activities;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.core.DocomoAuthHelper;

/**
 * Trades the docomo auth code for the tokens and reads the user's profile. The results are
 * written into the activity's fields; the callback then runs on the main thread.
 */
final class DocomoAuthTask extends AsyncTask<Void, Void, Boolean> {

    private final DocomoAuthActivity activity;
    private final String code;
    private final DocomoAuthActivity.AuthCallback callback;

    DocomoAuthTask(final DocomoAuthActivity activity, final String code, final DocomoAuthActivity.AuthCallback callback) {
        this.activity = activity;
        this.code = code;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        try {
            // The code and redirect URL are form-encoded as UTF-8, so a code containing a space,
            // such as "a b", is sent as "a+b".
            final String body = "grant_type=authorization_code&code=" + URLEncoder.encode(code, "UTF-8")
                    + "&redirect_uri=" + URLEncoder.encode(DocomoAuthHelper.REDIRECT_URL, "UTF-8");
            final String credentials = DocomoAuthHelper.getClientId() + ":" + DocomoAuthHelper.getClientSecret();
            // The Basic value is Base64 of "clientId:clientSecret". NO_WRAP keeps it on one line,
            // because a line break inside a header value would corrupt it.
            final JSONObject token = request(DocomoAuthHelper.TOKEN_URL, "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP), body);
            // optString with a null fallback leaves a missing field as null instead of throwing.
            activity.accessToken = token.optString("access_token", null);
            activity.refreshToken = token.optString("refresh_token", null);

            final JSONObject user = request(DocomoAuthHelper.USER_INFO_URL, "Bearer " + activity.accessToken, null);
            activity.docomoProfile.userId = user.optString("sub", null);
            activity.docomoProfile.userName = user.optString("name", null);
            activity.docomoProfile.email = user.optString("email", null);
            return true;
        } catch (IOException | JSONException e) {
            activity.errorMessage = e.getMessage();
            return false;
        }
    }

    /**
     * POSTs body when given, else GETs; a status other than 200 is stored as the error code.
     */
    private JSONObject request(final String url, final String authorization, final String body) throws IOException, JSONException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestProperty("Authorization", authorization);
            // The user-info call passes a null body, so it goes out as HttpURLConnection's default
            // GET.
            if (body != null) {
                // setDoOutput has to come before getOutputStream.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                final OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request if it is not yet sent and reads the status line.
            final int status = connection.getResponseCode();
            // Only 200 counts as success, so a 201 or 204 also fails.
            if (status != HttpURLConnection.HTTP_OK) {
                activity.errorCode = status;
                throw new IOException("docomo answered " + status + " for " + url);
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            // Copies the response in 4096-byte chunks until read returns -1 at the end of the
            // stream.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        // Unboxing is fine here because each path through doInBackground returns a non-null
        // Boolean.
        if (success) {
            callback.onAuthSuccess();
        } else {
            callback.onAuthError();
        }
    }
}
