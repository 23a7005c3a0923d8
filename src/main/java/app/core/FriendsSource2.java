/*
 * Single-method interface for anything that supplies a FriendsList.
 */
package app.core;

public interface FriendsSource2 {
    FriendsList getSource();
}
