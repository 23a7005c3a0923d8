package app.core;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

final class EmailAdapterFactory$3 implements View.OnTouchListener {
    final EmailAdapterFactory factory;

    EmailAdapterFactory$3(EmailAdapterFactory emailAdapterFactory) {
        this.factory = emailAdapterFactory;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The password stays unmasked only while pressed. ACTION_DOWN (0) removes the mask and
        // ACTION_UP (1) or ACTION_CANCEL (3) restores it.
        if (event.getAction() == 0) {
            this.factory.passwordInput.setTransformationMethod(null);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            this.factory.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Keeps the cursor at the end after the mask changes.
        this.factory.passwordInput.setSelection(this.factory.passwordInput.getText().length());
        // Returning true consumes the touch, so no click reaches the view.
        return true;
    }
}
