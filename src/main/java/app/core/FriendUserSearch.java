/*
 * Runs remote user searches through UserService with Retrofit and reports them to the
 * SearchListener given at construction. Each method builds a request with RequestBuilder and
 * enqueues it, so results arrive on the callback and not as return values. A successful body is
 * parsed by FriendsResponseParser against the current user's id, then passed with that id to
 * FriendsProviderManager.applyFriendshipStatuses before it is handed on. The name search reports a
 * page with its hasMore flag. The e-mail and Facebook id searches report the list as a whole. Any
 * failure reaches onSearchFailed as either an HTTP code or -500.
 */
package app.core;

import android.support.v4.app.FragmentActivity;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FriendUserSearch extends FriendsInteractorImpl implements FriendSearch {
    /**
     * The same listener is also handed to the superclass as its callback.
     */
    final SearchListener callback2;

    public FriendUserSearch(FragmentActivity activity, FriendsConfiguration friendsConfiguration, SearchListener searchListener) {
        super(activity, searchListener, friendsConfiguration);
        callback2 = searchListener;
    }

    @Override
    public final void searchByName(final String query, final int page) {
        // Searches the "name" field with 100 results per page; the page number is echoed back so
        // the listener can ask for page + 1.
        UserService.getInstance().searchUserV1(RequestBuilder.userSearchRequest(query, "name", page, 100)).enqueue(new Callback<UserSearchStructure>() {
            @Override
            public final void onResponse(Call<UserSearchStructure> call, Response<UserSearchStructure> response) {
                if (!response.isSuccessful()) {
                    // -500 is reported when there is no response at all
                    int code = response == null ? -500 : response.code();
                    callback2.onSearchFailed(code);
                    return;
                }
                UserSearchStructure structure = response.body();
                // Parsing receives the current user's id alongside the body; the session user must
                // be set when the response arrives.
                List<Friend> result = FriendsResponseParser.fromUserSearch(structure, UserSession.getInstance().user.getId().toString());
                // Runs before the callback, so the listener receives the list only after it has
                // been through the local provider.
                FriendsProviderManager.getInstance(context).applyFriendshipStatuses(result, UserSession.getInstance().user.getId().toString());
                // A true value tells the listener that another page exists for this query.
                boolean hasMoreData = structure.getMeta().isMoreDataAvailable();
                callback2.onSearchResultsPage(query, result, hasMoreData, page);
            }

            @Override
            public final void onFailure(Call<UserSearchStructure> call, Throwable th) {
                // A network or conversion failure also yields -500, so the listener cannot tell it
                // from a missing response.
                callback2.onSearchFailed(-500);
            }
        });
    }

    @Override
    public final void searchByEmails(ArrayList arrayList, int i) {
        // Searches the "any_email" field; page is fixed at 1 and i is the page size, which
        // FriendsPresenter sets to its maxFriends.
        UserService.getInstance().searchUserV1(RequestBuilder.emailUserSearchRequest(arrayList, "any_email", 1, i)).enqueue(new Callback<UserSearchStructure>() {
            @Override
            public final void onResponse(Call<UserSearchStructure> call, Response<UserSearchStructure> response) {
                if (!response.isSuccessful()) {
                    int code = response == null ? -500 : response.code();
                    callback2.onSearchFailed(code);
                    return;
                }
                UserSearchStructure structure = response.body();
                List<Friend> result = FriendsResponseParser.fromUserSearch(structure, UserSession.getInstance().user.getId().toString());
                FriendsProviderManager.getInstance(context).applyFriendshipStatuses(result, UserSession.getInstance().user.getId().toString());
                structure.getMeta().isMoreDataAvailable();
                callback2.onSearchResults(result);
            }

            @Override
            public final void onFailure(Call<UserSearchStructure> call, Throwable th) {
                callback2.onSearchFailed(-500);
            }
        });
    }

    @Override
    public final void searchByFacebookIds(List<String> list) {
        // Searches the "facebook_id" field for page 1 with 20 results; later pages are never asked
        // for, so at most that page comes back.
        UserService.getInstance().searchUserV1(RequestBuilder.facebookUserSearchRequest(list, "facebook_id", 1, 20)).enqueue(new Callback<UserSearchStructure>() {
            @Override
            public final void onResponse(Call<UserSearchStructure> call, Response<UserSearchStructure> response) {
                if (!response.isSuccessful()) {
                    int code = response == null ? -500 : response.code();
                    callback2.onSearchFailed(code);
                    return;
                }
                UserSearchStructure structure = response.body();
                List<Friend> result = FriendsResponseParser.fromUserSearch(structure, UserSession.getInstance().user.getId().toString());
                FriendsProviderManager.getInstance(context).applyFriendshipStatuses(result, UserSession.getInstance().user.getId().toString());
                structure.getMeta().isMoreDataAvailable();
                callback2.onSearchResults(result);
            }

            @Override
            public final void onFailure(Call<UserSearchStructure> call, Throwable th) {
                callback2.onSearchFailed(-500);
            }
        });
    }
}
