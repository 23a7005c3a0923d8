package app.core;

import android.support.annotation.Nullable;

/**
 * Every getter may return null, so callers must check the result before using it.
 */
public interface ValueSource {
    @Nullable
    Observable2<String> getTitle();

    @Nullable
    Observable2<Integer> getCtaTextRes();

    @Nullable
    Observable2<Boolean> getCtaVisible();
}
