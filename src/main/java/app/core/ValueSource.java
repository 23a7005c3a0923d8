/*
 * Supplies the title, the CTA text resource id and the CTA visibility as Rx observables, any of
 * which may be null.
 */
package app.core;

import android.support.annotation.Nullable;

import rx.Observable;

public interface ValueSource {
    @Nullable
    Observable<String> getTitle();

    @Nullable
    Observable<Integer> getCtaTextRes();

    @Nullable
    Observable<Boolean> getCtaVisible();
}
