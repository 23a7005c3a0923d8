/*
 * Row holder for the friends FriendsAdapter renders as view type 1. bind fills avatar, name, a
 * "request sent" label and the action button from the friendship status, and wires a row click
 * only when the friend has a profile URL. Taps go back to the adapter: the action button at most
 * once per bind, the row each time.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.view.widget.AvatarImageView;

public final class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected FriendViewHolderListener listener;

    protected Friend friend;
    protected View itemView;
    protected AvatarImageView avatarView;
    protected ImageView actionButton;
    protected TextView nameView, labelView;
    /**
     * Reset in the constructor and in bind, so the action fires at most once for each bound
     * friend.
     */
    protected boolean actionPending = false;

    public interface FriendViewHolderListener {
        void onItemClicked(Friend friend);

        void onActionClicked(Friend friend);
    }

    public FriendViewHolder(View itemView, FriendsAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.listener = adapter;

        avatarView = (AvatarImageView) itemView.findViewById(R2.id.list_item_friend_avatar);
        actionButton = (ImageView) itemView.findViewById(R2.id.list_item_friend_action);
        nameView = (TextView) itemView.findViewById(R2.id.list_item_friend_name);
        labelView = (TextView) itemView.findViewById(R2.id.list_item_friend_label);
        actionPending = false;
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row branch is reached only when bind has made this holder the row's click listener.
        if (v == actionButton) {
            if (!actionPending) {
                actionPending = true;
                listener.onActionClicked(friend);
            }
        } else if (v == itemView) {
            listener.onItemClicked(friend);
        }
    }

    public void bind(Context context, Friend friend) {
        this.friend = friend;
        actionPending = false;
        avatarView.setAvatarUrl(friend.friendsUser.avatarUrl);
        nameView.setText(friend.friendsUser.getName());
        // Status 4 started by this user shows the sent label; status 4 from the other side never
        // reaches this holder, since getItemViewType makes it type 2.
        if (friend.friendship.status == 4 && friend.friendship.initiator) {
            String sent = context.getString(R2.string.friend_request_sent);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(sent);
        } else {
            labelView.setVisibility(View.GONE);
        }

        // The action is hidden for statuses 2, 4 and 8; e.g. after a tap sets status 4, a rebind
        // hides the button.
        boolean showAction = friend.friendship.status != 2 && friend.friendship.status != 4 && friend.friendship.status != 8;
        actionButton.setVisibility(showAction ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(friend.friendsUser.profileUrl)) {
            itemView.setOnClickListener(this);
        } else {
            // A recycled row may still hold a listener from an earlier bind; disabling clicks
            // stops it from firing, and a later bind with a profile URL turns them back on.
            itemView.setClickable(false);
        }
    }
}
