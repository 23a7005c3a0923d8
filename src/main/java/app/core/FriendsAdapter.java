/*
 * RecyclerView adapter over a list of ListItem that maps each item's class to one of seven view
 * types and binds it. getItemViewType picks the type, onCreateViewHolder inflates the matching row
 * and passes the adapter itself as the holder's listener, and onBindViewHolder casts item and
 * holder to that type. Holder callbacks are turned into FriendsAdapterListener calls on the owning
 * screen. The constructor keeps the caller's list as is, so whoever changes it must also send the
 * matching notify call.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.model.data.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements each holder's listener interface so every holder reports to this one object.
 */
public final class FriendsAdapter extends RecyclerView.Adapter implements SectionViewHolder.SectionActionListener, FriendViewHolder2.FriendActionListener, OfferViewHolder.OfferActionListener, FriendViewHolder.FriendViewHolderListener, FacebookConnectViewHolder.FacebookConnectListener {
    public interface FriendsAdapterListener {
        void onMoreRequested();

        void onRetryClicked();

        void onOfferClicked(ListButton item);

        void onFriendClicked(Friend friend);

        void onFriendAccepted(Friend friend);

        void onFriendAvatarClicked(Friend friend);

        void onFriendCancelClicked(Friend friend);

        void onFriendActionClicked(Friend friend);
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Read on every count, type and bind, so changes show after a notify call.
     */
    public final List<ListItem> items;
    private final FriendsAdapterListener listener;

    private int lastAnimatedPosition = -1;

