/*
 * Shows a companion view only while an edit field holds text, and removes it as soon as the field
 * is emptied.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class ClearButtonWatcher
    implements TextWatcher
{

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        if(clearButton != null)
        {
            // 0 and 8 are View.VISIBLE and View.GONE, so an empty field takes the view out of the
            // layout rather than just hiding it.
            clearButton.setVisibility(editable.toString().length() != 0 ? 0 : 8);
        }
    }

    private final View clearButton;

    public ClearButtonWatcher(EditText edittext, View view)
    {
        clearButton = view;
        // Applies the rule once to the current text, so the view starts in the right state before
        // any edit.
        afterTextChanged(edittext.getText());
    }
}
