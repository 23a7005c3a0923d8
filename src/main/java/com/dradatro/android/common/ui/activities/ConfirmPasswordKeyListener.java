package com.dradatro.android.common.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * The enter key in the confirm password field goes on to the next registration step.
 */
final class ConfirmPasswordKeyListener implements View.OnKeyListener
{
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
        {
            ViewModel.getInstance().getRegistrationViewModel().getRegistration1ViewModel().next.Invoke(view);
            return true;
        }
        return false;
    }
}
