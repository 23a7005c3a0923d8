/*
 * Exposes a host's Activity, its Presenter, and whether a bubble is showing.
 */
package app.core;

import android.app.Activity;

public interface ActivityHost {
    public Activity getActivity();
    public Presenter getPresenter();
    public boolean isBubbleVisible();
}
