package app.core;

import android.text.TextUtils;
import android.view.View;

/**
 * Choosing female also switches the default avatar placeholder, unless the user picked a photo or
 * a session avatar URL exists.
 */
final class FemaleClickListener implements View.OnClickListener {
    final RegistrationFragment this$0;

    FemaleClickListener(RegistrationFragment registrationFragment) {
        this$0 = registrationFragment;
    }

    @Override
    public final void onClick(View view) {
        this$0.isMale = false;
        this$0.updateGenderColors();
        if (TextUtils.isEmpty(this$0.session.avatarUrl.get()) && this$0.facebookRequest != null) {
            this$0.setAvatar(null);
        }
        if (!this$0.avatarSelected && TextUtils.isEmpty(this$0.session.avatarUrl.get())) {
            this$0.showDefaultAvatar();
        }
    }
}
