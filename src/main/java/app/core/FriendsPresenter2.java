/*
 * Builds the friends overview list shown by a FriendSuggestionsView from pending requests,
 * find-friends buttons, suggested users and cached friends, separated by placeholder items.
 * refresh asks the CachedFriendsList to reload, and its onFriendsLoaded callback starts the
 * FriendsPresenter social source and rebuilds the list. The social source's list, request, accept
 * and deny callbacks then either patch or rebuild that list. The shuffled suggestions and the
 * showMore flag persist between rebuilds, and configuration.userIdToHighlight is cleared by the
 * first item that matches it.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FriendsPresenter2 implements FriendsList.Listener, FriendsSource.Callback2 {

    /**
     * This is the last list passed to the view. It stays null until rebuildItems first runs, and
     * onFriendsLoaded(ArrayList) checks for that before patching.
     */
    public List<ListItem> items;

    public FriendSuggestionsView view;

    public final FriendsList friendRequests;

    /**
     * When true, every pending request is listed instead of the first two. It is set when the
     * highlighted user sits past position two, and this class never sets it back to false.
     */
    public boolean showMore;

    public final Context context;

    private final FriendsSource socialSource;

    private final FriendsConfiguration configuration;

    /**
     * Holds suggested users from the social source, shuffled on arrival. While it is null,
     * addSuggestionSection emits a ValueItem(2) placeholder instead of suggestions.
     */
    private List<Friend> friends;


    public FriendsPresenter2(FragmentActivity context, FriendsOverviewFragment view, FriendsConfiguration configuration) {
        this.showMore = false;
        this.context = context;
        this.view = view;
        // Both collaborators get this presenter as their listener, so their callbacks arrive in
        // the methods below.
        this.friendRequests = new CachedFriendsList(context, this, configuration);
        this.socialSource = new FriendsPresenter(context, configuration, this);
        this.configuration = configuration;
    }

    public final void refresh() {
        this.view.dismiss();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInformation = connectivityManager.getActiveNetworkInfo();
        boolean isInternetAvailable = networkInformation != null && networkInformation.isConnected();

        if (isInternetAvailable) {

            this.view.showEmptyState();
        } else {

            this.view.showLoading();
        }
        // The list itself is rebuilt later, when the requests source calls onFriendsLoaded.
        this.friendRequests.refreshFriends();
    }

    // friendRequests.listener
    @Override
    public final void onFriendsLoaded() {

        // Once view is null the callback does nothing, and the same guard opens every callback
        // here.
        if (this.view == null) {
            return;
        }

        // Suggestions are fetched only after the requests have loaded, so the first rebuild shows
        // the ValueItem(2) placeholder in the suggestion section.
        this.socialSource.start();
        rebuildItems();
        this.view.showDone();
    }

    // socialSource.callback2
    @Override
    public final void onRequested(int statusCode, Friend friend) {

        if (this.view == null) {
            return;
        }

        this.view.showDone();

        // The analytics holder is created on first use.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker.trackEvent(this.context, "friend_mgmt", "friend_request_sent",
                this.configuration.source, null);

        if (statusCode != 201) {

            rebuildItems();
            this.view.showLoading();
        }
    }

    // socialSource.callback2
    @Override
    public final void onAccepted(int statusCode, Friend friend) {

        if (this.view == null) {
            return;
        }

        this.view.showDone();

        // Status 200 swaps in an updated FriendItem for that friend, and any other status rebuilds
        // the whole list.
        if (statusCode != 200) {

            rebuildItems();
            this.view.showLoading();
        } else {

            FriendItem friendItem = new FriendItem(friend);
            this.view.updateFriend(friendItem);
        }
    }

    // socialSource.callback2
    @Override
    public final void onDenied(int statusCode) {

        if (this.view == null) {
            return;
        }

        this.view.showDone();

        if (statusCode != 204) {

            rebuildItems();
            this.view.showLoading();
        }
    }

    /**
     * The order is requests (followed by a placeholder only when any exist), then find-friends and
     * suggestions, a placeholder, and the cached friends. Example: two requests, suggestions not
     * loaded yet and three friends give a header, two requests, a placeholder, any find buttons, a
     * suggestions header, ValueItem(2), a placeholder, a friends header and three friends.
     */
    public final void rebuildItems() {

        ArrayList<ListItem> items = new ArrayList<>();

        if (addFriendRequestItems(items)) {

            items.add(new PlaceholderItem());
        }
        addSuggestionSection(items);
        items.add(new PlaceholderItem());
        addFriendsSection(items);
        // The list is stored so that onFriendsLoaded(ArrayList) can later find the loading
        // placeholder in it.
        this.items = items;
        this.view.showSuggestions(items);
    }

    private boolean addFriendRequestItems(ArrayList items) {

        if (friendRequests.hasPendingFriends()) {

            items.add(new TextItem(context.getString(R2.string.friend_requests)));
            addSuggestions(items);

            return true;
        }
        return false;
    }

    /**
     * Adds pending requests, capped at two unless showMore is set. Example: with five requests and
     * no highlight past index 1, two FriendItems and a show-more ListButton are added, while a
     * highlighted user at index 3 sets showMore, so all five are added and no button appears.
     */
    public final void addSuggestions(ArrayList items) {

        int size;
        boolean showMoreItem = false;
        List suggestions = this.friendRequests.getPendingFriends();
        // The OR keeps showMore latched once it has been set.
        this.showMore = isHighlightedBeyondTopTwo((ArrayList) suggestions) || this.showMore;

        if (this.showMore || suggestions.size() <= 2) {
            size = suggestions.size();
        } else {
            size = 2;
            showMoreItem = true;
        }

        for (int i = 0; i < size; i++) {

            Friend friend = (Friend) suggestions.get(i);
            FriendItem friendItem = new FriendItem(friend);
            applyHighlight(friendItem, friend);
            items.add(friendItem);
        }

        if (showMoreItem) {

            items.add(new ListButton(R2.string.show_more, R2.drawable.friends_circle_add, 0));
        }
    }

    /**
     * The friends header carries the cached friend count, and every cached friend follows it in
     * stored order.
     */
    private boolean addFriendsSection(ArrayList items) {

        if (friendRequests.hasCachedFriends()) {

            List cachedFriends = friendRequests.getCachedFriends();
            int friendCount = cachedFriends.size();
            items.add(new TextItem(this.context.getString(R2.string.friends_count, Integer.valueOf(friendCount))));

            for (Friend friend : (List<Friend>) cachedFriends) {

                FriendItem friendItem = new FriendItem(friend);
                applyHighlight(friendItem, friend);
                items.add(friendItem);
            }
            return true;
        }
        return false;
    }

    private boolean addSuggestionSection(ArrayList items) {

        // Suggestions follow only when addFindFriendsSection returns false, which it always does.
        if (!addFindFriendsSection(items)) {

            if (friends == null) {

                items.add(new TextItem(this.context.getString(R2.string.users_you_might_know)));
                items.add(new ValueItem(2));

                return true;
            }

            if (!friends.isEmpty()) {

                items.add(new TextItem(this.context.getString(R2.string.users_you_might_know)));
            }
            addSuggestedFriends(items);
        }

        return true;
    }

    /**
     * This requires friends to be non-null, because addSuggestionSection returns before calling it
     * when friends is null. An empty list yields a find-more button. Otherwise the highlighted
     * user, if present, is moved to the front so it falls within the two rows shown, and a further
     * button follows when more than two exist.
     */
    private void addSuggestedFriends(ArrayList items) {

        if (this.friends.isEmpty()) {

            items.add(new ListButton(R2.string.find_more_friends, R2.string.find_more_people_using_dradatro,
                    R2.drawable.friends_circle_find_friends, 3));
        } else {

            if (!TextUtils.isEmpty(this.configuration.userIdToHighlight)) {

                for (int i = 0; i < this.friends.size(); i++) {

                    Friend friend = friends.get(i);
                    String friendId = friend.friendsUser.id;

                    if (friendId != null && friendId.equals(this.configuration.userIdToHighlight)) {

                        // The swap changes the stored friends list itself, so the new order
                        // persists into later rebuilds.
                        Collections.swap(friends, 0, i);
                        break;
                    }
                }
            }

            for (int i = 0; i < 2 && i < friends.size(); i++) {

                FriendItem friendItem = new FriendItem(friends.get(i));
                applyHighlight(friendItem, friends.get(i));
                items.add(friendItem);
            }

            if (friends.size() > 2) {

                items.add(new ListButton(R2.string.find_more_friends, R2.drawable.friends_circle_add, 1));
            }
        }
    }

    /**
     * Offers a Facebook button unless the social source is connected and holds the friends
     * permission, and a contacts button while canReadContacts is true. The heading appears only
     * when at least one button does.
     */
    private boolean addFindFriendsSection(ArrayList items) {

        boolean showFacebook;


        if (socialSource.isFacebookConnected() && socialSource.hasFriendsPermission()) {
            showFacebook = false;
        } else {
           showFacebook = true;
        }

        boolean showContacts = canReadContacts();


        if (showFacebook || showContacts) {

            items.add(new TextItem(this.context.getString(R2.string.find_more_friends)));
        }

        if (showFacebook) {

            items.add(new ListButton(R2.string.facebook, R2.string.connect_facebook_friends,
                    R2.drawable.friends_circle_facebook, 2));
        }

        if (showContacts) {

            items.add(new ListButton(R2.string.contacts, R2.string.connect_contacts_friends,
                    R2.drawable.friends_circle_contacts, 4));
        }

        // The suggestion section always follows, whichever buttons were added.
        return false;
    }


    /**
     * Stores and shuffles the suggestions. If the current list still holds the ValueItem(2)
     * placeholder, the view replaces that item with the suggested rows and the stored list is
     * shown again, and otherwise the whole list is rebuilt. When items is still null, no list
     * exists yet and the next rebuildItems uses the stored suggestions.
     */
    @Override
    public final void onFriendsLoaded(ArrayList list) {

        if (this.view == null) {
            return;
        }

        this.friends = list;
        Collections.shuffle(this.friends);

        if (this.items == null) {
            return;
        }

        ValueItem loadingItem = new ValueItem(2);
        int beforeIndex = this.items.indexOf(loadingItem);

        if (beforeIndex != -1) {

            ArrayList afterItems = new ArrayList();
            addSuggestedFriends(afterItems);
            this.view.replaceItems(loadingItem, afterItems);
            this.view.showSuggestions((ArrayList) this.items);
        } else {
           rebuildItems();
        }
    }

    @Override
    public final void onFriendsFailed() {

        if (this.view == null) {
            return;
        }

        // A failed fetch counts as an empty suggestion list, which produces the find-more button
        // in place of suggestions.
        onFriendsLoaded(new ArrayList());
    }

    /**
     * Clearing userIdToHighlight after the first match means at most one row is highlighted, both
     * in this rebuild and in later ones.
     */
    private void applyHighlight(FriendItem friendItem, Friend friend) {

        if (friend.friendsUser.id != null && friend.friendsUser.id
                .equals(this.configuration.userIdToHighlight)) {
            friendItem.setHighlighted(true);
            this.configuration.userIdToHighlight = null;
        }
    }

    /**
     * Only positions 2 and beyond are checked. Example: a highlighted id at index 3 of five
     * requests returns true, and one at index 1 returns false.
     */
    private boolean isHighlightedBeyondTopTwo(ArrayList list) {

        for (int i = 0; i < list.size(); i++) {

            Friend friend = (Friend) list.get(i);
            int isTopTwoItem = 2;

            if (i >= isTopTwoItem && (friend.friendsUser.id != null && friend.friendsUser.id
                    .equals(this.configuration.userIdToHighlight))) {
                return true;
            }
        }

        return false;
    }

    // true while the contacts permission can still be requested at runtime
    private boolean canReadContacts() {
        // Zero is PackageManager.PERMISSION_GRANTED.
        boolean hasPermission = ActivityCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0;
        boolean isRequiredPlatform = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        return !hasPermission && isRequiredPlatform;
    }
}
