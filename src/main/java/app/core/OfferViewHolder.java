/*
 * Binds one clickable row from a ListButton: a title from a string resource, an optional label,
 * and an image resource in the avatar slot. The action icon is always hidden. A tap anywhere on
 * the row reports the bound item to the listener, which is the FriendsAdapter given at
 * construction.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  protected TextView labelView;
  protected TextView nameView;
  protected ImageView avatarView;
  protected ImageView actionIcon;
  private ListButton currentItem;
  private final OfferActionListener listener;

  public OfferViewHolder(View view, FriendsAdapter adapter) {
    super(view);

    this.avatarView = (ImageView) view.findViewById(FriendsResources.id.list_item_friend_avatar);
    this.actionIcon = (ImageView) view.findViewById(FriendsResources.id.list_item_friend_action);
    this.nameView = (TextView) view.findViewById(FriendsResources.id.list_item_friend_name);
    this.labelView = (TextView) view.findViewById(FriendsResources.id.list_item_friend_label);
    this.listener = adapter;

    view.setOnClickListener(this);
  }

  public final void bind(ListButton item) {
    this.currentItem = item;

    this.nameView.setText(item.titleRes);

    // Label shown only for a positive extra. Zero or negative hides it with GONE, so it takes no
    // space.
    if (item.extra > 0) {
      this.labelView.setVisibility(View.VISIBLE);
      // setText with an int looks up a string resource, so extra is used as a resource id, not
      // printed as a number.
      this.labelView.setText(item.extra);
    }
    else {
      this.labelView.setVisibility(View.GONE);
    }

    this.actionIcon.setVisibility(View.GONE);
    // descriptionRes is used as the drawable for the avatar.
    this.avatarView.setImageResource(item.descriptionRes);
  }

  public final void onClick(View view) {
    // Reports whatever bind last stored; a tap before any bind reports null.
    this.listener.onItemClicked(this.currentItem);
  }

  public interface OfferActionListener {
    void onItemClicked(ListButton item);
  }
}
