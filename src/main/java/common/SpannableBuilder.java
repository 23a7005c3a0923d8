package common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A spannable string builder that can append a piece of text together with a span that covers
 * just that piece.
 */
public class SpannableBuilder extends SpannableStringBuilder {

    /**
     * Appends text and sets span over it.
     */
    public SpannableBuilder append(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
