/*
 * Declares the three user searches: by e-mails, by Facebook ids and by name. SearchListener
 * receives a full result list, a page with its query, hasMore flag and page number, or a failure
 * status code.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.List;

public interface FriendSearch extends FriendsInteractor {
    void searchByEmails(ArrayList arrayList, int i);

    void searchByFacebookIds(List<String> list);

    void searchByName(String query, int page);

    interface SearchListener extends FriendsInteractor.FriendsCallback {
        void onSearchFailed(int statusCode);

        void onSearchResults(List<Friend> list);

        void onSearchResultsPage(String query, List<Friend> friends, boolean hasMore, int page);
    }
}
