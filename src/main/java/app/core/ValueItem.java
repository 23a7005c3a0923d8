/*
 * Wraps an int as a list row; equals and hashCode use only that int, so items with equal values
 * are interchangeable.
 */
package app.core;

public final class ValueItem implements ListItem {
    public int value;

    public ValueItem(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ValueItem) {
            return ((ValueItem) obj).value == this.value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value;
    }
}
