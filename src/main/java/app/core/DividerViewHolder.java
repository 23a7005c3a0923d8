/*
 * Bare RecyclerView holder that FriendsAdapter creates for PlaceholderItem rows; it binds nothing.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}
