/*
 * Handles a credential lookup result for the email login fragment. Only RETRIEVE_CREDETIAL_SUCCESS
 * with a null username acts: it fills the email and password inputs from the result's password and
 * accountName fields, then starts a login with those same two values. Every other status, or a
 * non-null username, does nothing.
 */
package app.core;

import com.dradatro.android.common.logincomponent.email.EmailLoginFragment;

final class CredentialResultConsumer implements Consumer3 {
    final EmailLoginFragment fragment;

    CredentialResultConsumer(EmailLoginFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void call(Object obj) {
        CredentialResult credentialResult = (CredentialResult) obj;
        switch (credentialResult.status) {
            case RETRIEVE_CREDETIAL_SUCCESS:
                if (credentialResult.username == null) {
                    this.fragment.binding.emailInput.setText(credentialResult.password);
                    this.fragment.binding.passwordInput.setText(credentialResult.accountName);
                    this.fragment.presenter.login(credentialResult.password, credentialResult.accountName);
                    break;
                }
                break;
        }
    }
}
