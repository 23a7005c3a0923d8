/*
 * Checks that a birthday has been chosen and lies more than 13 years before now. It reads the
 * epoch-millisecond value stored on the registration fragment, and a null or zero value counts as
 * not set and fails.
 */
package app.core;

import android.widget.EditText;

import java.util.Calendar;

final class BirthdayValidator extends FieldValidator
{

    @Override
    public final boolean isValid()
    {
        boolean valid = false;
        if(fragment.birthdayMillis != null)
        {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(fragment.birthdayMillis.longValue());
            Calendar latestAllowed = Calendar.getInstance();
            // The birthday must be strictly before this moment: someone born one day short of 13
            // years ago fails, while someone born 13 years and one day ago passes.
            latestAllowed.add(Calendar.YEAR, -13);
            boolean isSet;
            if(fragment.birthdayMillis.longValue() != 0L)
            {
                isSet = true;
            } else
            {
                isSet = false;
            }
            valid = isSet;
            if(isSet)
            {
                valid = birthday.before(latestAllowed);
            }
        }
        return valid;
    }

    @Override
    protected final int getErrorResId()
    {
        return AppResources.StringRes2.wrong_birthday;
    }

    final RegistrationFragment2 fragment;

    BirthdayValidator(RegistrationFragment2 registrationfragment2, EditText edittext)
    {
        super(edittext);
        fragment = registrationfragment2;
    }
}
