/*
 * Contract a search screen implements so a presenter can toggle loading and search input and show,
 * update, clear or report results.
 */
package app.core;

import java.util.List;

public interface FriendSearchView {
    void showEmptyResults();

    void clearResults();

    void hideLoading();

    void showResults(List<ListItem> list);

    void setSearchEnabled(boolean enabled);

    void showLoading();

    void updateResult(FriendItem item);

    void showMessage(String string);
}
