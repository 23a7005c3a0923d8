/*
 * Bare holder FriendsAdapter creates for ValueItem rows, view type 5; binds nothing.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
