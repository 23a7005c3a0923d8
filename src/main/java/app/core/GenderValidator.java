/*
 * Passes once a gender has been chosen, which is when the fragment's gender code is no longer 0.
 */
package app.core;

import android.widget.EditText;

final class GenderValidator extends FieldValidator
{

    @Override
    public final boolean isValid()
    {
        return fragment.gender != 0;
    }

    @Override
    protected final int getErrorResId()
    {
        return AppResources.StringRes2.please_select_gender;
    }

    final RegistrationFragment2 fragment;

    GenderValidator(RegistrationFragment2 registrationfragment2, EditText edittext)
    {
        super(edittext);
        fragment = registrationfragment2;
    }
}
