/*
 * Turns each RegistrationContract.View call into a stored action so the same call can be made
 * later on a real view passed to onViewChanged. Each View method only builds one action holding
 * its arguments and gives it to addCallback; no view is touched at call time. Nine actions report
 * isRetained true: showRegistrationData, showProgress, finish, showError, hideKeyboard,
 * clearFields, refresh, reset and setFieldsEnabled. The other thirteen report false.
 */
package com.dradatro.android.common.logincomponent.registration;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.ProfileView;

/**
 * Implements RegistrationContract.View without drawing anything. Each View call is wrapped in a
 * ViewListener action and handed to addCallback, and the action later invokes the same method on
 * the view it is given. The actions differ only in their arguments and in isRetained (sticky). getId is 0
 * for all of them.
 */
public class RegistrationContract$ViewViewProxy extends ViewProxy implements RegistrationContract.View {

    /**
     * The class is static nested, so an action keeps no reference to the proxy, only the argument
     * it was built with. Its private constructor means only this proxy creates one.
     */
    static final class SetBusyAction implements ViewProxy.ViewListener {
        /**
         * The flag is captured by value when setBusy is called. A later setBusy(false) does not
         * change an action already built with true; it becomes a second, separate action.
         */
        private final boolean busy;

        private SetBusyAction(boolean busy) {
            this.busy = busy;
        }

        /**
         * The cast throws ClassCastException if the object handed in is not a
         * RegistrationContract.View, and every action in this class relies on the same cast.
         */
        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setBusy(this.busy);
        }

        @Override
        public final int getId() {
            return 0;
        }

        /**
         * Reported as false. Of the nine boolean setters in this proxy, only setFieldsEnabled
         * answers true.
         */
        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Same shape as SetBusyAction: the boolean from setChecked is copied in at call time and
     * passed unchanged to setChecked when the action runs.
     */
    static final class SetCheckedAction implements ViewProxy.ViewListener {
        private final boolean checked;

