/*
 * Accepts the email field only when its whole text matches the shared email pattern; matches()
 * fails on a partial match, so extra text around a valid address is rejected.
 */
package app.core;

import android.widget.AutoCompleteTextView;

final class EmailValidator extends FieldValidator
{

    @Override
    public final boolean isValid()
    {
        return EmailPatterns.EMAIL.matcher(editText.getText()).matches();
    }

    @Override
    protected final int getErrorResId()
    {
        return AppResources.StringRes2.invalid_email;
    }

    final RegistrationFragment2 fragment;

    EmailValidator(RegistrationFragment2 registrationfragment2, AutoCompleteTextView autocompletetextview)
    {
        super(autocompletetextview);
        fragment = registrationfragment2;
    }
}
