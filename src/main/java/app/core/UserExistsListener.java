/*
 * Answers a user-existence check by emitting USER_EXISTS or USER_NOT_EXISTS on the provider's
 * resultSubject, with the provider id as the code.
 */
package app.core;

import app.core.LoginMessage.ResultType;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

public final class UserExistsListener implements ResultListener2 {
    final RegistrationProvider provider;

    public UserExistsListener(RegistrationProvider registrationProvider) {
        this.provider = registrationProvider;
    }

    @Override
    public final void onError(int i, Exception exception, String str) {
        // Any error is reported as LOGIN_FAILED with code 1, whatever the provider's own id.
        this.provider.resultSubject.onNext(new LoginMessage(ResultType.LOGIN_FAILED, 1));
    }

    @Override
    public final void onResult(int i, Object obj) {
        CheckUserExistResponse checkUserExistResponse = (CheckUserExistResponse) obj;
        // A null response, a null flag or false all count as not existing; only a Boolean true
        // gives USER_EXISTS.
        if (checkUserExistResponse == null || checkUserExistResponse.getExists() == null || !checkUserExistResponse.getExists().booleanValue()) {
            this.provider.resultSubject.onNext(new LoginMessage(ResultType.USER_NOT_EXISTS, this.provider.providerId));
        } else {
            this.provider.resultSubject.onNext(new LoginMessage(ResultType.USER_EXISTS, this.provider.providerId));
        }
    }
}
