package app.core;

/**
 * A bundle's version string such as "9.2.1" (major.minor.patch; missing parts count as 0). Only
 * bundles whose major version matches the app's bundle format are used.
 */
public final class BundleVersion {
    public final VersionNumber versionNumber;

    /**
     * The numeric parts of a version.
     */
    public static final class VersionNumber {
        public final int major;
        public final int minor;
        public final int patch;

        VersionNumber(int major, int minor, int patch) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
        }
    }

    private BundleVersion(VersionNumber versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * Reads the leading digits of each dot-separated part, so "9.2.1-beta" gives 9, 2 and 1.
     */
    public static BundleVersion parse(String version) {
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
            numbers[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
        return new BundleVersion(new VersionNumber(numbers[0], numbers[1], numbers[2]));
    }
}
