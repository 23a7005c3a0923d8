package app.core;

import android.text.Editable;
import android.widget.EditText;

final class EmailAdapterFactory$1 extends EmailAdapterFactory.EditTextWatcher {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$1(EmailAdapterFactory emailAdapterFactory, EditText editText) {
        emailAdapterFactory.super(editText);
        this.factory = emailAdapterFactory;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // After the base watcher runs, any edit shows the forgot-password button again (0 is
        // View.VISIBLE).
        super.afterTextChanged(s);
        if (this.factory.forgotPasswordButton != null) {
            this.factory.forgotPasswordButton.setVisibility(0);
        }
    }
}
