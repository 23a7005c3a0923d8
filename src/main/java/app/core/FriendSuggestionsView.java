/*
 * Contract for a suggestions screen driven by a presenter: loading, error, empty and done states,
 * paging, and adding, updating, replacing or showing friend rows.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public interface FriendSuggestionsView {
    void setLoadingMore(boolean loading);

    void replaceItems(ListItem startItem, List<ListItem> newItems);

    void hideLoading();

    void showError();

    void dismiss();

    void showEmptyState();

    void updateFriend(FriendItem item);

    void showFriends(List<ListItem> friendList);

    void showDone();

    void addFriend(FriendItem item);

    void showLoading();

    void showSuggestions(ArrayList fillExpandables);
}
