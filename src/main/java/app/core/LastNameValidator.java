/*
 * Requires the last name field to hold at least two characters, using the same rule as the first
 * name check.
 */
package app.core;

import android.text.TextUtils;
import android.widget.EditText;

final class LastNameValidator extends FieldValidator
{

    @Override
    public final boolean isValid()
    {
        return !TextUtils.isEmpty(editText.getText()) && editText.getText().length() >= 2;
    }

    @Override
    protected final int getErrorResId()
    {
        return AppResources.StringRes2.invalid_last_name;
    }

    final RegistrationFragment2 fragment;

    LastNameValidator(RegistrationFragment2 registrationfragment2, EditText edittext)
    {
        super(edittext);
        fragment = registrationfragment2;
    }
}
