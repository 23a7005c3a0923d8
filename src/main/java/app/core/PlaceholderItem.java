/*
 * Stateless list row; with no equals override, instances compare by identity.
 */
package app.core;

public final class PlaceholderItem implements ListItem {
    public PlaceholderItem() {
    }
}
