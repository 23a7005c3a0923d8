package com.dradatro.android.common.whatsnew;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.core.AppConfig2;

/**
 * Keeps the header tint, the screen tracking and the done button in step with the page selected in
 * the WhatsNewActivity pager.
 */
final class WhatsNewPageListener implements ViewPager.OnPageChangeListener {

    final WhatsNewActivity whatsNewActivity;

    WhatsNewPageListener(WhatsNewActivity whatsNewActivity) {
        this.whatsNewActivity = whatsNewActivity;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public final void onPageSelected(int position) {
        // Each page is reported as its own screen; for example, position 2 becomes
        // "feature_presentation_screen_2".
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(this.whatsNewActivity, "feature_presentation_screen_" + position);
        // The page's clearTask flag picks the tint, and the icon and title always share one color.
        boolean clearTask = this.whatsNewActivity.pages.get(position).clearTask;
        int color = -1;

        if (clearTask)
        {
            color = -15132391;
        }

        this.whatsNewActivity.iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.whatsNewActivity.titleView.setTextColor(color);

        // On the last page the button fades out over 100 ms and leaves the layout only once the
        // fade ends.
        if (position == this.whatsNewActivity.pages.size() - 1) {
            this.whatsNewActivity.doneButton.animate().alpha(0.0F).setDuration(100L).setListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animator) {
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    // The view may have been cleared by the time the fade finishes.
                    if (WhatsNewPageListener.this.whatsNewActivity.doneButton != null) {
                        WhatsNewPageListener.this.whatsNewActivity.doneButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                }
            }).start();
        } else if (position == this.whatsNewActivity.pages.size() - 2) {
            // On the second-to-last page the button is shown before it fades in. Earlier pages
            // leave it as it was.
            this.whatsNewActivity.doneButton.setVisibility(View.VISIBLE);
            // Clearing the listener keeps a pending fade-out listener from hiding the button again
            // when this fade-in ends.
            this.whatsNewActivity.doneButton.animate().alpha(1.0F).setDuration(100L).setListener(null).start();
        }
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

}
