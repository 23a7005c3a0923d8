/*
 * Requires at least six characters in the password field. When the form is prefilled, the password
 * row is hidden and this check passes whatever the field holds.
 */
package app.core;

import android.widget.EditText;

final class PasswordValidator extends FieldValidator
{

    @Override
    public final boolean isValid()
    {
        return fragment.prefilled || editText.getText().length() >= 6;
    }

    @Override
    protected final int getErrorResId()
    {
        return AppResources.StringRes2.passwords_length;
    }

    final RegistrationFragment2 fragment;

    PasswordValidator(RegistrationFragment2 registrationfragment2, EditText edittext)
    {
        super(edittext);
        fragment = registrationfragment2;
    }
}
