// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

/**
 * Binding-wide settings.
 */
public final class Utility {
    private static String resourceLookupPackageName;

    private Utility() {
    }

    /**
     * The package whose resources binding expressions look names up in.
     */
    public static void setResourceLookupPackageName(String packageName) {
        resourceLookupPackageName = packageName;
    }

    public static String getResourceLookupPackageName() {
        return resourceLookupPackageName;
    }
}
