/*
 * Wraps a Friend as a list row with a settable highlight flag; equality and hashing come from the
 * Friend alone.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

public final class FriendItem implements ListItem, Highlightable {
    public Friend friend;
    public boolean highlighted;

    public FriendItem(Friend friend) {
        this.friend = friend;
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public final boolean getHighlighted() {
        return this.highlighted;
    }

    /**
     * Ignores highlighted, so a rebuilt item matches the shown row for the same friend.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FriendItem) {
            return this.friend.equals(((FriendItem) obj).friend);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.friend.hashCode();
    }
}
