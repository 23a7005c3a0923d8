// Stand-in for an obfuscated array helper inside the Compuware (Dynatrace) mobile agent, which no registry serves:
// only the members this app calls.
package com.compuware.a.a.a.a;

public final class d {
    private d() {
    }

    /**
     * True when the array has at least one element.
     */
    public static boolean a(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * True when the array holds an element equal to value.
     */
    public static boolean a(Object[] array, Object value) {
        if (array != null) {
            for (Object o : array) {
                if (o == null ? value == null : o.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
