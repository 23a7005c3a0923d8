/*
 * Holds the connect row that FriendsAdapter builds for view type 6 and forwards taps on its button
 * to the adapter, which relays them to the screen as onRetryClicked.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class FacebookConnectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected View facebookButton;
    private final FacebookConnectListener listener;

    public FacebookConnectViewHolder(View itemView, FriendsAdapter adapter) {
        super(itemView);
        this.listener = adapter;

        facebookButton = itemView.findViewById(R2.id.list_item_find_friends_facebook);
        // Only the button gets a listener, so taps elsewhere on the row do nothing.
        facebookButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onConnectClicked();
    }

    public interface FacebookConnectListener {
        void onConnectClicked();
    }

}
