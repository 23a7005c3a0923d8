/*
 * Callback interface whose single execute method takes no arguments and returns nothing.
 */
package app.core;

public interface Callback4 {
    public void execute();
}
