package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Email login page of the login pager, with a forgot-password mode that needs only the email.
 * It also makes the adapter that offers the device's account emails to an email field. The
 * listeners of the page are the EmailAdapterFactory$n classes beside this file.
 */
public class EmailAdapterFactory extends Fragment {
    /**
     * Receives what the user submits on this page.
     */
    public interface LoginListener {
        void onLogin(String email, String password);

        void onForgotPassword(String email);
    }

    /**
     * Implemented by the hosting activity, which shows progress while a submit is running.
     */
    public interface ProgressCallbacks {
        void showProgress();

        void hideProgress();
    }

    /**
     * Clears the error of its field as soon as the text changes.
     */
    public class EditTextWatcher implements TextWatcher {
        private final EditText editText;

        public EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editText.setError(null);
        }
    }

    public LoginListener listener;
    AutoCompleteTextView emailInput;
    EditText passwordInput;
    /**
     * Shows the password while pressed; hidden in forgot-password mode.
     */
    View forgotPasswordButton;
    Button loginButton;
    /**
     * Switches between login and forgot-password mode.
     */
    Button secondaryButton;
    boolean forgotPasswordMode = false;
    /**
     * True while in forgot-password mode, so back returns to the login mode first.
     */
    public boolean canGoBack = false;

    /**
     * Offers the names of the device accounts that are email addresses.
     */
    public static ArrayAdapter<String> create(Context context) {
        final Account[] accounts = AccountManager.get(context).getAccounts();
        final List<String> emails = new ArrayList<>();
        for (Account account : accounts) {
            if (EmailPatterns.EMAIL.matcher(account.name).matches() && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, emails);
    }

    static boolean isValidEmail(CharSequence email) {
        return email != null && EmailPatterns.EMAIL.matcher(email).matches();
    }

    static boolean isValidPassword(CharSequence password) {
        // the 6 character minimum of the registration form
        return password != null && password.length() >= 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login_email, container, false);
        emailInput = (AutoCompleteTextView) view.findViewById(R.id.login_email);
        passwordInput = (EditText) view.findViewById(R.id.login_password);
        forgotPasswordButton = view.findViewById(R.id.login_show_password);
        loginButton = (Button) view.findViewById(R.id.login_button);
        secondaryButton = (Button) view.findViewById(R.id.login_forgot_password);

        emailInput.setAdapter(create(getActivity()));
        emailInput.addTextChangedListener(new EditTextWatcher(emailInput));
        emailInput.setOnEditorActionListener(new EmailAdapterFactory$4(this));
        passwordInput.addTextChangedListener(new EmailAdapterFactory$1(this, passwordInput));
        passwordInput.setOnEditorActionListener(new EmailAdapterFactory$2(this));
        forgotPasswordButton.setOnTouchListener(new EmailAdapterFactory$3(this));
        secondaryButton.setOnClickListener(new EmailAdapterFactory$5(this));
        loginButton.setOnClickListener(new EmailAdapterFactory$6(this));
        return view;
    }

    /**
     * Hides the keyboard and shows the host's progress before the listener gets the input.
     */
    final void submit() {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        if (getActivity() instanceof ProgressCallbacks) {
            ((ProgressCallbacks) getActivity()).showProgress();
        }
    }

    final void onForgotPasswordModeChanged() {
        canGoBack = forgotPasswordMode;
    }

    /**
     * Leaves forgot-password mode.
     */
    public final void goToPreviousPage() {
        new EmailAdapterFactory$8(this).run();
    }
}
