/*
 * Three ordered priority levels, compared by declaration order.
 */
package app.core;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH;

    public static Priority max(Priority paramPriority1, Priority paramPriority2) {
        // Null acts as the lowest value, so max(null, LOW) is LOW and max(null, null) is null.
        if(paramPriority1 == null) return paramPriority2;

        if(paramPriority2 == null) return paramPriority1;

        // Compares by ordinal, so reordering the constants changes the result. On a tie, such as
        // max(MEDIUM, MEDIUM), the second argument is returned.
        if(paramPriority1.ordinal() > paramPriority2.ordinal()) {
            return paramPriority1;
        }
        return paramPriority2;
    }
}
