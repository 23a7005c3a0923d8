package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

final class EmailAdapterFactory$2 implements TextView.OnEditorActionListener {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$2(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME action 6 (IME_ACTION_DONE) is handled, and only with a listener set. Returning
        // false lets the default editor action run too.
        if (actionId != 6 || this.factory.listener == null) {
            return false;
        }
        EmailAdapterFactory.LoginListener loginListener = this.factory.listener;
        loginListener.onLogin(this.factory.emailInput.getText().toString(),
                this.factory.passwordInput.getText().toString());
        return false;
    }
}
