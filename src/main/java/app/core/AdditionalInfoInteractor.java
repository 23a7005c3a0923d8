/*
 * Carries out the additional-info screen's requests through UserHelper and the EventBus, keeping
 * the activity as the Context that avatar uploads need. resetPicture uploads the session's user
 * data, uploadPicture turns the given path into a File and uploads it as the avatar, and
 * copyUnmasked posts a PendingNameEvent tagged register_additional_data.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoActivity;
import com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class AdditionalInfoInteractor implements UserAdditionalInfoContract.Interactor {
    private Context context;

    public AdditionalInfoInteractor(UserAdditionalInfoActivity userAdditionalInfoActivity) {
        this.context = userAdditionalInfoActivity;
    }

    @Override
    public final void resetPicture() {
        UserHelper.uploadUserData();
    }

    @Override
    public final void uploadPicture(String str) {
        File file = new File(str);
        UserHelper.uploadAvatar(this.context, file);
    }

    @Override
    public final void copyUnmasked() {
        EventBus.getDefault().post(new PendingNameEvent("register_additional_data"));
    }
}
