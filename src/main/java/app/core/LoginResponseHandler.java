/*
 * Handles login results for every provider. On success it records the provider as a numeric login
 * type in UserSession and stores the user id, UIDT and access token from whichever response type
 * arrives. It then registers a device account when a context was supplied and reports the
 * registration status. On error it maps the ref and the provider to title and message string
 * resources. Subclasses supply the UI and follow-up steps through the abstract methods; onResult
 * calls handleLoginResponse before onRegistrationStatus.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public abstract class LoginResponseHandler implements ResultListener2 {
    private final WebService.LoginProvider loginProvider;
    private final Context context;

    public LoginResponseHandler(WebService.LoginProvider loginProvider, Context context) {
        // The provider is required because both onResult and onError switch on it; a null context
        // is only logged, and it later causes the device account step to be skipped.
        if (loginProvider == null) {
            throw new IllegalArgumentException("loginProvider must not be null!");
        }

        if (context == null) {
            Logger.forTag("SSO LV2NL").error("context is NULL. Device account won't be added. This is okay only if user is already logged in.");
        }

        this.loginProvider = loginProvider;
        this.context = context;
    }

    @Override
    public final void onResult(int ref, Object data) {
        // Mapping: Dradatro 1, Facebook 2, GooglePlus 3, Docomo 5, Google 6; any other provider
        // leaves -1. The Docomo constant also raises the docomoLogin flag.
        int loginType = -1;
        switch (this.loginProvider) {
            case Dradatro:
                loginType = 1;
                break;
            case Facebook:
                loginType = 2;
                break;
            case GooglePlus:
                loginType = 3;
                break;
            case Docomo:
                loginType = 5;
                UserSession.getInstance().docomoLogin.set(true);
                break;
            case Google:
                loginType = 6;
                break;
            default:
                break;
        }

        UserSession.getInstance().loginType.set(loginType);

        // Stays false for LoginUserResponse and for any other data type, so only a v2 response can
        // report a completed registration.
        boolean isRegistrationComplete = false;
        if (data instanceof LoginV2Response) {
            Logger.forTag("SSO LV2NL").info("response instanceof LoginV2Response");
            LoginV2Response response = (LoginV2Response) data;
            // The Boolean is checked for null first, so a missing flag counts as not registered
            // instead of failing to unbox.
            isRegistrationComplete = response.getMe().getRegistered() != null && response.getMe().getRegistered();

            // An empty or missing token leaves the previously stored user token unchanged.
            if (!TextUtils.isEmpty(response.getAccessToken())) {
                WebService.setUserToken(response.getAccessToken());
            }
            handleLoginResponse(response);
        } else if (data instanceof LoginUserResponse) {
            Logger.forTag("SSO LV2NL").info("response instanceof LoginUserResponse");
            LoginUserResponse response = (LoginUserResponse) data;
            UserSession.getInstance().userId.set(response.getUserId());
            UserSession.getInstance().lastLoginTime.set(System.currentTimeMillis());
            //Save UIDT
            UserSession.getInstance().uidt.set(response.getUidt());

            if (!TextUtils.isEmpty(response.getAccessToken())) {
                WebService.setUserToken(response.getAccessToken());
            }

            // This branch passes null to handleLoginResponse and persists the session only after
            // that returns; the v2 branch does not call save here.
            handleLoginResponse(null);
            UserSession.getInstance().save();
        }

        if (this.context != null) {
            // Uses the token WebService now holds, which is either the one just set or, if the
            // response had none, the earlier one.
            DeviceAccountHandler.getInstance(this.context).addDeviceAccount(WebService.getUserToken());
        }
        onRegistrationStatus(isRegistrationComplete);
    }

    @Override
    public final void onError(int ref, Exception exception, String message) {
        // Defaults to an empty response. The message body is parsed only for ref 403 with a
        // non-null message; every other ref passes this empty instance to showLoginError.
        LoginV2Response response = new LoginV2Response();
        if (message != null) {
            if (ref == 403) {
                Gson gson = new Gson();
                response = GsonInstrumentation.fromJson(gson, message, LoginV2Response.class);
            }
        }

        int titleResourceId;
        int messageResourceId;
        // Refs 401 and -500 share the network error text, 402 shows invalid credentials, 403
        // depends on the provider, and any other ref falls to the server error texts. Example: ref
        // 403 with the Facebook provider reaches the inner default and shows
        // registration_conflicting_user.
        switch (ref) {
            case 401:
            case -500: {
                titleResourceId = AppResources.StringRes2.error_login_failed_title;
                messageResourceId = AppResources.StringRes2.network_error;
            }
            break;
            case 402: {
                titleResourceId = AppResources.StringRes2.error_login_failed_title;
                messageResourceId = AppResources.StringRes2.invalid_user_or_password;
            }
            break;
            case 403: {
                switch (this.loginProvider) {
                    case Dradatro: {
                        titleResourceId = AppResources.StringRes2.error_login_failed_title;
                        messageResourceId = AppResources.StringRes2.user_already_exists;
                    }
                    break;
                    case Docomo: {
                        titleResourceId = AppResources.StringRes2.docomo_connect_error_user_already_connected_title;
                        messageResourceId = AppResources.StringRes2.docomo_connect_error_user_already_connected_message;
                    }
                    break;
                    case Google:
                    case GooglePlus:
                    default: {
                        titleResourceId = AppResources.StringRes2.error_login_failed_title;
                        messageResourceId = AppResources.StringRes2.registration_conflicting_user;
                    }
                    break;
                }
            }
            break;
            // Only the Docomo constant gets its own texts; all other providers share
            // network_error_server.
            default: {
                switch (loginProvider) {
                    case Docomo: {
                        titleResourceId = AppResources.StringRes2.docomo_connect_error_dradatro_unreachable_title;
                        messageResourceId = AppResources.StringRes2.docomo_connect_error_dradatro_unreachable_message;
                    }
                    break;
                    case Google:
                    case GooglePlus:
                    case Dradatro:
                    case Facebook:
                    default: {
                        titleResourceId = AppResources.StringRes2.error_login_failed_title;
                        messageResourceId = AppResources.StringRes2.network_error_server;
                    }
                    break;
                }
            }
            break;
        }

        // The raw ref is passed on unchanged as statusCode.
        showLoginError(titleResourceId, messageResourceId, ref, response);
    }

    /**
     * Receives string resource ids rather than text, plus the 403 body when it was parsed.
     */
    public abstract void showLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response response);

    /**
     * Called with the v2 response, or with null after a LoginUserResponse.
     */
    public abstract void handleLoginResponse(LoginV2Response response);

    /**
     * Called last in onResult for every result, after the device account step.
     */
    public abstract void onRegistrationStatus(boolean registered);
}
