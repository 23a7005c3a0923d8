/*
 * Builds the page's presenter once per fragment and attaches it to each newly inflated view. User
 * input flows from the binding's click handlers and the text watcher into the presenter. The
 * presenter answers through the View methods, which only toggle errors, visibility, enabled state
 * and dialogs. The presenter outlives the view: detachView runs when the view goes and onDestroy
 * when the fragment goes.
 */
package com.dradatro.android.common.logincomponent.email;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.heartrate.pro.R;

import app.core.EmailLoginPresenter;
import app.core.FragmentEmailLoginBinding;
import app.core.LoginViewModel;

/**
 * Email login page of the newest login: email and password with a login button, and a
 * forgot-password mode that needs only the email. The layout's buttons call onLoginClicked and
 * onForgotPasswordClicked through the binding.
 */
public class EmailLoginFragment extends Fragment implements EmailLoginContract.View, TextWatcher {
    /**
     * Set in onCreateView; every View method reads it, so they all assume a view has been created.
     */
    public FragmentEmailLoginBinding binding;
    public EmailLoginPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so a recreated view keeps the same
        // presenter.
        presenter = new EmailLoginPresenter(new LoginViewModel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_login, container, false);
        binding = FragmentEmailLoginBinding.inflate(view, null);
        binding.setHandler(this);
        // Both inputs report to the same watcher, so an edit in either field calls
        // presenter.onCredentialsChanged once the edit is done.
        binding.emailInput.addTextChangedListener(this);
        binding.passwordInput.addTextChangedListener(this);
        // Attached last, after the binding and watchers exist, since the presenter may call View
        // methods that use them.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detached before super so the presenter lets go of this view while its widgets still
        // exist.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    public void onLoginClicked(View view) {
        // Both texts are read at click time and passed exactly as typed; checking them is left to
        // the presenter.
        presenter.login(binding.emailInput.getText().toString(), binding.passwordInput.getText().toString());
    }

    public void onForgotPasswordClicked(View view) {
        presenter.onForgotPasswordClicked();
    }

    /**
     * Back first leaves the forgot-password mode; false lets the host handle it.
     */
    public boolean onBackPressed() {
        return presenter.handleBack();
    }

    /**
     * Only afterTextChanged is used; the other two watcher hooks stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        presenter.onCredentialsChanged();
    }

    @Override
    public void clearErrors() {
        binding.emailLayout.setError(null);
        binding.passwordLayout.setError(null);
    }

    @Override
    public void disableInputs() {
        // disableInputs does not touch the progress; hideProgress is what enables these four
        // widgets again.
        binding.emailInput.setEnabled(false);
        binding.passwordInput.setEnabled(false);
        binding.loginButton.setEnabled(false);
        binding.forgotPasswordButton.setEnabled(false);
    }

    @Override
    public void showProgress() {
        binding.progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a request: the progress goes and the inputs take input again.
     */
    @Override
    public void hideProgress() {
        binding.progressContainer.setVisibility(View.GONE);
        binding.emailInput.setEnabled(true);
        binding.passwordInput.setEnabled(true);
        binding.loginButton.setEnabled(true);
        binding.forgotPasswordButton.setEnabled(true);
    }

    @Override
    public void showError(int titleResId, int messageResId) {
        // A null listener on the OK button just dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(titleResId).setMessage(messageResId).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void showResetPasswordMessage(int messageResId) {
        new AlertDialog.Builder(getActivity()).setMessage(messageResId).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void showInvalidEmail() {
        binding.emailLayout.setError(getString(R.string.invalid_email));
    }

    /**
     * The forgot-password mode asks only for the email.
     */
    @Override
    public void showResetPasswordForm() {
        binding.passwordLayout.setVisibility(View.GONE);
        binding.forgotPasswordButton.setVisibility(View.GONE);
    }

    @Override
    public void hideResetPasswordForm() {
        binding.passwordLayout.setVisibility(View.VISIBLE);
        binding.forgotPasswordButton.setVisibility(View.VISIBLE);
    }

    /**
     * An edit of the credentials offers the forgot-password button again.
     */
    @Override
    public void showLoginForm() {
        // Unlike hideResetPasswordForm, this leaves the password field's visibility unchanged.
        binding.forgotPasswordButton.setVisibility(View.VISIBLE);
    }

    /**
     * The login is done: the hosting screen ends with RESULT_OK.
     */
    @Override
    public void onLoginSucceeded() {
        // The result is set before finish so the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
