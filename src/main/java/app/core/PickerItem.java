/*
 * Immutable record of a picker entry: name, subtitle, key, value, description and icon.
 */
package app.core;

import android.graphics.drawable.Drawable;

public final class PickerItem {

    public final String name;

    public final String subtitle;

    public final String key;

    public final String value;

    public final String description;

    public final Drawable icon;

    /**
     * The argument order puts description before value, unlike the field order.
     */
    public PickerItem(final String name, final String subtitle, final String key, final String description, final String value, final Drawable icon) {
        this.name = name;
        this.subtitle = subtitle;
        this.key = key;
        this.value = value;
        this.description = description;
        this.icon = icon;
    }

    /**
     * Holds the same six fields as public mutable fields and declares no methods.
     */
    public static final class Builder {
        public String name;
        public String subtitle;
        public String key;
        public String value;
        public String description;
        public Drawable icon;
    }
}
