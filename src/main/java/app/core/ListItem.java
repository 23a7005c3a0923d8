package app.core;

/**
 * A row of the friends lists (FriendsAdapter): a friend, a section title, a button, a loading
 * row or a separator.
 */
public interface ListItem {
}
