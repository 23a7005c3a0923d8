package com.dradatro.android.heartrate.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the cling's target view: a tap on the target dismisses the cling when the cling
 * wants that. The touch is never consumed, so the target still gets it.
 */
final class ClingTouchListener implements View.OnTouchListener {

    /** Fade-out time of the cling after a tap, in ms. */
    private static final int DISMISS_DURATION = 250;

    final Cling cling;

    ClingTouchListener(final Cling cling) {
        this.cling = cling;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !cling.isDismissed() && cling.shouldDismissOnTap()) {
            cling.dismiss(DISMISS_DURATION);
        }
        return false;
    }
}
