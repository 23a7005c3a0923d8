/*
 * Holds the label and add-all view of a friend section header. Its onClick calls the adapter's
 * onAcceptFriend with no arguments, whichever view was clicked.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  private SectionActionListener listener;
  public TextView label;
  public View addAllAction;

  public SectionViewHolder(View view, FriendsAdapter adapter) {
    super(view);
    // The adapter is stored as a SectionActionListener, so FriendsAdapter must implement that
    // interface.
    this.listener = adapter;
    this.label = (TextView) view.findViewById(FriendsResources.id.list_item_friend_section_label);
    this.addAllAction = view.findViewById(FriendsResources.id.list_item_friend_section_action_add_all);
  }


  public final void onClick(View view) {
    this.listener.onAcceptFriend();
  }

  public interface SectionActionListener {
    void onAcceptFriend();
  }
}
