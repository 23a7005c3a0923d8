package app.core;

import android.view.KeyEvent;
import android.widget.TextView;

final class EmailAdapterFactory$4 implements TextView.OnEditorActionListener {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$4(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME action 5 (IME_ACTION_NEXT) on the email field moves focus to the password field.
        if (actionId == 5) {
            this.factory.passwordInput.requestFocus();
            return false;
        }
        return false;
    }
}
