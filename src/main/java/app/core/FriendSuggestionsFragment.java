/*
 * Full-screen suggestions list driven by a ContactsFriendsPresenter, which onViewCreated creates
 * with the "autoConnectFacebook" argument. The back and search buttons route through onClick;
 * search opens FindFriendsActivity with a copy of this fragment's arguments plus "animateSearch".
 * Adapter callbacks send friend requests, restart the connect flow or open a profile, and a
 * granted permission result makes the presenter refresh its items. onDestroyView clears the
 * presenter's view reference, which the request handler checks first.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.view.FindFriendsActivity;

import java.util.ArrayList;

public final class FriendSuggestionsFragment extends FriendsBaseFragment implements View.OnClickListener {
    /**
     * A null argument becomes an empty Bundle, so onViewCreated and openFindFriends find non-null
     * arguments.
     */
    public static FriendSuggestionsFragment newInstance(Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        FriendSuggestionsFragment fragment = new FriendSuggestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public so FragmentProgressHider can hide it.
     */
    public View progressView;
    public FriendsAdapter adapter;

    public View rootView;
    /**
     * Read by ScrollToPositionListener after layout, together with layoutManager.
     */
    public RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    private ContactsFriendsPresenter presenter;

    private FriendsAdapter.FriendsAdapterListener listener = new FriendsAdapter.DefaultFriendsAdapterListener() {
        @Override
        public void onFriendAvatarClicked(Friend friend) {
            ContactsFriendsPresenter contactsFriendsPresenter = presenter;
            // Null after onDestroyView, so a late tap changes nothing. Otherwise the friend is
            // marked status 4 with initiator true, which FriendViewHolder shows as "request sent",
            // its row is redrawn, then the request goes out.
            if (contactsFriendsPresenter.view != null) {
                FriendItem item = new FriendItem(friend);
                friend.friendship.status = 4;
                friend.friendship.initiator = true;
                contactsFriendsPresenter.view.adapter.updateItem(item);
                contactsFriendsPresenter.friendsManager.requestFriend(friend);
            }
        }

        @Override
        public void onRetryClicked() {
            // Reached from the connect row's button, view type 6.
            presenter.startConnect();
        }

        @Override
        public void onMoreRequested() {
        }

        @Override
        public void onFriendActionClicked(Friend friend) {
            // Reached on a row tap, which FriendViewHolder enables only when the friend has a
            // profile URL.
            FriendsHelper.openProfile(getContext(), friend.friendsUser, "suggestions");
        }
    };

    public FriendSuggestionsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R2.layout.fragment_friend_suggestions, container, false);
        // Both buttons share this fragment as listener; onClick tells them apart by id.
        rootView.findViewById(R2.id.fragment_friend_suggestions_back).setOnClickListener(this);
        rootView.findViewById(R2.id.fragment_friend_suggestions_search).setOnClickListener(this);
        progressView = rootView.findViewById(R2.id.fragment_friend_suggestions_progress);
        recyclerView = (RecyclerView) rootView.findViewById(R2.id.fragment_friend_suggestions_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendsAdapter(getActivity(), new ArrayList<ListItem>(), listener);
        recyclerView.setAdapter(adapter);

        Bundle args = getArguments();
        // False when the key is absent.
        boolean autoConnect = args.getBoolean("autoConnectFacebook", false);
        presenter = new ContactsFriendsPresenter(this, configuration, autoConnect);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R2.id.fragment_friend_suggestions_back) {
            getActivity().onBackPressed();
        } else if (id == R2.id.fragment_friend_suggestions_search) {
            openFindFriends();
        }
    }

    /**
     * Fades the progress view in from fully transparent; withEndAction(null) attaches no end
     * action.
     */
    public void showProgressAnimated() {
        progressView.setVisibility(View.VISIBLE);
        progressView.setAlpha(0f);
        progressView.animate()
                .alpha(1f)
                .withEndAction(null);
    }

    public void openFindFriends() {
        Intent intent = new Intent(getActivity(), FindFriendsActivity.class);
        // The copy keeps "animateSearch" out of this fragment's own arguments.
        Bundle args = new Bundle(getArguments());
        args.putBoolean("animateSearch", true);
        intent.putExtras(args);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.view = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ContactsFriendsPresenter contactsFriendsPresenter = presenter;
        // Only the first result is checked; an empty result array refreshes nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            contactsFriendsPresenter.refreshItems();
        }
    }
}
