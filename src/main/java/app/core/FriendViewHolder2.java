/*
 * Holds the views of one friend-request row and prepares its animations: a white-to-transparent
 * text fade on the accept button, an inflated animator set aimed at the tick, and a decline
 * fade-out. The text fade and the decline fade both run 300 ms. Accept and decline taps are passed
 * on once to the listener, which is the FriendsAdapter given at construction, together with the
 * bound friend.
 */
package app.core;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.view.widget.AvatarImageView;

public final class FriendViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

  private final long animDuration = 300;
  /**
   * Guards against double taps: the first click sets it, and later clicks are ignored until it is
   * set back to false.
   */
  public boolean clicked = false;
  final FriendActionListener listener;

  public View itemView;
  public AvatarImageView avatar;
  public TextView nameView;
  public Button acceptButton;
  public Button declineButton;
  public ImageView acceptTick;
  /**
   * Must be set by whoever binds the row before a tap, since onClick passes it on unchanged.
   */
  public Friend friend;

  public ObjectAnimator acceptButtonAnimator;
  public AnimatorSet acceptAnimatorSet;
  public Animation declineAnimation;

  public FriendViewHolder2(View view, FriendsAdapter adapter) {
    super(view);
    this.itemView = view;
    // The adapter is stored as a FriendActionListener, so FriendsAdapter must implement that
    // interface.
    this.listener = adapter;

    this.acceptTick = (ImageView) view.findViewById(FriendsResources.id.list_item_friend_offer_accept_tick);
    this.avatar = (AvatarImageView) view.findViewById(FriendsResources.id.list_item_friend_avatar);
    this.nameView = (TextView) view.findViewById(FriendsResources.id.list_item_friend_name);
    this.acceptButton = (Button) view.findViewById(FriendsResources.id.list_item_friend_request_accept);
    this.declineButton = (Button) view.findViewById(FriendsResources.id.list_item_friend_request_decline);
    // SRC_ATOP tints only the tick's drawn pixels white and leaves its transparent areas clear.
    this.acceptTick.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    this.acceptButton.setOnClickListener(this);
    this.declineButton.setOnClickListener(this);

    this.clicked = false;

    // ArgbEvaluator is needed because plain int interpolation between two packed colours would
    // pass through unrelated colours.
    this.acceptButtonAnimator = ObjectAnimator.ofInt(acceptButton, "textColor", Color.WHITE, Color.TRANSPARENT);
    this.acceptButtonAnimator.setEvaluator(new ArgbEvaluator());
    this.acceptButtonAnimator.setDuration(this.animDuration);

    this.acceptAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), FriendsResources.anim.friends_accept_friendship_button);
    // The set is loaded from a resource, so this target decides which view it animates.
    this.acceptAnimatorSet.setTarget(this.acceptTick);

    this.declineAnimation = AnimationUtils.loadAnimation(view.getContext(), FriendsResources.anim.friends_decline_button_fade_out);
    this.declineAnimation.setDuration(this.animDuration);
  }

  public final void onClick(View view) {
    // Only the first click acts. A click on the whole row opens the friend's profile with
    // "requests" as the source.
    if (!this.clicked) {
      this.clicked = true;
      if (view == this.acceptButton) {
        this.listener.onAcceptFriend(this.friend);
      }
      else if (view == this.declineButton) {
        this.listener.onFriendDeclineClicked(this.friend);
      }
      else if (view == this.itemView) {
        FriendsHelper.openProfile(view.getContext(), this.friend.friendsUser, "requests");
      }
    }
  }

  public interface FriendActionListener {
    void onFriendDeclineClicked(Friend friend);

    void onAcceptFriend(Friend friend);

    void onFriendDeclineAnimationEnd(Friend friend);

  }
}
