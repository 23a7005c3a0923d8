/*
 * Records RegistrationContract.View calls as action objects and replays each one later on the view
 * object that is given to onViewChanged. Each public method at the bottom builds one fresh action
 * that holds the call's arguments and hands it to addCallback. Every nested action is final, keeps
 * its arguments in final fields, and differs from the others only in its retained flag and the
 * single View method it invokes. Nine actions report themselves as retained and twelve do not, so
 * a new View method needs both its own action class and a flag chosen on purpose.
 */
package com.dradatro.android.login.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements View by wrapping every call in a ViewListener action and passing it to addCallback. No method
 * here touches a real view directly.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {

    /**
     * Not sticky. Keeps the reference it is given rather than a copy, so the form gets whatever
     * that object holds when onViewChanged runs.
     */
    static final class FillFormAction implements ViewProxy.ViewListener {

        private final RegistrationData data;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            // Every action in this proxy returns type 0, so getId never tells them apart. Only
            // isRetained (sticky) and onViewChanged differ between actions.
            return 0;
        }

        FillFormAction(RegistrationData registrationData) {
            this.data = registrationData;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).fillForm(this.data);
        }
    }

    /**
     * Not retained. Carries two error strings and replays them to showFieldErrors in the order
     * they were given, first then second, passing them through unchecked, null included.
     */
    static final class ShowFieldErrorsAction implements ViewProxy.ViewListener {

        private final String firstError;

        private final String secondError;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        ShowFieldErrorsAction(String firstError, String secondError) {
            this.firstError = firstError;
            this.secondError = secondError;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showFieldErrors(this.firstError, this.secondError);
        }
    }

    /**
     * Retained, while ShowNetworkErrorAction and ShowErrorDialogAction are not, so the success and
     * failure outcomes carry different flag values.
     */
    static final class ShowSuccessAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        /**
         * Private, yet the enclosing proxy can still call it; showSuccess builds a new instance on
         * each call even though the action holds no state.
         */
        private ShowSuccessAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showSuccess();
        }
    }

    /**
     * Retained, whereas ShowDatePickerAction is not, so the two picker requests differ in their
     * flag although neither takes arguments.
     */
    static final class ShowCountryPickerAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private ShowCountryPickerAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showCountryPicker();
        }
    }

    /**
     * Retained, unlike ShowFieldErrorsAction and SetEmailErrorVisibleAction, which also put errors
     * in front of the user.
     */
    static final class ShowBirthdayErrorAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private ShowBirthdayErrorAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showBirthdayError();
        }
    }

    /**
     * Retained, like ShowProgressAction, so show and hide requests carry the same flag and differ
     * only in which View method onViewChanged calls.
     */
    static final class HideProgressAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private HideProgressAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).hideProgress();
        }
    }

    static final class ShowProgressAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private ShowProgressAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showProgress();
        }
    }

    /**
     * Retained for both true and false, because isRetained does not look at the captured value.
     */
    static final class SetLoadingVisibleAction implements ViewProxy.ViewListener {

        /**
         * Fixed when setLoadingVisible is called; a later call builds a separate action instead of
         * changing this one.
         */
        private final boolean visible;

        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetLoadingVisibleAction(boolean visible) {
            this.visible = visible;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setLoadingVisible(this.visible);
        }
    }

    /**
     * Not retained. Holds two string resource ids, title then message, and hands them to
     * showErrorDialog unchanged; they are not turned into text here.
     */
    static final class ShowErrorDialogAction implements ViewProxy.ViewListener {

        private final int titleResId;

        private final int messageResId;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        ShowErrorDialogAction(int titleResId, int messageResId) {
            this.titleResId = titleResId;
            this.messageResId = messageResId;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showErrorDialog(this.titleResId, this.messageResId);
        }
    }

    /**
     * Not retained; the enabled value is fixed at construction and replayed as is to
     * setPasswordFieldEnabled.
     */
    static final class SetPasswordFieldEnabledAction implements ViewProxy.ViewListener {

        private final boolean enabled;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetPasswordFieldEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setPasswordFieldEnabled(this.enabled);
        }
    }

    /**
     * Not retained; replays setSubmitEnabled with the value captured when the proxy method was
     * called.
     */
    static final class SetSubmitEnabledAction implements ViewProxy.ViewListener {

        private final boolean enabled;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetSubmitEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setSubmitEnabled(this.enabled);
        }
    }

    /**
     * Not retained; replays setLoginButtonEnabled with the captured value, in the same way as the
     * other enable toggles.
     */
    static final class SetLoginButtonEnabledAction implements ViewProxy.ViewListener {

        private final boolean enabled;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetLoginButtonEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setLoginButtonEnabled(this.enabled);
        }
    }

    /**
     * Not retained and carries no message, so the text shown depends entirely on the View's
     * showNetworkError.
     */
    static final class ShowNetworkErrorAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private ShowNetworkErrorAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showNetworkError();
        }
    }

    /**
     * Not retained; replays setNewsletterChecked with the checked value captured at the call.
     */
    static final class SetNewsletterCheckedAction implements ViewProxy.ViewListener {

        private final boolean checked;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetNewsletterCheckedAction(boolean checked) {
            this.checked = checked;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setNewsletterChecked(this.checked);
        }
    }

    /**
     * Not retained, so it sits in a different group from ClearErrorsAction even though both affect
     * error display.
     */
    static final class SetEmailErrorVisibleAction implements ViewProxy.ViewListener {

        private final boolean visible;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetEmailErrorVisibleAction(boolean visible) {
            this.visible = visible;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setEmailErrorVisible(this.visible);
        }
    }

    /**
     * Not retained; replays setPasswordVisible with the captured visible value.
     */
    static final class SetPasswordVisibleAction implements ViewProxy.ViewListener {

        private final boolean visible;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetPasswordVisibleAction(boolean visible) {
            this.visible = visible;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setPasswordVisible(this.visible);
        }
    }

    /**
     * Not retained; replays setFormEnabled with the captured value, separately from the finer
     * toggles for submit, login button and password field.
     */
    static final class SetFormEnabledAction implements ViewProxy.ViewListener {

        private final boolean enabled;

        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        SetFormEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setFormEnabled(this.enabled);
        }
    }

    /**
     * Retained, in the same group as ShowSuccessAction.
     */
    static final class FinishRegistrationAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private FinishRegistrationAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).finishRegistration();
        }
    }

    /**
     * Retained, while ShowFieldErrorsAction and SetEmailErrorVisibleAction are not, so clearing
     * and setting errors carry different flag values.
     */
    static final class ClearErrorsAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private ClearErrorsAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).clearErrors();
        }
    }

    /**
     * Retained, unlike FillFormAction, although both hand a RegistrationData to the view; it also
     * keeps the caller's reference, so changes made to that object before replay show up in the
     * view.
     */
    static final class ShowDataAction implements ViewProxy.ViewListener {

        private final RegistrationData data;

        @Override
        public final boolean isRetained() {
            return true;
        }

        @Override
        public final int getId() {
            return 0;
        }

        ShowDataAction(RegistrationData registrationData) {
            this.data = registrationData;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showData(this.data);
        }
    }

    /**
     * Not retained; it takes no arguments, so each showDatePicker call produces an equivalent,
     * separate action.
     */
    static final class ShowDatePickerAction implements ViewProxy.ViewListener {
        @Override
        public final boolean isRetained() {
            return false;
        }

        @Override
        public final int getId() {
            return 0;
        }

        private ShowDatePickerAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showDatePicker();
        }
    }

    /**
     * Returns the proxy itself, so the object handed out as the view is this recorder, and each
     * View call on it goes through addCallback.
     */
    @Override
    public final Object createView() {
        return this;
    }

    @Override
    public final void showDatePicker() {
        addCallback(new ShowDatePickerAction());
    }

    /**
     * Passes the reference straight through; a null RegistrationData is accepted here and first
     * reaches the view in onViewChanged.
     */
    @Override
    public final void fillForm(RegistrationData registrationData) {
        addCallback(new FillFormAction(registrationData));
    }

    @Override
    public final void showData(RegistrationData registrationData) {
        addCallback(new ShowDataAction(registrationData));
    }

    @Override
    public final void clearErrors() {
        addCallback(new ClearErrorsAction());
    }

    @Override
    public final void finishRegistration() {
        addCallback(new FinishRegistrationAction());
    }

    /**
     * Each boolean setter builds a new action on every call, so calling with true then false hands
     * two separate actions to addCallback rather than one merged value.
     */
    @Override
    public final void setFormEnabled(boolean enabled) {
        addCallback(new SetFormEnabledAction(enabled));
    }

    @Override
    public final void setPasswordVisible(boolean visible) {
        addCallback(new SetPasswordVisibleAction(visible));
    }

    @Override
    public final void setEmailErrorVisible(boolean visible) {
        addCallback(new SetEmailErrorVisibleAction(visible));
    }

    @Override
    public final void setNewsletterChecked(boolean checked) {
        addCallback(new SetNewsletterCheckedAction(checked));
    }

    @Override
    public final void showNetworkError() {
        addCallback(new ShowNetworkErrorAction());
    }

    @Override
    public final void setLoginButtonEnabled(boolean enabled) {
        addCallback(new SetLoginButtonEnabledAction(enabled));
    }

    @Override
    public final void setSubmitEnabled(boolean enabled) {
        addCallback(new SetSubmitEnabledAction(enabled));
    }

    @Override
    public final void setPasswordFieldEnabled(boolean enabled) {
        addCallback(new SetPasswordFieldEnabledAction(enabled));
    }

    /**
     * Argument order is kept, titleResId first and messageResId second, to match the View
     * interface.
     */
    @Override
    public final void showErrorDialog(int titleResId, int messageResId) {
        addCallback(new ShowErrorDialogAction(titleResId, messageResId));
    }

    @Override
    public final void setLoadingVisible(boolean visible) {
        addCallback(new SetLoadingVisibleAction(visible));
    }

    @Override
    public final void showProgress() {
        addCallback(new ShowProgressAction());
    }

    @Override
    public final void hideProgress() {
        addCallback(new HideProgressAction());
    }

    @Override
    public final void showBirthdayError() {
        addCallback(new ShowBirthdayErrorAction());
    }

    @Override
    public final void showCountryPicker() {
        addCallback(new ShowCountryPickerAction());
    }

    @Override
    public final void showSuccess() {
        addCallback(new ShowSuccessAction());
    }

    /**
     * Both strings go into the action in call order, so whichever is passed first is the first
     * argument the view receives.
     */
    @Override
    public final void showFieldErrors(String firstError, String secondError) {
        addCallback(new ShowFieldErrorsAction(firstError, secondError));
    }
}
