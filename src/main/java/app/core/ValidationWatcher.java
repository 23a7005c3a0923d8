/*
 * Revalidates a field on each text change, so its error appears or clears as the user types or as
 * code sets the text. With a null validator, edits are ignored.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

final class ValidationWatcher
    implements TextWatcher
{

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(validator != null)
        {
            validator.validate2();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    private final FieldValidator validator;

    public ValidationWatcher(FieldValidator fieldvalidator)
    {
        validator = fieldvalidator;
    }
}
