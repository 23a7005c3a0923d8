package app.core;

import android.text.TextUtils;
import android.view.View;

/**
 * Choosing male also switches the default avatar placeholder, unless the user picked a photo or a
 * session avatar URL exists.
 */
final class MaleClickListener implements View.OnClickListener {
    final RegistrationFragment this$0;

    MaleClickListener(RegistrationFragment registrationFragment) {
        this$0 = registrationFragment;
    }

    @Override
    public final void onClick(View view) {
        this$0.isMale = true;
        this$0.updateGenderColors();
        if (TextUtils.isEmpty(this$0.session.avatarUrl.get()) && this$0.facebookRequest != null) {
            this$0.setAvatar(null);
        }
        if (!this$0.avatarSelected && TextUtils.isEmpty(this$0.session.avatarUrl.get())) {
            this$0.showDefaultAvatar();
        }
    }
}
