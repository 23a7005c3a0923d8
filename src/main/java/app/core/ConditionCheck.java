/*
 * Single query, isEnabled, for whether some condition currently holds.
 */
package app.core;

public interface ConditionCheck {

    public boolean isEnabled();

}
