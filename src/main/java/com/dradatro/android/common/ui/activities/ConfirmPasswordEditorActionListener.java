package com.dradatro.android.common.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * The keyboard's done action in the confirm password field goes on to the next registration step.
 */
final class ConfirmPasswordEditorActionListener implements TextView.OnEditorActionListener
{
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
        {
            ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel().next.Invoke(view);
            return true;
        }
        return false;
    }
}
