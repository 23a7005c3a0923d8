/*
 * Friend request, accept and deny actions, with a callback that reports each result's status code.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

public interface FriendsInteractor {
    void requestFriend(Friend friend);
    void acceptFriend(Friend friend);
    void denyFriend(Friend friend);

    public interface FriendsCallback {
        void onRequested(int statusCode, Friend friend);
        void onAccepted(int statusCode, Friend friend);
        void onDenied(int statusCode);
    }
}
