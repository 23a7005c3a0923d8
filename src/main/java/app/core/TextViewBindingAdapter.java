package app.core;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Sets text from a binding. Text equal to what the view already shows is not set again, so the
 * cursor and selection of an edit text stay where they are.
 */
public final class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
