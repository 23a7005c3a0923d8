/*
 * Shows a hint bubble asking the user to share, once a tracked event has reached a count of
 * exactly 2 while both sharing switches are off. It fills BubblePresenter hooks with the
 * condition, the single watched event id, the bubble content and a display duration. The
 * constructor hands the window, anchor switch, activity and its own id to the base class.
 */
package app.core;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.SwitchCompat;
import android.view.Window;

import com.dradatro.android.common.ui.view.bubble.BubbleView;

@SuppressLint("NewApi")
public final class ShareBubbleHint extends BubblePresenter {

    private final SwitchCompat showFriendsSwitch;
    private final SwitchCompat publicSwitch;

    public ShareBubbleHint(Window window, SwitchCompat button, FragmentActivity activity, SwitchCompat showFriendsSwitch, SwitchCompat publicSwitch) {
        super(window, button, activity, 17213424642L);
        this.showFriendsSwitch = showFriendsSwitch;
        this.publicSwitch = publicSwitch;
    }

    @Override
    public boolean isConditionMet(LongSparseArray<EventRecord> map) {
        // The map must contain the id listed by getIds, since get returns null for a missing key.
        // Example: a count of 3 gives false even with both switches off.
        if (map.get(17196647425L).count == 2 && !showFriendsSwitch.isChecked() && !publicSwitch.isChecked()) {
            return true;
        }
        return false;
    }

    @Override
    public BubbleView createBubble(BubbleView.Builder config) {
        // Writes title and text into the passed builder before building, so the caller's config is
        // modified.
        config.title = R.string.share_your_sucesss;
        config.text = R.string.show_friends;
        BubbleView bubble = new BubbleView(config.context);
        bubble.setup(config.title, config.text, config.icon);
        return bubble;
    }

    @Override
    public Long[] getIds() {
        return new Long[] {
                17196647425L
        };
    }

    @Override
    public long getDuration() {
        return 1000;
    }
}
