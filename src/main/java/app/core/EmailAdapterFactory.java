/*
 * A login form fragment that checks an email and a password on the device and hands valid input to
 * its LoginListener. The same form switches in place to a forgot-password form that needs only the
 * email. onCreateView finds the views and wires each field and button to one of the static nested
 * listeners, which reach back into the fragment's package-private view fields and mode flag. The
 * two Runnables EnterForgotPasswordMode and EnterLoginMode are the only code that changes
 * forgotPasswordMode: they fade the password row out or back, move the buttons and relabel them,
 * and canGoBack follows the flag. The view fields exist only after onCreateView, and submissions
 * reach no one until the host sets listener.
 */
package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Email login page of the login pager, with a forgot-password mode that needs only the email.
 * It also makes the adapter that offers the device's account emails to an email field. The
 * listeners of the page are the classes nested in it.
 */
public class EmailAdapterFactory extends Fragment {
    /**
     * Receives what the user submits on this page.
     */
    public interface LoginListener {
        /**
         * Called by the login button only after both checks pass, and by the password field's done
         * action with the text as typed.
         */
        void onLogin(String email, String password);

        /**
         * Called only in forgot-password mode, and only after the email passes isValidEmail.
         */
        void onForgotPassword(String email);
    }

    /**
     * Implemented by the hosting activity, which shows progress while a submit is running.
     */
    public interface ProgressCallbacks {
        /**
         * Called by submit, and only when the hosting activity implements this interface.
         */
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
            // Any edit removes the error set by a failed login-button check, so the error stays
            // only until the user types again.
            editText.setError(null);
        }
    }

    /**
     * Set by the host; while null, the login button and the done action do nothing, not even show
     * errors.
     */
    public LoginListener listener;
    AutoCompleteTextView emailInput;
    EditText passwordInput;
    /**
     * Shows the password while pressed; hidden in forgot-password mode.
     */
    View showPasswordButton;
    Button loginButton;
    /**
     * Switches between login and forgot-password mode.
     */
    Button secondaryButton;
    /**
     * Read by the button listeners to choose between the two submits and the two mode switches.
     */
    boolean forgotPasswordMode = false;
    /**
     * True while in forgot-password mode, so back returns to the login mode first.
     */
    public boolean canGoBack = false;

    /**
     * Offers the names of the device accounts that are email addresses.
     */
    public static ArrayAdapter<String> create(Context context) {
        // Each account name is matched against the email pattern, and a name already added is
        // skipped. Two accounts of different types with the same address give one entry.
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
        // Null fails here instead of reaching the matcher.
        return email != null && EmailPatterns.EMAIL.matcher(email).matches();
    }

    /**
     * Counts characters only: "abcdef" (6) passes and "abc12" (5) fails.
     */
    static boolean isValidPassword(CharSequence password) {
        // the 6 character minimum of the registration form
        return password != null && password.length() >= 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts and ids need this layout to hold an AutoCompleteTextView, an EditText and two
        // Buttons under these ids.
        final View view = inflater.inflate(R.layout.fragment_login_email, container, false);
        emailInput = (AutoCompleteTextView) view.findViewById(R.id.login_email);
        passwordInput = (EditText) view.findViewById(R.id.login_password);
        showPasswordButton = view.findViewById(R.id.login_show_password);
        loginButton = (Button) view.findViewById(R.id.login_button);
        secondaryButton = (Button) view.findViewById(R.id.login_forgot_password);

        // A new adapter of account emails is built each time the view is created.
        emailInput.setAdapter(create(getActivity()));
        emailInput.addTextChangedListener(new EditTextWatcher(emailInput));
        emailInput.setOnEditorActionListener(new EmailNextListener(this));
        // PasswordWatcher clears the error like the email watcher and also shows the show-password
        // button again.
        passwordInput.addTextChangedListener(new PasswordWatcher(this, passwordInput));
        passwordInput.setOnEditorActionListener(new PasswordDoneListener(this));
        showPasswordButton.setOnTouchListener(new ShowPasswordTouchListener(this));
        secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        return view;
    }

    /**
     * Hides the keyboard and shows the host's progress before the listener gets the input.
     */
    final void submit() {
        // The keyboard is hidden through the email field's window token; this needs the fragment
        // to be attached, since getActivity is used without a check.
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        if (getActivity() instanceof ProgressCallbacks) {
            ((ProgressCallbacks) getActivity()).showProgress();
        }
    }

    final void onForgotPasswordModeChanged() {
        // Must run after the flag changes, because it copies the current value.
        canGoBack = forgotPasswordMode;
    }

    /**
     * Leaves forgot-password mode.
     */
    public final void goToPreviousPage() {
        // Runs the switch on the calling thread, unlike the secondary button, so call it from the
        // main thread after onCreateView.
        new EnterLoginMode(this).run();
    }

    static final class PasswordWatcher extends EmailAdapterFactory.EditTextWatcher {
        final EmailAdapterFactory factory;

        PasswordWatcher(EmailAdapterFactory emailAdapterFactory, EditText editText) {
            // EditTextWatcher is an inner class, so its constructor has to be called on a fragment
            // instance with this qualified super call.
            emailAdapterFactory.super(editText);
            this.factory = emailAdapterFactory;
        }

        @Override
        public final void afterTextChanged(Editable s) {
            // After the base watcher runs, any edit shows the show-password button again.
            super.afterTextChanged(s);
            if (this.factory.showPasswordButton != null) {
                this.factory.showPasswordButton.setVisibility(View.VISIBLE);
            }
        }
    }

    static final class PasswordDoneListener implements TextView.OnEditorActionListener {
        final EmailAdapterFactory factory;

        PasswordDoneListener(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_DONE is handled, and only with a listener set. Returning
            // false lets the default editor action run too.
            if (actionId != EditorInfo.IME_ACTION_DONE || this.factory.listener == null) {
                // Returning false leaves the default handling of the editor action in place.
                return false;
            }
            this.factory.listener.onLogin(this.factory.emailInput.getText().toString(),
                    this.factory.passwordInput.getText().toString());
            return false;
        }
    }

    static final class ShowPasswordTouchListener implements View.OnTouchListener {
        final EmailAdapterFactory factory;

        ShowPasswordTouchListener(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The password stays unmasked only while pressed. ACTION_DOWN removes the mask and
            // ACTION_UP or ACTION_CANCEL restores it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // With no transformation method the password is drawn as plain text.
                this.factory.passwordInput.setTransformationMethod(null);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.factory.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            }
            // Puts the caret after the last character on every touch event; for a 7-character
            // password the selection is set to 7.
            this.factory.passwordInput.setSelection(this.factory.passwordInput.getText().length());
            // The touch is consumed, so the button gets no click handling of its own.
            return true;
        }
    }

    static final class EmailNextListener implements TextView.OnEditorActionListener {
        final EmailAdapterFactory factory;

        EmailNextListener(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_ACTION_NEXT on the email field moves focus to the password field.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Returning false after moving focus lets the default next action run too.
                this.factory.passwordInput.requestFocus();
                return false;
            }
            return false;
        }
    }

    static final class SecondaryButtonClickListener implements View.OnClickListener {
        final EmailAdapterFactory factory;

        SecondaryButtonClickListener(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        @Override
        public final void onClick(View v) {
            if (this.factory.forgotPasswordMode) {
                // runOnUiThread runs the switch at once when called on the main thread, as click
                // handlers are.
                this.factory.getActivity().runOnUiThread(new EnterLoginMode(this.factory));
                return;
            }
            this.factory.getActivity().runOnUiThread(new EnterForgotPasswordMode(this.factory));
        }
    }

    static final class LoginButtonClickListener implements View.OnClickListener {
        final EmailAdapterFactory factory;

        LoginButtonClickListener(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        @Override
        public final void onClick(View v) {
            // Both checks run before the listener check, but their results are used only when a
            // listener is set.
            boolean emailValid = EmailAdapterFactory.isValidEmail(this.factory.emailInput.getText());
            boolean passwordValid = EmailAdapterFactory.isValidPassword(this.factory.passwordInput.getText());
            if (this.factory.listener == null) {
                return;
            }
            // In forgot-password mode the password is ignored, so an empty password still lets the
            // request go.
            if (this.factory.forgotPasswordMode) {
                if (emailValid) {
                    this.factory.submit();
                    this.factory.listener.onForgotPassword(this.factory.emailInput.getText().toString());
                    return;
                }
                this.factory.emailInput.requestFocus();
                this.factory.emailInput.setError(this.factory.getActivity().getString(AppResources.StringRes2.error_invalid_email));
            } else if (emailValid && passwordValid) {
                this.factory.submit();
                this.factory.listener.onLogin(this.factory.emailInput.getText().toString(),
                        this.factory.passwordInput.getText().toString());
            } else {
                // These two checks are independent, so both fields can show an error at once.
                if (!emailValid) {
                    this.factory.emailInput.requestFocus();
                    this.factory.emailInput.setError(this.factory.getActivity().getString(AppResources.StringRes2.error_invalid_email));
                }
                if (!passwordValid) {
                    // Runs after the email check, so when both are invalid, focus ends on the password
                    // field.
                    this.factory.passwordInput.requestFocus();
                    this.factory.passwordInput.setError(this.factory.getActivity().getString(AppResources.StringRes2.passwords_length));
                    // Hidden while the password error is shown; PasswordWatcher shows it again on
                    // the next edit.
                    if (this.factory.showPasswordButton != null) {
                        this.factory.showPasswordButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    static final class EnterForgotPasswordMode implements Runnable {
        final EmailAdapterFactory factory;

        EnterForgotPasswordMode(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        // Switches the form into forgot-password mode.
        @Override
        public final void run() {
            // The flag is set before onForgotPasswordModeChanged so that canGoBack becomes true.
            this.factory.forgotPasswordMode = true;
            this.factory.onForgotPasswordModeChanged();
            this.factory.emailInput.setError(null);
            this.factory.passwordInput.setError(null);

            // From API 14 the password row fades to transparent and the buttons slide up over it.
            // Older versions remove the views with GONE and have no animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.factory.showPasswordButton.animate().alpha(0.0f).setDuration(250).start();
                this.factory.passwordInput.animate().alpha(0.0f).setDuration(250).start();
                // Moves the login button by the difference of the two tops. With the password
                // field at 200 and the button at 300, it moves by -100, onto the password row. The
                // next line moves the secondary button onto the login button's old place in the
                // same way.
                this.factory.loginButton.animate().translationY(this.factory.passwordInput.getTop() - this.factory.loginButton.getTop()).setDuration(250).start();
                this.factory.secondaryButton.animate().translationY(this.factory.loginButton.getTop() - this.factory.secondaryButton.getTop()).setDuration(250).start();
            } else {
                this.factory.passwordInput.setVisibility(View.GONE);
                this.factory.showPasswordButton.setVisibility(View.GONE);
            }

            // Keeps focus navigation off the button that is no longer visible.
            this.factory.showPasswordButton.setFocusable(false);
            // The login button now sends the forgot-password request, and the secondary button
            // cancels back to login mode.
            this.factory.loginButton.setText(AppResources.StringRes2.forgot_password_screen_button);
            this.factory.secondaryButton.setText(AppResources.StringRes2.cancel);
        }
    }

    public static final class EnterLoginMode implements Runnable {
        final EmailAdapterFactory factory;

        public EnterLoginMode(EmailAdapterFactory emailAdapterFactory) {
            this.factory = emailAdapterFactory;
        }

        // Switches the form back into login mode.
        @Override
        public final void run() {
            // canGoBack is updated only on an actual change out of forgot-password mode; otherwise
            // the flag is just kept false.
            if (this.factory.forgotPasswordMode) {
                this.factory.forgotPasswordMode = false;
                this.factory.onForgotPasswordModeChanged();
            } else {
                this.factory.forgotPasswordMode = false;
            }
            this.factory.emailInput.setError(null);
            this.factory.passwordInput.setError(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.factory.showPasswordButton.animate().alpha(1.0f).setDuration(250).start();
                this.factory.passwordInput.animate().alpha(1.0f).setDuration(250).start();
                // A translation of zero puts both buttons back at their layout positions.
                this.factory.loginButton.animate().translationY(0.0f).setDuration(250).start();
                this.factory.secondaryButton.animate().translationY(0.0f).setDuration(250).start();
            } else {
                // Below API 14, the views hidden with GONE are made visible again.
                this.factory.passwordInput.setVisibility(View.VISIBLE);
                this.factory.showPasswordButton.setVisibility(View.VISIBLE);
            }

            // The show-password button is focusable again, now that it is visible.
            this.factory.showPasswordButton.setFocusable(true);
            this.factory.loginButton.setText(AppResources.StringRes2.login);
            this.factory.secondaryButton.setText(AppResources.StringRes2.forgot_password_button_text);
        }
    }
}
