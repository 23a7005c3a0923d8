/*
 * Runs a paged name search for friends. Each message sent to handler either shows the loading
 * state for a query shorter than three characters or restarts the search at page 1 through
 * FriendUserSearch. Each result page arrives in onSearchResultsPage, which drops the signed-in
 * user, ignores pages for an outdated query, and then replaces or extends items. The list ends
 * with a ValueItem(0) row while more pages exist. page, hasMore and loading are public paging
 * state that this class updates as pages arrive.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FriendsSearchPresenter implements FriendSearch.SearchListener {

    public final FriendSearchView view;

    /**
     * Holds the current query text, and results that arrive for any other query are discarded.
     */
    public String query;

    public int page = 0;

    public boolean hasMore = true;

    /**
     * This class only ever clears the flag, when a later page is merged or a stale page arrives.
     */
    public boolean loading;

    public final FriendSearch loader;

    private List<ListItem> items;

    public final Handler handler;

    private FriendsConfiguration configuration;

    /**
     * The message content is ignored, and each message acts on the query as it stands when the
     * message is handled. A null query or one shorter than three characters shows the loading
     * state instead of searching.
     */
    private Handler.Callback searchCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {

            boolean queryIsValid = !TextUtils.isEmpty(FriendsSearchPresenter.this.query) &&
                    FriendsSearchPresenter.this.query.length() >= 3;

            if (!queryIsValid) {

                FriendsSearchPresenter.this.view.showLoading();
            } else {

                FriendsSearchPresenter.this.page = 1;
                FriendsSearchPresenter.this.loader.searchByName(FriendsSearchPresenter.this.query, FriendsSearchPresenter.this.page);
            }
            return true;
        }
    };

    public FriendsSearchPresenter(FindFriendsFragment findFriendsFragment, FriendsConfiguration configuration) {
        this.items = new ArrayList();
        this.view = findFriendsFragment;
        this.configuration = configuration;
        // Handler(Callback) binds to the constructing thread's looper, so the search callback runs
        // on that thread.
        this.handler = new Handler(this.searchCallback);
        this.loader = new FriendUserSearch(findFriendsFragment.getActivity(), this.configuration, this);
    }

    // FriendSearch.SearchListener
    @Override
    public final void onSearchResultsPage(String query, List<Friend> friends, boolean hasMoreResults, int currentPage) {

        // Removes the signed-in user from the page, at most once, before the query check. Breaking
        // out right after the remove keeps the iterator from advancing over the changed list.
        Iterator friendsIterator = friends.iterator();
        int index;

        while (friendsIterator.hasNext()) {

            Friend friend = (Friend) friendsIterator.next();
            String id = friend.friendsUser.getId();
            String userIdValue = UserSession.getInstance().user.getUserId().toString();

            if (id.equalsIgnoreCase(userIdValue)) {

                index = friends.indexOf(friend);
                friends.remove(index);

                break;
            }
        }

        // A page for an older query only clears loading.
        if (!query.equals(this.query)) {

            this.loading = false;
            return;
        }
        // An empty first page hides the loading view and stops paging without showing any results.
        boolean isValidQueryResult = friends.isEmpty() && currentPage == 1;

        if (isValidQueryResult) {

            this.view.hideLoading();
            this.hasMore = false;

            return;
        }
        this.hasMore = hasMoreResults;

        // Page 1 replaces the list, and the page field was already set to 1 by the search
        // callback.
        if (currentPage == 1) {

            this.items.clear();

            for (Friend friend2 : friends) {

                this.items.add(new FriendItem(friend2));
            }
        } else {

            // A later page first drops the trailing ValueItem row left by the previous page, then
            // appends the new friends and records the page number.
            int lastItem = this.items.size() - 1;

            if (lastItem >= 0 && (this.items.get(lastItem) instanceof ValueItem)) {

                this.items.remove(lastItem);
            }

            for (Friend friend3 : friends) {
               this.items.add(new FriendItem(friend3));
            }
            this.page = currentPage;
            this.loading = false;
        }

        // The ValueItem(0) row marks that another page can be loaded.
        if (this.hasMore) {

            this.items.add(new ValueItem(0));
        }

        this.view.showResults(this.items);
    }

    @Override
    public final void onSearchResults(List<Friend> friends) {
    }

    // FriendsInteractor.FriendsCallback
    @Override
    public final void onRequested(int statusCode, Friend friend) {

        this.view.updateResult(new FriendItem(friend));

        // view is typed as FriendSearchView, so the instanceof check guards the cast used to get a
        // Context for the tracker.
        if (this.view instanceof FindFriendsFragment) {

            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }
            AnalyticsHolder.instance.tracker.trackEvent(((FindFriendsFragment) this.view).getContext(), "friend_mgmt",
                    "friend_request_sent", "friends_search", null);
        }

        if (statusCode != 201) {

            this.view.clearResults();
        }
    }

    @Override
    public final void onAccepted(int statusCode, Friend friend) {
    }

    @Override
    public final void onDenied(int statusCode) {
    }

    @Override
    public final void onSearchFailed(int statusCode) {

        // Any status other than 201 clears the results shown in the view.
        if (statusCode != 201) {

            this.view.clearResults();
        }
    }
}
