/*
 * Builds a short list of friend suggestions and delivers it to a FriendsSource.Callback2. start
 * picks the source. With a Facebook token and the user_friends permission, it gets friend ids from
 * FacebookFriendsLoader and searches users by them. Otherwise it loads contact e-mails through
 * ContactEmailLoader and searches by those. FriendUserSearch calls back here, users whose
 * friendship status is 4 or 2 are filtered out, and the rest go to onFriendsLoaded. Every failure
 * path ends in onFriendsFailed. The login, permission and friendship callbacks do nothing.
 */
package app.core;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.List;

public final class FriendsPresenter implements FriendsSource, ContactEmailLoader.Callback2, FacebookFriendsLoader.Callback2, FriendSearch.SearchListener {
    private ContactEmailLoader contactLoader;
    private FacebookFriendsLoader facebookLoader;
    private FriendSearch friendSearch;
    private FriendsSource.Callback2 callback;
    /**
     * Stays 0 until start runs; it caps the e-mail result list and is the page size for the e-mail
     * search.
     */
    private int maxFriends;
    private Activity activity;


    public FriendsPresenter(FragmentActivity activity, FriendsConfiguration friendsConfiguration, FriendsPresenter2 friendsPresenter2) {
        callback = friendsPresenter2;
        this.activity = activity;
        contactLoader = new ContactEmailLoader(activity, this);
        facebookLoader = new FacebookFriendsLoader(activity, this);
        friendSearch = new FriendUserSearch(activity, friendsConfiguration, this);
    }

    @Override
    public final boolean isFacebookConnected() {
        return !TextUtils.isEmpty(facebookLoader.facebookApp.getToken());
    }

    @Override
    public final boolean hasFriendsPermission() {
        return facebookLoader.hasFriendsPermission();
    }

    @Override
    public final void start() {
        // Set before either branch, because both paths read it later when the results return.
        maxFriends = 4;
        // Facebook friends when connected with the friends permission, contact e-mails otherwise
        if (!TextUtils.isEmpty(facebookLoader.facebookApp.getToken()) && facebookLoader.hasFriendsPermission()) {
            facebookLoader.requestFriends();
        } else {
            contactLoader.loadEmailContacts();
        }
    }

    @Override
    public final void onFriendsResult(int i, List<String> list) {
        // Code 0 is what FacebookFriendsLoader sends on success; every other code is treated as
        // failure.
        if (i == 0) {
            friendSearch.searchByFacebookIds(list);
        } else {
            callback.onFriendsFailed();
        }
    }

    @Override
    public final void onFriendsError() {
        callback.onFriendsFailed();
    }

    @Override
    public final void onLoginSucceeded() {
    }

    @Override
    public final void onLoginFailed(boolean z) {
    }

    @Override
    public final void onPermissionNeeded() {
    }

    @Override
    public final void onRetryLoginFailed(boolean z) {
    }

    @Override
    public final void onAccepted(int statusCode, Friend friend) {
    }

    @Override
    public final void onDenied(int statusCode) {
    }

    @Override
    public final void onRequested(int statusCode, Friend friend) {
    }

    @Override
    public final void onSearchResults(List<Friend> list) {
        ArrayList arrayList = new ArrayList();
        for (Friend friend : list) {
            // Filtering and capping happen together. For example, with maxFriends 4 and six
            // results of which the second has status 2, results 1, 3, 4 and 5 are kept and the
            // loop stops there.
            if (friend.friendship.status != 4 && friend.friendship.status != 2) {
                arrayList.add(friend);
                if (arrayList.size() >= maxFriends) {
                    break;
                }
            }
        }
        callback.onFriendsLoaded(arrayList);
    }

    @Override
    public final void onSearchFailed(int statusCode) {
        callback.onFriendsFailed();
    }

    @Override
    public final void onSearchResultsPage(String query, List<Friend> friends, boolean hasMore, int page) {
        // Paged results are filtered but not capped, and the query, hasMore flag and page number
        // are not passed on.
        ArrayList arrayList = new ArrayList();
        for (Friend friend : friends) {
            if (friend.friendship.status != 4 && friend.friendship.status != 2) {
                arrayList.add(friend);
            }
        }
        callback.onFriendsLoaded(arrayList);
    }

    @Override
    public final void onEmailsLoaded(ArrayList arrayList) {
        // maxFriends is the page size, so at most 4 users are requested by e-mail.
        friendSearch.searchByEmails(arrayList, maxFriends);
    }
}
