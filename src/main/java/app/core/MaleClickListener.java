/*
 * Marks the registration fragment's gender as male on click and recolors both gender buttons. When
 * no avatar URL is stored and no photo was picked, it redraws the placeholder, since that image
 * depends on the chosen gender.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

final class MaleClickListener implements View.OnClickListener {
    final RegistrationFragment fragment;

    MaleClickListener(RegistrationFragment registrationFragment) {
        fragment = registrationFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.isMale = true;
        fragment.updateGenderColors();
        if (TextUtils.isEmpty(fragment.session.avatarUrl.get()) && fragment.facebookRequest != null) {
            fragment.setAvatar(null);
        }
        if (!fragment.avatarSelected && TextUtils.isEmpty(fragment.session.avatarUrl.get())) {
            fragment.showDefaultAvatar();
        }
    }
}
