/*
 * Registers a user through WebService and, on success, sets up the local session. The caller fills
 * registerUserRequest and optionally imagePath and listener, then calls registerUser. A successful
 * response stores user id, uidt, login type and email in UserSession. It then adds a device
 * account with the access token, makes that token WebService's user token, uploads an existing
 * avatar file, and fetches user data before reporting success. Failures are mapped from the
 * request code to a RegistrationResult.
 */
package app.core;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import java.io.File;

public final class RegistrationTask2 {

    Context context;
    final UserSession appState;
    /**
     * Must be set before registerUser. Its email is read again when the response arrives.
     */
    public RegisterUserRequest registerUserRequest;
    /**
     * Optional. Ignored when null or when no file exists at that path.
     */
    public String imagePath;
    /**
     * Optional. When null, success and failure are both dropped without notice.
     */
    public RegistrationListener listener;

    public RegistrationTask2(Context context) {
        this.appState = UserSession.getInstance();
        this.context = context;
    }

    public final void registerUser() {
        // Fails fast with IllegalArgumentException if no request was set.
        if (registerUserRequest == null) {
            throw new IllegalArgumentException("registerUserRequest must not be null!");
        }
        WebService.registerUser(new RegisterUserTransformer(registerUserRequest), new ResultListener2() {
            @Override
            public void onResult(int requestCode, Object result) {
                // A result that is not a RegisterUserResponse is ignored, and the listener hears
                // nothing.
                if (result instanceof RegisterUserResponse) {
                    RegisterUserResponse response = (RegisterUserResponse) result;
                    appState.userId.set(response.getUserId().longValue());
                    appState.uidt.set(response.getUidt());
                    final String token = response.getAccessToken();

                    CredentialStore credentialStore = CredentialStore.getInstance(context);
                    // Login type becomes 2 when the credential store already holds a valid
                    // session, otherwise 1.
                    if (credentialStore.hasValidSession()) {
                        appState.loginType.set(2);
                    } else {
                        appState.loginType.set(1);
                    }

                    appState.email.set(registerUserRequest.getEmail());

                    // The token is added as a device account before it becomes the WebService user
                    // token.
                    DeviceAccountHandler.getInstance(context).addDeviceAccount(token);
                    WebService.setUserToken(token);

                    if (imagePath != null) {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            appState.avatarPath.set("file:///" + imagePath);
                            UserHelper.uploadAvatar(context, file);
                        }
                    }

                    final UserHelper userHelper = new UserHelper();
                    userHelper.fetchUserData(context, success -> {
                        // Success is reported only after the user data fetch succeeds. A failed
                        // fetch is reported as a server error.
                        if (success) {
                            if (listener != null) {
                                listener.onRegistrationSucceeded();
                            }
                        } else if (listener != null) {
                            listener.onRegistrationFailed(requestCode, RegistrationResult.SERVER_ERROR);
                        }
                    });
                }
            }

            @Override
            public void onError(int requestCode, Exception error, String errorMessage) {
                if (listener != null) {
                    RegistrationResult registrationResult;

                    // Example: 460 gives USER_ALREADY_EXISTS, -500 gives NO_INTERNET, and any
                    // other code gives SERVER_ERROR. The raw request code is passed along as well.
                    switch (requestCode) {
                        case 460:
                            registrationResult = RegistrationResult.USER_ALREADY_EXISTS;
                            break;
                        case -500:
                            registrationResult = RegistrationResult.NO_INTERNET;
                            break;
                        default:
                            registrationResult = RegistrationResult.SERVER_ERROR;
                            break;
                    }

                    listener.onRegistrationFailed(requestCode, registrationResult);
                }
            }
        });
    }

    /**
     * Callbacks from registerUser. A failure carries both the request code and the mapped result.
     */
    public interface RegistrationListener {
        void onRegistrationSucceeded();

        void onRegistrationFailed(int requestCode, RegistrationResult registrationResult);
    }
}
