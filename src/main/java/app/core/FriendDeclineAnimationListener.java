/*
 * When the decline fade finishes, hides and disables the holder's decline button, then reports the
 * finished animation to the holder's listener.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

public final class FriendDeclineAnimationListener implements Animation.AnimationListener {

  final FriendViewHolder2 holder;

  public FriendDeclineAnimationListener(FriendViewHolder2 holder) {
    this.holder = holder;
  }

  public final void onAnimationStart(Animation animation) {
  }

  public final void onAnimationEnd(Animation animation) {
    // The button keeps its space and the row doesn't shift.
    this.holder.declineButton.setVisibility(View.INVISIBLE);
    this.holder.declineButton.setEnabled(false);
    // Reads holder.friend at the moment the animation ends, so the listener gets whichever friend
    // the holder is bound to then.
    this.holder.listener.onFriendDeclineAnimationEnd(this.holder.friend);
  }

  public final void onAnimationRepeat(Animation animation) {
  }
}
