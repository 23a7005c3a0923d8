/*
 * Keeps the parent's icon tinting. The first time the field loses focus, it validates the field
 * once and then attaches a watcher that revalidates on every edit, so errors appear only after the
 * user has left the field.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

final class FocusValidationListener extends FocusColorListener
{

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        super.onFocusChange(view, flag);
        if(!flag && firstFocus)
        {
            // Clearing the flag ensures only one ValidationWatcher is ever added to the field.
            firstFocus = false;
            validator.validate2();
            validator.editText.addTextChangedListener(new ValidationWatcher(validator));
        }
    }

    FieldValidator validator;
    boolean firstFocus;

    public FocusValidationListener(FieldValidator fieldvalidator)
    {
        this(fieldvalidator, null);
    }

    public FocusValidationListener(FieldValidator fieldvalidator, ImageView imageview)
    {
        super(imageview);
        firstFocus = true;
        validator = fieldvalidator;
    }
}
