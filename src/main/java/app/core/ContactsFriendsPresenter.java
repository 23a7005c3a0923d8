/*
 * Builds friend suggestions from two sources, Facebook friend IDs and contact email addresses, and
 * shows them in a FriendSuggestionsFragment. refreshItems starts each source that has not reported
 * yet. The loader callbacks onFriendsResult and onEmailsLoaded pass the IDs or emails to
 * friendsManager, whose search callbacks merge matches into the friends set and call refreshItems
 * again to rebuild the adapter. permissionRequested, needsRefresh and the two received/has-results
 * flag pairs are shared across these callbacks, and shouldFinish reads them to close the screen
 * when neither source can add anything. startConnect begins the Facebook login or permission flow,
 * and the login callbacks act only while permissionRequested is set.
 */
package app.core;

import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ContactsFriendsPresenter implements FacebookFriendsLoader.Callback2, FriendSearch.SearchListener, ContactEmailLoader.Callback2 {
    /**
     * Callbacks do nothing once this is null; the constructor needs it non-null to reach the
     * activity.
     */
    public FriendSuggestionsFragment view;
    private boolean hasFacebookResults;
    private boolean hasEmailResults;
    /**
     * Set by startConnect and cleared by onFriendsResult; while true, the login callbacks act and
     * shouldFinish treats Facebook as unfinished.
     */
    private boolean permissionRequested = false;
    /**
     * Each received flag turns true when its source first reports, which stops refreshItems from
     * requesting that source again and lets shouldFinish judge its result.
     */
    private boolean facebookCallbackReceived = false;
    private boolean emailCallbackReceived = false;
    public final FriendUserSearch friendsManager;
    private final FacebookFriendsLoader facebookAuth;
    private final ContactEmailLoader contactsAuth;
    private final FriendsConfiguration configuration;
    /**
     * A set, so a friend returned by both the Facebook and the email search is listed once, as
     * decided by Friend's equals and hashCode.
     */
    private Set<Friend> friends = new HashSet();
    /**
     * Page size passed to the email search.
     */
    private int pageSize = 100;

    /**
     * Continues only a flow that startConnect began: with the friends permission already granted
     * it fetches friends, otherwise it asks for the user_friends permission.
     */
    @Override
    public void onLoginSucceeded() {
        if (this.view != null && this.permissionRequested) {
            if (this.facebookAuth.hasFriendsPermission()) {
                this.facebookAuth.requestFriends();
            } else {
                FacebookFriendsLoader facebookFriendsLoader = this.facebookAuth;
                FragmentActivity activity = this.view.getActivity();
                facebookFriendsLoader.facebookApp.requestExtendedPermission(activity, "user_friends", true, new FacebookFriendsLoader.LoginForwarder(facebookFriendsLoader, activity));
            }
        }
    }

    /**
     * Asks again for user_friends, likewise only during a flow started by startConnect.
     */
    @Override
    public void onPermissionNeeded() {
        if (this.view != null && this.permissionRequested) {
            FacebookFriendsLoader facebookFriendsLoader = this.facebookAuth;
            FragmentActivity activity = this.view.getActivity();
            facebookFriendsLoader.facebookApp.requestExtendedPermission(activity, "user_friends", true, new FacebookFriendsLoader.LoginForwarder(facebookFriendsLoader, activity));
        }
    }

    /**
     * Outside a connect flow, or without the permission, it only hides the progress view.
     * Otherwise it retries the request, and this repeats on each error until onFriendsResult
     * clears permissionRequested.
     */
    @Override
    public void onFriendsError() {
        if (this.view != null) {
            if (!this.permissionRequested || !this.facebookAuth.hasFriendsPermission()) {
                FriendSuggestionsFragment friendSuggestionsFragment = this.view;
                friendSuggestionsFragment.progressView.animate().alpha(0.0f).withEndAction(new FragmentProgressHider(friendSuggestionsFragment));
                return;
            }
            this.facebookAuth.requestFriends();
        }
    }

    /**
     * Records the Facebook outcome first so that shouldFinish sees it. errorCode 1 closes the
     * activity. With errorCode 0, shouldFinish runs and may close the screen itself, and the IDs
     * are searched only if it does not and some came back. Any other code only updates the flags.
     */
    @Override
    public void onFriendsResult(int errorCode, List<String> facebookUserIds) {
        if (this.view != null) {
            this.permissionRequested = false;
            this.facebookCallbackReceived = true;
            this.hasFacebookResults = facebookUserIds != null && !facebookUserIds.isEmpty();
            if (errorCode == 1) {
                this.view.getActivity().finish();
            } else if (errorCode == 0 && !shouldFinish() && this.hasFacebookResults) {
                this.friendsManager.searchByFacebookIds(facebookUserIds);
            }
        }
    }

    /**
     * emails must be non-null, since isEmpty is called on it. The flags are set first; the emails
     * are then searched unless shouldFinish closes the screen or the list is empty.
     */
    @Override
    public void onEmailsLoaded(ArrayList emails) {
        if (this.view != null) {
            this.emailCallbackReceived = true;
            this.hasEmailResults = !emails.isEmpty();
            if (!shouldFinish() && this.hasEmailResults) {
                this.friendsManager.searchByEmails(emails, this.pageSize);
            }
        }
    }

    // Leaves for the friend search when neither Facebook nor the contacts can still deliver suggestions.
    private boolean shouldFinish() {
        int i;
        int i2 = 0;
        // Facebook counts as finished when no refresh or permission request is pending and either
        // the friends permission is missing or its result arrived empty. Example: permission held,
        // onFriendsResult got an empty list, needsRefresh and permissionRequested false gives
        // true.
        boolean doneWithFacebook = !this.needsRefresh && !this.permissionRequested && (!this.facebookAuth.hasFriendsPermission() || (this.facebookCallbackReceived && !this.hasFacebookResults));
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (ActivityCompat.checkSelfPermission(this.contactsAuth.context, "android.permission.READ_CONTACTS") == 0) {
            i = 1;
        } else {
            i = 0;
        }
        // Contacts can still help only when READ_CONTACTS is granted and the emails are either
        // still pending or non-empty; i2 becomes 1 in that case.
        if (i != 0 && (!this.emailCallbackReceived || this.hasEmailResults)) {
            i2 = 1;
        }
        if (!doneWithFacebook || i2 != 0) {
            return false;
        }
        // Both sources are exhausted, so this activity closes and openFindFriends runs; callers
        // must already have checked view for null.
        this.view.getActivity().finish();
        this.view.openFindFriends();
        return true;
    }

    /**
     * Hides progress and closes the activity; the no_connection snackbar appears only when
     * userCancelled is true.
     */
    @Override
    public final void onLoginFailed(boolean userCancelled) {
        if (this.view != null) {
            FriendSuggestionsFragment friendSuggestionsFragment = this.view;
            friendSuggestionsFragment.progressView.animate().alpha(0.0f).withEndAction(new FragmentProgressHider(friendSuggestionsFragment));
            this.view.getActivity().finish();
            if (userCancelled) {
                FriendSuggestionsFragment friendSuggestionsFragment2 = this.view;
                String string = this.view.getString(R.string.no_connection);
                Snackbar.make(friendSuggestionsFragment2.rootView, string, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Keeps the activity open, unlike onLoginFailed; the snackbar appears only when userCancelled
     * is false.
     */
    @Override
    public final void onRetryLoginFailed(boolean userCancelled) {
        if (this.view != null) {
            FriendSuggestionsFragment friendSuggestionsFragment = this.view;
            friendSuggestionsFragment.progressView.animate().alpha(0.0f).withEndAction(new FragmentProgressHider(friendSuggestionsFragment));
            if (!userCancelled) {
                FriendSuggestionsFragment friendSuggestionsFragment2 = this.view;
                String string = this.view.getString(R.string.no_connection);
                Snackbar.make(friendSuggestionsFragment2.rootView, string, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Drops friends with friendship status 2 before merging; refreshItems filters 2 and 4 again
     * when it builds rows.
     */
    @Override
    public final void onSearchResults(List<Friend> friendList) {
        if (this.view != null) {
            ArrayList<Friend> filteredFriends = new ArrayList<>();
            for (Friend friend : friendList) {
                if (friend.friendship.status != 2) {
                    filteredFriends.add(friend);
                }
            }
            this.friends.addAll(filteredFriends);
            refreshItems();
        }
    }

    /**
     * Merges the page unfiltered, and refreshItems skips status 2 and 4 when it builds rows.
     * query, hasMore and page are not read.
     */
    @Override
    public final void onSearchResultsPage(String query, List<Friend> friendList, boolean hasMore, int page) {
        if (this.view != null) {
            this.friends.addAll(friendList);
            refreshItems();
        }
    }

    /**
     * Status 201 is ignored; any other code hides progress and shows no_connection.
     */
    @Override
    public final void onSearchFailed(int statusCode) {
        if (this.view != null && statusCode != 201) {
            FriendSuggestionsFragment friendSuggestionsFragment = this.view;
            friendSuggestionsFragment.progressView.animate().alpha(0.0f).withEndAction(new FragmentProgressHider(friendSuggestionsFragment));
            FriendSuggestionsFragment friendSuggestionsFragment2 = this.view;
            String string = this.view.getString(R.string.no_connection);
            Snackbar.make(friendSuggestionsFragment2.rootView, string, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Creates the shared AnalyticsHolder on first use, logs the request under configuration.source
     * and replaces the row. The new FriendItem equals the shown one for the same friend, because
     * FriendItem compares only its Friend.
     */
    @Override
    public final void onRequested(int statusCode, Friend friend) {
        if (this.view != null) {
            if (statusCode != 201) {
                FriendSuggestionsFragment friendSuggestionsFragment = this.view;
                String string = this.view.getString(R.string.no_connection);
                Snackbar.make(friendSuggestionsFragment.rootView, string, Snackbar.LENGTH_LONG).show();
            }
            if (AnalyticsHolder.instance == null) {
                AnalyticsHolder.instance = new AnalyticsHolder();
            }
            AnalyticsHolder.instance.tracker.trackEvent(this.view.getContext(), "friend_mgmt", "friend_request_sent", this.configuration.source, null);
            FriendSuggestionsFragment friendSuggestionsFragment2 = this.view;
            FriendItem updatedItem = new FriendItem(friend);
            friendSuggestionsFragment2.adapter.updateItem(updatedItem);
        }
    }

    /**
     * Accept and deny results need no handling here.
     */
    @Override
    public final void onAccepted(int statusCode, Friend friend) {
    }

    @Override
    public final void onDenied(int statusCode) {
    }

    /**
     * needsRefresh is kept only when the friends permission is missing, so a refresh request made
     * while the permission is held does not hold shouldFinish back. startConnect still runs on the
     * raw argument.
     */
    public ContactsFriendsPresenter(FriendSuggestionsFragment view, FriendsConfiguration configuration, boolean needsRefresh) {
        this.view = view;
        this.facebookAuth = new FacebookFriendsLoader(view.getActivity(), this);
        this.contactsAuth = new ContactEmailLoader(view.getActivity(), this);
        this.friendsManager = new FriendUserSearch(view.getActivity(), configuration, this);
        this.configuration = configuration;
        this.needsRefresh = needsRefresh && !this.facebookAuth.hasFriendsPermission();
        refreshItems();
        if (needsRefresh) {
            startConnect();
        }
    }

    /**
     * Rebuilds the list from scratch on every call. With a token and the friends permission it
     * requests Facebook friends until the first result arrives; otherwise the adapter is reset at
     * once to a lone ConnectPromptItem. Contact emails are requested until they first arrive.
     * Known friends are then appended after the prompt, if there is one, and replace the adapter
     * content again. The progress view fades out at the end of every call.
     */
    public final void refreshItems() {
        List<ListItem> items = new ArrayList<>();
        if ((!TextUtils.isEmpty(this.facebookAuth.facebookApp.getToken())) && this.facebookAuth.hasFriendsPermission()) {
            if (!this.facebookCallbackReceived) {
                this.view.showProgressAnimated();
                this.facebookAuth.requestFriends();
            }
        } else {
            items.add(new ConnectPromptItem());
            FriendSuggestionsFragment friendSuggestionsFragment2 = this.view;
            FriendsAdapter friendsAdapter2 = friendSuggestionsFragment2.adapter;
            friendsAdapter2.items.clear();
            friendsAdapter2.items.addAll(items);
            friendsAdapter2.notifyDataSetChanged();
            ScrollToPositionListener globalLayoutListener2 = new ScrollToPositionListener(friendSuggestionsFragment2, (ArrayList) items);
            friendSuggestionsFragment2.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener2);
            FriendSuggestionsFragment promptFragment = this.view;
            promptFragment.progressView.animate().alpha(0.0f).withEndAction(new FragmentProgressHider(promptFragment));
        }
        if (!this.emailCallbackReceived) {
            this.view.showProgressAnimated();
            this.contactsAuth.loadEmailContacts();
        }
        if (!(this.friends == null || this.friends.isEmpty())) {
            for (Friend f : this.friends) {
                // Rows skip friendship status 4 and 2.
                if (!(f.friendship.status == 4 || f.friendship.status == 2)) {
                    FriendItem item = new FriendItem(f);
                    // A friend whose user id matches userIdToHighlight is marked. The id is
                    // cleared below, so the highlight appears only on the first rebuild that has
                    // friends.
                    if (f.friendsUser.id != null && f.friendsUser.id.equals(this.configuration.userIdToHighlight)) {
                        item.highlighted = true;
                    }
                    items.add(item);
                }
            }
            this.configuration.userIdToHighlight = null;
            FriendSuggestionsFragment friendSuggestionsFragment = this.view;
            FriendsAdapter friendsAdapter = friendSuggestionsFragment.adapter;
            friendsAdapter.items.clear();
            friendsAdapter.items.addAll(items);
            friendsAdapter.notifyDataSetChanged();
            ScrollToPositionListener globalLayoutListener = new ScrollToPositionListener(friendSuggestionsFragment, (ArrayList) items);
            friendSuggestionsFragment.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        FriendSuggestionsFragment friendSuggestionsFragment3 = this.view;
        friendSuggestionsFragment3.progressView.animate().alpha(0.0f).withEndAction(new FragmentProgressHider(friendSuggestionsFragment3));
    }

    /**
     * Initialized before the constructor body, which then sets it; while it is true, shouldFinish
     * never treats Facebook as finished.
     */
    private boolean needsRefresh = false;

    /**
     * Fetches friends if the permission is held, else asks for user_friends when a token exists,
     * else runs a full authorize. Both latter branches set permissionRequested so that
     * onLoginSucceeded and onPermissionNeeded continue the flow. Clearing needsRefresh first lets
     * shouldFinish treat Facebook as done later.
     */
    public final void startConnect() {
        if (this.view != null) {
            this.view.showProgressAnimated();
            this.needsRefresh = false;
            if (this.facebookAuth.hasFriendsPermission()) {
                this.facebookAuth.requestFriends();
                return;
            }
            if (!TextUtils.isEmpty(this.facebookAuth.facebookApp.getToken())) {
                this.permissionRequested = true;
                FacebookFriendsLoader facebookFriendsLoader = this.facebookAuth;
                FragmentActivity activity = this.view.getActivity();
                facebookFriendsLoader.facebookApp.requestExtendedPermission(activity, "user_friends", true, new FacebookFriendsLoader.LoginForwarder(facebookFriendsLoader, activity));
                return;
            }
            this.permissionRequested = true;
            FacebookFriendsLoader facebookFriendsLoader2 = this.facebookAuth;
            FragmentActivity activity2 = this.view.getActivity();
            facebookFriendsLoader2.facebookApp.authorize(activity2, new FacebookFriendsLoader.PermissionLoginForwarder(facebookFriendsLoader2, activity2));
        }
    }
}