        private SetCheckedAction(boolean busy) {
            this.checked = busy;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setChecked(this.checked);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * The action carries no state, so each showNextStep call builds a fresh but identical action.
     * Two calls still reach addCallback twice.
     */
    static final class ShowNextStepAction implements ViewProxy.ViewListener {
        private ShowNextStepAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showNextStep();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Holds the setEnabled flag. SetSubmitEnabledAction and SetFieldsEnabledAction call different
     * View methods, and the latter answers isRetained true.
     */
    static final class SetEnabledAction implements ViewProxy.ViewListener {
        private final boolean enabled;

        private SetEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setEnabled(this.enabled);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Each setVisible call creates a new action, even when the value equals the previous one;
     * nothing here drops repeated values.
     */
    static final class SetVisibleAction implements ViewProxy.ViewListener {
        private final boolean visible;

        private SetVisibleAction(boolean enabled) {
            this.visible = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setVisible(this.visible);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Stores the RegistrationData reference itself, not a copy. Because that class has public
     * mutable fields, any edits made to the object after showUserData and before the action runs
     * are what the view receives.
     */
    static final class ShowUserDataAction implements ViewProxy.ViewListener {
        private final RegistrationData userData;

        private ShowUserDataAction(RegistrationData enabled) {
            this.userData = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showUserData(this.userData);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    static final class ShowRegistrationDataAction implements ViewProxy.ViewListener {
        private final RegistrationData data;

        /**
         * A null argument is stored as it is and passed through as null to showRegistrationData;
         * nothing in the proxy checks it.
         */
        private ShowRegistrationDataAction(RegistrationData enabled) {
            this.data = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showRegistrationData(this.data);
        }

        @Override
        public final int getId() {
            return 0;
        }

        /**
         * Answers true, unlike ShowUserDataAction, which carries the same RegistrationData payload
         * but answers false.
         */
        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * Stateless like ShowNextStepAction. It answers isRetained false, whereas showProgress and
     * showError, the other argument-free display calls, answer true.
     */
    static final class ShowDialogAction implements ViewProxy.ViewListener {
        private ShowDialogAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showDialog();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    static final class ShowProgressAction implements ViewProxy.ViewListener {
        private ShowProgressAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showProgress();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * finish is only recorded like any other call. The proxy itself ends nothing; the effect
     * happens when the action runs on a real view.
     */
    static final class FinishAction implements ViewProxy.ViewListener {
        private FinishAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).finish();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * showError takes no arguments. The variant with title and message resources is
     * ShowErrorMessageAction further down, which answers isRetained false.
     */
    static final class ShowErrorAction implements ViewProxy.ViewListener {
        private ShowErrorAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showError();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * Answers true, like the ClearFieldsAction, RefreshAction and ResetAction that follow, so
     * these four argument-free actions share the same flag value.
     */
    static final class HideKeyboardAction implements ViewProxy.ViewListener {
        private HideKeyboardAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).hideKeyboard();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    static final class ClearFieldsAction implements ViewProxy.ViewListener {
        private ClearFieldsAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).clearFields();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    static final class RefreshAction implements ViewProxy.ViewListener {
        private RefreshAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).refresh();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * reset and refresh are separate View methods with separate actions; the proxy does not treat
     * one as implying the other.
     */
    static final class ResetAction implements ViewProxy.ViewListener {
        private ResetAction() {
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).reset();
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * Holds the setSubmitEnabled flag. Unlike SetFieldsEnabledAction, which also wraps a plain
     * boolean, this action answers isRetained false.
     */
    static final class SetSubmitEnabledAction implements ViewProxy.ViewListener {
        private final boolean enabled;

        private SetSubmitEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setSubmitEnabled(this.enabled);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    static final class ShowMessageAction implements ViewProxy.ViewListener {
        private final int messageRes;

        private ShowMessageAction(int messageRes) {
            this.messageRes = messageRes;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showMessage(this.messageRes);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    static final class ShowErrorMessageAction implements ViewProxy.ViewListener {
        private final int messageRes;
        private final int titleRes;

        /**
         * The constructor takes the title first, then the message, matching the order of
         * showErrorMessage. So showErrorMessage(a, b) builds titleRes = a and messageRes = b, and
         * the action later calls showErrorMessage(a, b).
         */
        private ShowErrorMessageAction(int titleRes, int messageRes) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).showErrorMessage(this.titleRes, this.messageRes);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Holds the setPending flag. Like most of the boolean actions, it answers isRetained false.
     */
    static final class SetPendingAction implements ViewProxy.ViewListener {
        private final boolean pending;

        private SetPendingAction(boolean pending) {
            this.pending = pending;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setPending(this.pending);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Holds the setValid flag, captured at call time like the other boolean actions, so toggling
     * true then false yields two actions with their own values.
     */
    static final class SetValidAction implements ViewProxy.ViewListener {
        private final boolean valid;

        private SetValidAction(boolean valid) {
            this.valid = valid;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setValid(this.valid);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    static final class SetFieldsEnabledAction implements ViewProxy.ViewListener {
        private final boolean enabled;

        private SetFieldsEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setFieldsEnabled(this.enabled);
        }

        @Override
        public final int getId() {
            return 0;
        }

        /**
         * This is the only action carrying a boolean that answers true.
         */
        @Override
        public final boolean isRetained() {
            return true;
        }
    }

    /**
     * Holds the setLoading flag. setLoading, setBusy and setPending each get their own action
     * type, and none of them are merged.
     */
    static final class SetLoadingAction implements ViewProxy.ViewListener {
        private final boolean loading;

        private SetLoadingAction(boolean loading) {
            this.loading = loading;
        }

        @Override
        public final void onViewChanged(Object view) {
            ((RegistrationContract.View) view).setLoading(this.loading);
        }

        @Override
        public final int getId() {
            return 0;
        }

        @Override
        public final boolean isRetained() {
            return false;
        }
    }

    /**
     * Returns the proxy itself, so a caller asking for a ProfileView gets this recorder rather
     * than an on-screen view.
     */
    @Override
    public final ProfileView createView() {
        return this;
    }

    /**
     * None of the methods below check their arguments, so a null RegistrationData or any int value
     * reaches the action untouched.
     */
    @Override
    public final void showMessage(int userData) {
        addCallback(new ShowMessageAction(userData));
    }

    /**
     * The reference is passed straight through, so ShowUserDataAction later hands the same object,
     * with whatever fields it holds by then, to the view.
     */
    @Override
    public final void showUserData(RegistrationData messageRes) {
        addCallback(new ShowUserDataAction(messageRes));
    }

    @Override
    public final void showRegistrationData(RegistrationData messageRes) {
        addCallback(new ShowRegistrationDataAction(messageRes));
    }

    @Override
    public final void hideKeyboard() {
        addCallback(new HideKeyboardAction());
    }

    @Override
    public final void showError() {
        addCallback(new ShowErrorAction());
    }

    @Override
    public final void showDialog() {
        addCallback(new ShowDialogAction());
    }

    /**
     * Calling setBusy(true) then setBusy(false) adds two actions, each with its own value. The
     * proxy keeps no current busy state to compare against.
     */
    @Override
    public final void setBusy(boolean busy) {
        addCallback(new SetBusyAction(busy));
    }

    @Override
    public final void setValid(boolean valid) {
        addCallback(new SetValidAction(valid));
    }

    @Override
    public final void setPending(boolean pending) {
        addCallback(new SetPendingAction(pending));
    }

    @Override
    public final void setEnabled(boolean enabled) {
        addCallback(new SetEnabledAction(enabled));
    }

    @Override
    public final void setVisible(boolean enabled) {
        addCallback(new SetVisibleAction(enabled));
    }

    @Override
    public final void showNextStep() {
        addCallback(new ShowNextStepAction());
    }

    @Override
    public final void setChecked(boolean checked) {
        addCallback(new SetCheckedAction(checked));
    }

    @Override
    public final void setLoading(boolean loading) {
        addCallback(new SetLoadingAction(loading));
    }

    @Override
    public final void showProgress() {
        addCallback(new ShowProgressAction());
    }

    @Override
    public final void clearFields() {
        addCallback(new ClearFieldsAction());
    }

    /**
     * Only a FinishAction is recorded. The proxy changes no state of its own and keeps accepting
     * further calls afterwards.
     */
    @Override
    public final void finish() {
        addCallback(new FinishAction());
    }

    /**
     * Argument order is kept: titleRes first, messageRes second, both passed on unchanged.
     */
    @Override
    public final void showErrorMessage(int titleRes, int messageRes) {
        addCallback(new ShowErrorMessageAction(titleRes, messageRes));
    }

    @Override
    public final void setSubmitEnabled(boolean enabled) {
        addCallback(new SetSubmitEnabledAction(enabled));
    }

    @Override
    public final void reset() {
        addCallback(new ResetAction());
    }

    @Override
    public final void refresh() {
        addCallback(new RefreshAction());
    }

    /**
     * Builds the one retained boolean action, SetFieldsEnabledAction, from the flag it is given.
     */
    @Override
    public final void setFieldsEnabled(boolean enabled) {
        addCallback(new SetFieldsEnabledAction(enabled));
    }
}
