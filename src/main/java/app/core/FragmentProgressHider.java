/*
 * Runnable that, when run, sets the progress view of the given FriendSuggestionsFragment to GONE,
 * reading that field only at run time.
 */
package app.core;

import android.view.View;

public final class FragmentProgressHider implements Runnable {
    final FriendSuggestionsFragment fragment;

    public FragmentProgressHider(FriendSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.progressView.setVisibility(View.GONE);
    }
}
