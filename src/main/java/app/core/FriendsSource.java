/*
 * Contract for a suggestion source: start begins loading, and Callback2 receives either the list
 * or a failure.
 */
package app.core;

import java.util.ArrayList;

public interface FriendsSource {
    boolean hasFriendsPermission();

    boolean isFacebookConnected();

    void start();

    interface Callback2 {
        void onFriendsFailed();

        void onFriendsLoaded(ArrayList arrayList);
    }
}