    public FriendsAdapter(FragmentActivity activity, ArrayList<ListItem> arrayList, FriendsAdapterListener listener) {
        context = activity;
        this.items = arrayList;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    /**
     * Locates the row with indexOf, so by equals; swaps in the new item and redraws only that row.
     * If no listed item is equal, nothing changes.
     */
    public final void updateItem(final FriendItem item) {
        final int position = items.indexOf(item);
        if (position != -1) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers must match getItemViewType.
        if (viewType == 0) { // Header
            View view = inflater.inflate(R2.layout.list_item_friend_section, parent, false);
            return new SectionViewHolder(view, this);
        }
        if (viewType == 1) { // Friend item
            View view = inflater.inflate(R2.layout.list_item_friend, parent, false);
            return new FriendViewHolder(view, this);
        }
        if (viewType == 2) { // Incoming friend request
            View view = inflater.inflate(R2.layout.list_item_friend_offer, parent, false);
            return new FriendViewHolder2(view, this);
        }
        // Type 3 reuses the friend row layout but binds a ListButton through OfferViewHolder.
        if (viewType == 3) {
            View view = inflater.inflate(R2.layout.list_item_friend, parent, false);
            return new OfferViewHolder(view, this);
        }
        if (viewType == 4) { // Divider item
            View view = inflater.inflate(R2.layout.list_item_friend_divider, parent, false);
            return new DividerViewHolder(view);
        }
        if (viewType == 5) { // Loading item
            View view = inflater.inflate(R2.layout.list_item_friend_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        if (viewType == 6) { // Suggestions item
            View view = inflater.inflate(R2.layout.list_item_friend_suggestions, parent, false);
            return new FacebookConnectViewHolder(view, this);
        }
        // getItemViewType returns only 0 to 6, so this is reached only for a type it never
        // produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        int viewType = getItemViewType(position);
        // A highlight is consumed on its first bind: the flag is cleared, so a later rebind of the
        // same item is not counted again.
        boolean shouldAnimate = item instanceof Highlightable && ((Highlightable) item).getHighlighted();

        if (shouldAnimate) {
            lastAnimatedPosition = position;
            ((Highlightable) item).setHighlighted(false);
        }

        if (viewType == 0) {
            TextItem textItem = (TextItem) item;
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.label.setText(textItem.text);
            // The add-all action shows only when the TextItem is selected.
            sectionViewHolder.addAllAction.setVisibility(textItem.selected ? View.VISIBLE : View.GONE);
            sectionViewHolder.addAllAction.setOnClickListener(sectionViewHolder);
            return;
        }
        if (viewType == 1) {
            FriendItem friendItem = (FriendItem) item;
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
            friendViewHolder.bind(context, friendItem.friend);
            return;
        }
        if (viewType == 2) {
            FriendItem friendItem = (FriendItem) item;
            FriendViewHolder2 friendViewHolder2 = (FriendViewHolder2) holder;
            Friend friend = friendItem.friend;
            // reset the recycled row before showing the request
            friendViewHolder2.friend = friend;
            friendViewHolder2.acceptTick.clearAnimation();
            friendViewHolder2.acceptButton.clearAnimation();
            friendViewHolder2.acceptButtonAnimator.end();
            friendViewHolder2.acceptButton.clearAnimation();
            // Detaching the decline listener keeps an animation started for an earlier friend from
            // reporting on this row.
            friendViewHolder2.declineAnimation.setAnimationListener(null);
            friendViewHolder2.acceptTick.setVisibility(View.INVISIBLE);
            friendViewHolder2.acceptButton.setTextColor(Color.WHITE);
            friendViewHolder2.acceptButton.setVisibility(View.VISIBLE);
            friendViewHolder2.acceptButton.setEnabled(true);
            // Lets the new request be answered again.
            friendViewHolder2.clicked = false;
            friendViewHolder2.avatar.setAvatarUrl(friend.friendsUser.avatarUrl);
            friendViewHolder2.nameView.setText(friend.friendsUser.getName());
            // Same rule as FriendViewHolder.bind: the row is clickable only with a profile URL.
            if (!TextUtils.isEmpty(friend.friendsUser.profileUrl)) {
                friendViewHolder2.itemView.setOnClickListener(friendViewHolder2);
                return;
            }
            friendViewHolder2.itemView.setClickable(false);
            return;
        }
        if (viewType == 3) {
            ListButton listButton = (ListButton) item;
            OfferViewHolder offerViewHolder = (OfferViewHolder) holder;
            offerViewHolder.bind(listButton);
            return;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first matching class wins; an item matching none becomes
        // type 6, the connect row. E.g. a FriendItem with status 4 and initiator false is an
        // incoming request, type 2; with initiator true it is type 1.
        ListItem item = items.get(position);
        if (item instanceof TextItem) {
            return 0;
        }
        if (item instanceof FriendItem) {
            Friend friend = ((FriendItem) item).friend;
            if (friend.friendship.status == 4 && !friend.friendship.initiator) {
                return 2;
            }
            return 1;
        }
        if (item instanceof ListButton) {
            return 3;
        }
        if (item instanceof PlaceholderItem) {
            return 4;
        }
        if (item instanceof ValueItem) {
            return 5;
        }
        return 6;
    }

    /**
     * Holder callbacks reach the listener under other names; e.g. this one becomes
     * onMoreRequested. The screens depend on this mapping.
     */
    @Override
    public void onAcceptFriend() {
        listener.onMoreRequested();
    }

    @Override
    public void onAcceptFriend(Friend friend) {
        listener.onFriendClicked(friend);
    }

    /**
     * The decline animation's end is reported as onFriendAccepted.
     */
    @Override
    public void onFriendDeclineAnimationEnd(Friend friend) {
        listener.onFriendAccepted(friend);
    }

    @Override
    public void onFriendDeclineClicked(Friend friend) {
        listener.onFriendCancelClicked(friend);
    }

    @Override
    public void onItemClicked(ListButton item) {
        listener.onOfferClicked(item);
    }

    /**
     * An action button tap becomes onFriendAvatarClicked, which both suggestion screens handle by
     * sending a friend request.
     */
    @Override
    public void onActionClicked(Friend friend) {
        listener.onFriendAvatarClicked(friend);
    }

    /**
     * A row tap becomes onFriendActionClicked, which FriendSuggestionsFragment handles by opening
     * the profile.
     */
    @Override
    public void onItemClicked(Friend friend) {
        listener.onFriendActionClicked(friend);
    }

    @Override
    public void onConnectClicked() {
        // The connect row's tap becomes onRetryClicked.
        listener.onRetryClicked();
    }

    /**
     * No-op base so a screen overrides only the callbacks it handles.
     */
    public static class DefaultFriendsAdapterListener implements FriendsAdapterListener {
        @Override
        public void onMoreRequested() {
        }

        @Override
        public void onRetryClicked() {
        }

        @Override
        public void onOfferClicked(ListButton item) {
        }

        @Override
        public void onFriendClicked(Friend friend) {
        }

        @Override
        public void onFriendAccepted(Friend friend) {
        }

        @Override
        public void onFriendAvatarClicked(Friend friend) {
        }

        @Override
        public void onFriendCancelClicked(Friend friend) {
        }

        @Override
        public void onFriendActionClicked(Friend friend) {
        }
    }
}
