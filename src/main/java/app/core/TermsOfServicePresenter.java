/*
 * Presenter for the terms screen: construction posts a screen-name event on the default EventBus,
 * and both methods pass an accepted state to the attached view.
 */
package app.core;

import com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceContract;

import org.greenrobot.eventbus.EventBus;

public final class TermsOfServicePresenter extends TermsOfServiceContract.Presenter {
    public TermsOfServicePresenter() {
        EventBus.getDefault().post(new PendingNameEvent("terms_of_service"));
    }

    public final void acceptTerms() {
        getView().setAccepted(true);
    }

    @Override
    public final void detach() {
    }

    public final void setTermsAccepted(boolean accepted) {
        getView().updateAccepted(accepted);
    }
}
