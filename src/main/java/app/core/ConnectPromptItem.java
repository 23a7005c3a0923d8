/*
 * Stateless list row that ContactsFriendsPresenter shows as the connect prompt.
 */
package app.core;

public final class ConnectPromptItem implements ListItem {
    public ConnectPromptItem() {
    }
}
