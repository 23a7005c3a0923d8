/*
 * Package-private holder pairing a value with a drawable resource id, a title and a subtitle.
 */
package app.core;

import android.support.annotation.DrawableRes;

public final class PickerOption<T> {
    T value;

    @DrawableRes
    int iconRes;

    String title;

    String subtitle;
}
