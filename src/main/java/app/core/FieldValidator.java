/*
 * Base for per-field checks: subclasses supply the rule and an error string resource, and
 * validate2 runs the rule and then shows or clears the error on the bound field.
 */
package app.core;

import android.support.annotation.StringRes;
import android.widget.EditText;

abstract class FieldValidator
{

    public FieldValidator(EditText edittext)
    {
        editText = edittext;
    }

    public final boolean validate2()
    {
        if(isValid())
        {
            editText.setError(null);
            return true;
        } else
        {
            editText.setError(editText.getContext().getString(getErrorResId()));
            return false;
        }
    }

    protected abstract boolean isValid();

    @StringRes
    protected abstract int getErrorResId();

    public EditText editText;
}
