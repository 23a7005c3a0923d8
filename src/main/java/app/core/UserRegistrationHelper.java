/*
 * Registers a user with the web service and sets up the local session from the response. Callers
 * set registerUserRequest, and optionally listener and photoPath, then call register. A
 * RegisterUserResponse fills the session, stores the access token as device account and web
 * service token, starts an avatar upload when the photo file exists and uploads user data; the
 * listener hears of success only when that upload succeeds. Errors go to the listener and, while
 * the activity is alive, to a dialog on the UI thread.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import java.io.File;

public final class UserRegistrationHelper {
    public RegistrationListener listener;
    public RegisterUserRequest registerUserRequest;
    Activity activity;
    /**
     * Local path of an avatar image; ignored when null or when no file exists there.
     */
    public String photoPath;
    final UserSession session = UserSession.getInstance();

    public interface RegistrationListener {
        void onRegistrationSuccess();

        void onRegistrationError(int i);
    }

    public UserRegistrationHelper(Activity activity) {
        this.activity = activity;
    }

    public final void register() {
        if (this.registerUserRequest == null) {
            throw new IllegalArgumentException("registerUserRequest must not be null!");
        }
        RegisterUserRequest request = this.registerUserRequest;
        WebService.registerUser(request == null ? null : new RegisterUserTransformer(request), new ResultListener2() {
            @Override
            public final void onResult(int i, Object result) {
                // Results of any other type are ignored, so neither listener method is called.
                if (result instanceof RegisterUserResponse) {
                    RegisterUserResponse registerUserResponse2 = (RegisterUserResponse) result;
                    UserRegistrationHelper.this.session.userId.set(Long.valueOf(registerUserResponse2.getUserId().longValue()));
                    UserRegistrationHelper.this.session.uidt.set(registerUserResponse2.getUidt());
                    String accessToken = registerUserResponse2.getAccessToken();
                    String token = CredentialStore.getInstance(UserRegistrationHelper.this.activity).getToken();
                    // Account type is 2 when CredentialStore holds a non-empty token, otherwise 1.
                    boolean z = token != null && !token.equalsIgnoreCase("");
                    if (z) {
                        UserRegistrationHelper.this.session.accountType.set(String.valueOf(2));
                    } else {
                        UserRegistrationHelper.this.session.accountType.set(String.valueOf(1));
                    }
                    // The email comes from the request, since the response is not read for it.
                    UserRegistrationHelper.this.session.email.set(UserRegistrationHelper.this.registerUserRequest.getEmail());
                    DeviceAccountHandler.getInstance(UserRegistrationHelper.this.activity).addDeviceAccount(accessToken);
                    WebService.setUserToken(accessToken);
                    if (UserRegistrationHelper.this.photoPath != null) {
                        File file = new File(UserRegistrationHelper.this.photoPath);
                        if (file.exists()) {
                            UserRegistrationHelper.this.session.avatarUri.set("file:///" + UserRegistrationHelper.this.photoPath);
                            // The avatar upload is not awaited; success below depends only on the
                            // user-data upload.
                            UserHelper.uploadAvatar(UserRegistrationHelper.this.activity, file);
                        }
                    }
                    UserHelper.uploadUserData(new UserHelper.UploadCallback() {
                        @Override
                        public final void onResult(boolean z) {
                            // A failed user-data upload calls no listener method, neither success
                            // nor error.
                            if (z && UserRegistrationHelper.this.listener != null) {
                                UserRegistrationHelper.this.listener.onRegistrationSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public final void onError(final int i, Exception exception, String str) {
                if (UserRegistrationHelper.this.listener != null) {
                    // The listener is told before the dialog is posted, on whatever thread onError
                    // runs on.
                    UserRegistrationHelper.this.listener.onRegistrationError(i);
                }
                if (UserRegistrationHelper.this.activity != null && !UserRegistrationHelper.this.activity.isFinishing()) {
                    // Dialogs must be built on the UI thread, hence the post.
                    UserRegistrationHelper.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Dialog createDialog;
                            Dialog createDialog2;
                            Dialog createDialog3;
                            // -500 shows the network error text, 460 the user-exists text, and
                            // every other code the server error text.
                            switch (i) {
                                case -500:
                                    createDialog = DialogFactory.createDialog(UserRegistrationHelper.this.activity, R.string.error_registration_failed_title, R.string.network_error, R.string.ok);
                                    // isFinishing is checked again because the activity may finish
                                    // between posting and running.
                                    if (createDialog != null && !UserRegistrationHelper.this.activity.isFinishing()) {
                                        createDialog.show();
                                    }
                                    return;
                                case 460:
                                    createDialog3 = DialogFactory.createDialog(UserRegistrationHelper.this.activity, R.string.error_registration_failed_title, R.string.user_already_exists, R.string.ok);
                                    if (createDialog3 != null && !UserRegistrationHelper.this.activity.isFinishing()) {
                                        createDialog3.show();
                                    }
                                    return;
                                default:
                                    createDialog2 = DialogFactory.createDialog(UserRegistrationHelper.this.activity, R.string.error_registration_failed_title, R.string.network_error_server, R.string.ok);
                                    if (createDialog2 != null && !UserRegistrationHelper.this.activity.isFinishing()) {
                                        createDialog2.show();
                                    }
                                    return;
                            }
                        }
                    });
                }
            }
        });
    }
}
