/*
 * Lets list rows expose a highlight flag for reading and setting.
 */
package app.core;

public interface Highlightable {
    boolean getHighlighted();

    void setHighlighted(boolean highlighted);
}
