/*
 * Contract for a store holding cached and pending friend lists. refreshFriends reloads them and
 * then signals Listener.onFriendsLoaded, and unregister2 releases the store.
 */
package app.core;

import java.util.ArrayList;

public interface FriendsList extends FriendsInteractor {
    interface Listener extends FriendsInteractor.FriendsCallback {
        void onFriendsLoaded();
    }

    void refreshFriends();

    void unregister2();

    ArrayList getCachedFriends();

    boolean hasCachedFriends();

    ArrayList getPendingFriends();

    boolean hasPendingFriends();
}
