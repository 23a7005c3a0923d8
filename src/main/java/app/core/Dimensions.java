/*
 * Immutable width-and-height pair with value equality. Both sides must be strictly positive.
 */
package app.core;

public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        // Zero or a negative value in either dimension throws IllegalArgumentException; for
        // example 0x10 is rejected.
        boolean valid = width > 0;
        if(!valid) throw new IllegalArgumentException();

        valid = height > 0;
        if(!valid) throw new IllegalArgumentException();

        this.width = width;
        this.height = height;
    }

    public final int hashCode() {
        // Worked example: 2x3 hashes to 31 * (2 + 31) + 3 = 1026.
        return 31 * (width + 31) + height;
    }

    public final boolean equals(Object other) {
        if(other == this) return true;
        if(!(other instanceof Dimensions)) return false;

        Dimensions otherDimensions = (Dimensions)other;
        return width == otherDimensions.width && height == otherDimensions.height;
    }

    public final String toString() {
        // A null Locale applies no localization, so 2x3 always formats as "2x3".
        return String.format(null, "%dx%d", new Object[]{
                Integer.valueOf(width), Integer.valueOf(height)});
    }
}
