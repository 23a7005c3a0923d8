/*
 * Shows a friend list under a header that slides up as the list scrolls, until only its title bar
 * stays visible. onCreateView looks up the views; onViewCreated builds the layout manager and
 * adapter, hooks the scroll listener and a one-shot layout listener that pads the list by the
 * header height before attaching the adapter, then hands the "friendList" argument to a
 * FriendsListPresenter. Tapping a row's action button marks that friend as a sent request, redraws
 * its row and asks the presenter's friendsManager to send it. onDestroyView clears the presenter's
 * fragment reference, which the click handler checks first.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;

public final class FriendSuggestionsDialog extends FriendsBaseFragment {
    /**
     * A null argument becomes an empty Bundle, so getArguments is non-null later; onViewCreated
     * still reads "friendList" from it.
     */
    public static FriendSuggestionsDialog newInstance(Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        FriendSuggestionsDialog fragment = new FriendSuggestionsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public so DialogProgressHider can hide it.
     */
    public View progressView;
    /**
     * Public because the click handler reaches it through presenter.fragment.adapter.
     */
    public FriendsAdapter adapter;

    public View rootView;
    private RecyclerView recyclerView;
    private View headerView;
    private View titleBar;
    private View shadowView;

    private LinearLayoutManager layoutManager;

    private FriendsListPresenter presenter;

    private FriendsAdapter.FriendsAdapterListener adapterListener = new FriendsAdapter.DefaultFriendsAdapterListener() {
        // This screen has no paging or retry, so both callbacks do nothing.
        @Override
        public void onMoreRequested() {
        }

        @Override
        public void onRetryClicked() {
        }

        // Reached from a row's action button through FriendsAdapter.onActionClicked.
        @Override
        public void onFriendAvatarClicked(Friend friend) {
            FriendsListPresenter listPresenter = presenter;
            // Null once onDestroyView has run, so a late tap changes nothing, not even the Friend.
            if (listPresenter.fragment != null) {
                FriendItem item = new FriendItem(friend);
                // Status 4 with initiator true is what FriendViewHolder.bind shows as "request
                // sent" with the action hidden; the Friend is changed before updateItem so the
                // redraw shows it. updateItem locates the row by indexOf, so the redraw depends on
                // FriendItem equality matching the listed item.
                friend.friendship.status = 4;
                friend.friendship.initiator = true;
                listPresenter.fragment.adapter.updateItem(item);
                listPresenter.friendsManager.requestFriend(friend);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R2.layout.fragment_dialog_friend_suggestions, container, false);
        progressView = rootView.findViewById(R2.id.fragment_friend_suggestions_progress);
        headerView = rootView.findViewById(R2.id.fragment_dialog_suggestion_header);
        titleBar = rootView.findViewById(R2.id.fragment_dialog_suggestion_header_titlebar);
        recyclerView = (RecyclerView) rootView.findViewById(R2.id.fragment_friend_suggestions_list);
        shadowView = rootView.findViewById(R2.id.fragment_dialog_suggestion_shadow);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list has no adapter yet; it is attached only after the first layout below.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendsAdapter(getActivity(), new ArrayList<ListItem>(), adapterListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The header moves up with the scroll offset but never by more than its height
                // minus the title bar. E.g. header 300, title bar 56, offset 100 gives -100;
                // offset 500 gives -244, leaving just the title bar showing.
                int translation = -Math.min(headerView.getHeight() - titleBar.getHeight(), recyclerView.computeVerticalScrollOffset());
                headerView.setY(translation);
                // Keeps the shadow directly under the title bar.
                shadowView.setY(titleBar.getHeight());

                // From Lollipop on, elevation is used and the shadow view stays hidden; elevation
                // is set only when the header is fully collapsed (-244 in the example above),
                // otherwise reset to 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    shadowView.setVisibility(View.GONE);
                    if (translation <= -(headerView.getHeight() - titleBar.getHeight())) {
                        headerView.setElevation(getResources().getDimension(R2.dimen.friends_elevation_toolbar));
                    } else {
                        headerView.setElevation(0f);
                    }
                } else {
                    // Without elevation, the shadow view found by the same id is shown only while
                    // the header is fully collapsed.
                    View shadow = rootView.findViewById(R2.id.fragment_dialog_suggestion_shadow);
                    if (translation <= -(headerView.getHeight() - titleBar.getHeight())) {
                        shadow.setVisibility(View.VISIBLE);
                    } else {
                        shadow.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The header height is known only after layout, so padding the list and attaching the
        // adapter wait for the first global layout pass.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters after the first call so the padding and adapter are set once; before
                // Jelly Bean only removeGlobalOnLayoutListener exists.
                if (recyclerView != null && recyclerView.getViewTreeObserver() != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
                // Top padding equal to the header height places the first row below the expanded
                // header.
                recyclerView.setPadding(0, headerView.getHeight(), 0, 0);
                recyclerView.setAdapter(adapter);
            }
        });

        Bundle args = getArguments();
        // The list comes from the "friendList" key; the presenter gets it together with the
        // inherited configuration.
        ArrayList items = args.getParcelableArrayList("friendList");
        presenter = new FriendsListPresenter(this, configuration, items);
        // Creates the shared AnalyticsHolder on first use before tracking this screen.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker.trackScreen(getActivity(), "friend_suggestion_dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the click handler detect that the view is gone.
        presenter.fragment = null;
    }
}
