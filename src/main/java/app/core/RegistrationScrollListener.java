/*
 * Moves the registration content with scrolling: each offset places the content at the header's y
 * minus that offset, so an offset of 100 puts it 100 pixels above the header.
 */
package app.core;

import com.dradatro.android.common.logincomponent.registration.RegistrationActivity;
import com.dradatro.android.ui.scrollview.ObservableScrollView;

public final class RegistrationScrollListener implements ObservableScrollView.ScrollListener {
    private final RegistrationActivity activity;

    @Override
    public final void onScrollChanged(int offset) {
        RegistrationActivity activity = this.activity;
        float headerY = activity.binding.headerView.getY() - ((float) offset);
        activity.binding.contentView.setY(headerY);
    }

    public RegistrationScrollListener(RegistrationActivity activity) {
        this.activity = activity;
    }
}
