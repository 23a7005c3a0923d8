/*
 * Runnable that opens the soft keyboard for the given field when it runs. It skips the call when
 * the fragment has no activity or the activity is finishing; flags of 0 request a plain show.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {
    final BaseFragment fragment;
    final View view;

    public ShowKeyboardTask(BaseFragment baseFragment, EditText editText) {
        this.fragment = baseFragment;
        this.view = editText;
    }

    @Override
    public final void run() {
        Activity activity = this.fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(this.view, 0);
        }
    }
}
