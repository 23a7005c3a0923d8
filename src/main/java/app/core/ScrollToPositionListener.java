/*
 * One-shot global layout listener that, once the suggestions list has been laid out, scrolls so
 * the first expandable entry of the given list sits at an offset derived from the list's height.
 * It unregisters itself on its first call.
 */
package app.core;

import android.os.Build;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public final class ScrollToPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FriendSuggestionsFragment fragment;
    final List friends;

    public ScrollToPositionListener(FriendSuggestionsFragment fragment, ArrayList items) {
        this.fragment = fragment;
        friends = items;
    }

    @Override
    public final void onGlobalLayout() {
        if (fragment.recyclerView != null && fragment.recyclerView.getViewTreeObserver() != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                fragment.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        // Checked again because unregistering above is skipped when the list is null.
        if (fragment.recyclerView == null) {
            return;
        }
        // Runs after layout because the offset needs the list's measured height.
        fragment.layoutManager.scrollToPositionWithOffset(FriendsHelper.indexOfFirstExpandable(friends),
                FriendsHelper.computeOffset(fragment.getActivity(), fragment.recyclerView.getHeight()));
        fragment.recyclerView.setLayoutManager(fragment.layoutManager);
    }
}
