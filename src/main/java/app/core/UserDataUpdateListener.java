/*
 * Upload callback that tells the session to emit PRESET_USERDATA_UPDATED, ignoring the upload's
 * result.
 */
package app.core;

final class UserDataUpdateListener implements UserHelper.UploadCallback {

    private final LoginSession session;

    UserDataUpdateListener(LoginSession session) {
        this.session = session;
    }

    @Override
    public final void onResult(boolean result) {
        session.notifyUserDataUpdated();
    }
}
