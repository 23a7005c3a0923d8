/*
 * Requires the first name field to hold at least two characters; the isEmpty test also guards
 * against a null text before the length is read.
 */
package app.core;

import android.text.TextUtils;
import android.widget.EditText;

final class FirstNameValidator extends FieldValidator
{

    @Override
    public final boolean isValid()
    {
        return !TextUtils.isEmpty(editText.getText()) && editText.getText().length() >= 2;
    }

    @Override
    protected final int getErrorResId()
    {
        return AppResources.StringRes2.invalid_first_name;
    }

    final RegistrationFragment2 fragment;

    FirstNameValidator(RegistrationFragment2 registrationfragment2, EditText edittext)
    {
        super(edittext);
        fragment = registrationfragment2;
    }
}
