/*
 * Shows a given list of friends in a FriendSuggestionsDialog and merges in further results from
 * friendsManager's searches. The constructor stores the list and renders it at once. Each search
 * callback adds friends and calls refreshList, which rebuilds the adapter content in shuffled
 * order. Friend request results update that one row and log an analytics event.
 */
package app.core;

import android.support.design.widget.Snackbar;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FriendsListPresenter implements FriendSearch.SearchListener {
    public final FriendUserSearch friendsManager;
    public FriendSuggestionsDialog fragment;
    /**
     * Holds the caller's list itself, not a copy, so merging results modifies that list; it may be
     * null until the first search result.
     */
    private List<Friend> friends;
    private final FriendsConfiguration configuration;

    public FriendsListPresenter(FriendSuggestionsDialog fragment, FriendsConfiguration configuration, ArrayList<Friend> allFriends) {
        this.fragment = fragment;
        this.friendsManager = new FriendUserSearch(fragment.getActivity(), configuration, this);
        this.configuration = configuration;
        this.friends = allFriends;
        refreshList();
    }

    /**
     * Does nothing when the list is null or empty, leaving the adapter and the progress view as
     * they were. Otherwise it filters out status 4 and 2, highlights the userIdToHighlight match
     * once and clears that id, then shuffles. Every refresh, including one per result page,
     * therefore reorders the whole list.
     */
    private void refreshList() {
        List<ListItem> items = new ArrayList<>();
        if (this.friends != null && !this.friends.isEmpty()) {
            for (Friend friend : this.friends) {
                if (!(friend.friendship.status == 4 || friend.friendship.status == 2)) {
                    FriendItem item = new FriendItem(friend);
                    if (friend.friendsUser.id != null && friend.friendsUser.id.equals(this.configuration.userIdToHighlight)) {
                        item.highlighted = true;
                    }
                    items.add(item);
                }
            }
            this.configuration.userIdToHighlight = null;
            Collections.shuffle(items);
            FriendsAdapter friendsAdapter = this.fragment.adapter;
            friendsAdapter.items.clear();
            friendsAdapter.items.addAll(items);
            friendsAdapter.notifyDataSetChanged();
            FriendSuggestionsDialog friendSuggestionsDialog = this.fragment;
            friendSuggestionsDialog.progressView.animate().alpha(0.0f).withEndAction(new DialogProgressHider(friendSuggestionsDialog));
        }
    }

    /**
     * Filters status 2 before merging; with no list yet, the filtered list becomes the list.
     */
    @Override
    public final void onSearchResults(List<Friend> friendList) {
        if (this.fragment != null) {
            ArrayList<Friend> filteredFriends = new ArrayList<>();
            for (Friend friend : friendList) {
                if (friend.friendship.status != 2) {
                    filteredFriends.add(friend);
                }
            }
            if (this.friends == null) {
                this.friends = filteredFriends;
            } else {
                this.friends.addAll(filteredFriends);
            }
            refreshList();
        }
    }

    /**
     * Adds the page unfiltered, and refreshList removes status 2 and 4 when displaying. With no
     * list yet, the page's own list object is kept and later merges modify it.
     */
    @Override
    public final void onSearchResultsPage(String query, List<Friend> friendList, boolean hasMore, int page) {
        if (this.fragment != null) {
            if (this.friends == null) {
                this.friends = friendList;
            } else {
                this.friends.addAll(friendList);
            }
            refreshList();
        }
    }

    /**
     * Status 201 is ignored; other codes hide progress and show no_connection.
     */
    @Override
    public final void onSearchFailed(int statusCode) {
        if (this.fragment != null && statusCode != 201) {
            FriendSuggestionsDialog friendSuggestionsDialog = this.fragment;
            friendSuggestionsDialog.progressView.animate().alpha(0.0f).withEndAction(new DialogProgressHider(friendSuggestionsDialog));
            FriendSuggestionsDialog friendSuggestionsDialog2 = this.fragment;
            String string = this.fragment.getString(R.string.no_connection);
            Snackbar.make(friendSuggestionsDialog2.rootView, string, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The new FriendItem finds the shown row because FriendItem equality uses only the wrapped
     * Friend.
     */
    @Override
    public final void onRequested(int statusCode, Friend friend) {
        if (this.fragment != null) {
            // Analytics and the row update run whatever statusCode is.
            if (statusCode != 201) {
                FriendSuggestionsDialog friendSuggestionsDialog = this.fragment;
                String string = this.fragment.getString(R.string.no_connection);
                Snackbar.make(friendSuggestionsDialog.rootView, string, Snackbar.LENGTH_LONG).show();
            }
            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }
            AnalyticsHolder.instance.tracker.trackEvent(this.fragment.getContext(), "friend_mgmt", "friend_request_sent", this.configuration.source, null);
            FriendSuggestionsDialog friendSuggestionsDialog2 = this.fragment;
            FriendItem updatedItem = new FriendItem(friend);
            friendSuggestionsDialog2.adapter.updateItem(updatedItem);
        }
    }

    @Override
    public final void onAccepted(int statusCode, Friend friend) {
    }

    @Override
    public final void onDenied(int statusCode) {
    }
}
