/*
 * Binds the additional-info view to the shared UserSession singleton: each change from the view is
 * written into the session and echoed back, and attachView fills the view from the session. Height
 * uses heightUnit codes 1 and 2, and weight uses weightUnit codes 0 and 1; the boolean passed to
 * the view is true for heightUnit 1 and for weightUnit 0. Picture work goes through the
 * interactor, and creating the presenter already posts the interactor's pending-name event.
 */
package app.core;

import com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoContract;

public final class AdditionalInfoPresenter extends UserAdditionalInfoContract.Presenter {
    final UserSession session;
    private final UserAdditionalInfoContract.Interactor interactor;

    public AdditionalInfoPresenter(AdditionalInfoInteractor additionalInfoInteractor) {
        this.interactor = additionalInfoInteractor;
        this.session = UserSession.getInstance();
        additionalInfoInteractor.copyUnmasked();
    }

    @Override
    public final void attachView(UserAdditionalInfoContract.View profileView) {
        super.attachView(profileView);
        // Values still flagged as default are not pushed, so the view keeps its own initial
        // values; in this class the flags are cleared only by onProgressChanged and
        // onHeightChanged.
        if (!this.session.heightIsDefault.get().booleanValue()) {
            getView().setHeight(this.session.height.get().floatValue(), this.session.heightUnit.get().equals(Integer.valueOf(1)));
        }
        if (!this.session.weightIsDefault.get().booleanValue()) {
            getView().setWeight(this.session.weight.get().floatValue(), this.session.weightUnit.get().intValue() == 0);
        }
        ProfileState profileState = this.session.profileState;
        // The picture URL is set only when the profile state's cache store already holds its key.
        if (profileState.cache.getStore().contains(profileState.key)) {
            getView().setPicture(this.session.profileState.getPictureUrl());
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void refreshView() {
        getView().setHeightUnit(this.session.height.get().floatValue(), this.session.heightUnit.get().equals(Integer.valueOf(1)));
    }

    @Override
    public final void onProgressChanged(float f) {
        getView().setHeight(f, this.session.heightUnit.get().equals(Integer.valueOf(1)));
        this.session.height.set(Float.valueOf(f));
        // Clearing the flag makes attachView restore this height the next time a view is attached.
        this.session.heightIsDefault.set(Boolean.valueOf(false));
    }

    @Override
    public final void onGenderToggled() {
        // Flips the height unit: 1 becomes 2, and any other value, 2 included, becomes 1. Both
        // setters then redraw the stored height in the new unit.
        int i = this.session.heightUnit.get().equals(Integer.valueOf(1)) ? 2 : 1;
        this.session.heightUnit.set(Integer.valueOf(i));
        getView().setHeight(this.session.height.get().floatValue(), this.session.heightUnit.get().equals(Integer.valueOf(1)));
        getView().setHeightUnit(this.session.height.get().floatValue(), this.session.heightUnit.get().equals(Integer.valueOf(1)));
    }

    @Override
    public final void refreshWeightUnit() {
        getView().setWeightUnit(this.session.weight.get().floatValue(), this.session.weightUnit.get().intValue() == 0);
    }

    @Override
    public final void onHeightChanged(float f) {
        // Stores f as the session weight and clears weightIsDefault, so attachView restores it
        // later.
        getView().setWeight(f, this.session.weightUnit.get().intValue() == 0);
        this.session.weight.set(Float.valueOf(f));
        this.session.weightIsDefault.set(Boolean.valueOf(false));
    }

    @Override
    public final void onSaveClicked() {
        // resetPicture uploads the user data; showSaved follows at once, without waiting for any
        // upload result.
        this.interactor.resetPicture();
        getView().showSaved();
    }

    @Override
    public final void showNextStep() {
        getView().navigateNext();
    }

    @Override
    public final void onPictureChosen(String str) {
        this.interactor.uploadPicture(str);
    }

    @Override
    public final void onUnitChanged(float f) {
        // Flips the weight unit: 0 becomes 1 and any other value becomes 0. The passed value f is
        // shown as given and is not converted.
        int i = this.session.weightUnit.get().intValue() == 0 ? 1 : 0;
        this.session.weightUnit.set(Integer.valueOf(i));
        this.view.setWeight(f, this.session.weightUnit.get().intValue() == 0);
        this.view.setWeightUnit(f, this.session.weightUnit.get().intValue() == 0);
    }
}
