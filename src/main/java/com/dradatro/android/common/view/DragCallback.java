/*
 * Drives the vertical drag of a SlideBottomLayout's sheet through ViewDragHelper, reading and
 * writing the layout's shared fields topOffset, slideRange, collapsedOffset and slideProgress. As
 * the sheet moves it recomputes progress, keeps the fab on the sheet's top edge and shifts the
 * header image. Near the bottom it starts hiding. On release it picks a resting top from the fling
 * direction and progress and lets the helper settle there.
 */
package com.dradatro.android.common.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import app.core.DeviceInfo;

final class DragCallback extends ViewDragHelper.Callback {
    private final SlideBottomLayout slideLayout;

    DragCallback(SlideBottomLayout slideBottomLayout) {
        slideLayout = slideBottomLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the sliding sheet can be dragged; the fab, header and dim view are moved
        // indirectly.
        return child == this.slideLayout.slidingView;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The sheet may not rise above padding plus topOffset (fully open) nor sink below the
        // layout's bottom.
        final int topBound = this.slideLayout.getPaddingTop() + this.slideLayout.topOffset;
        final int bottomBound = this.slideLayout.getHeight();
        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // Progress is 0 at topOffset and 1 a full slideRange lower; e.g. topOffset 200, slideRange
        // 1000 and top 700 give 0.5.
        this.slideLayout.slideProgress = (top - this.slideLayout.topOffset) / (float) this.slideLayout.slideRange;
        // Centres the fab on the sheet's top edge, but floors the translation so the fab's top
        // never rises above the status bar height.
        this.slideLayout.fab.setTranslationY(top - this.slideLayout.fab.getTop() - this.slideLayout.fab.getHeight() / 2 < -this.slideLayout.fab.getTop() + DeviceInfo.getStatusBarHeight(this.slideLayout.getContext()) ? -this.slideLayout.fab.getTop() + DeviceInfo.getStatusBarHeight(this.slideLayout.getContext()) : top - this.slideLayout.fab.getTop() - this.slideLayout.fab.getHeight() / 2);
        // Passes true, which hides the fab, exactly when that floor is in effect.
        this.slideLayout.setFabShown(top - this.slideLayout.fab.getTop() - this.slideLayout.fab.getHeight() / 2 < -this.slideLayout.fab.getTop() + DeviceInfo.getStatusBarHeight(this.slideLayout.getContext()));
        // Scales the header's offset by height / (height - header bottom), so the header moves
        // proportionally faster than the sheet.
        this.slideLayout.headerImage.setTranslationY((float) (top - this.slideLayout.headerImage.getTop() - this.slideLayout.headerImage.getHeight()) * this.slideLayout.getHeight() / (float) (this.slideLayout.getHeight() - this.slideLayout.headerImage.getTop() - this.slideLayout.headerImage.getHeight()));
        // hide() then takes its dim-only path, because progress is already at least .99.
        if (this.slideLayout.slideProgress >= .99f) {
            this.slideLayout.hide();
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top = this.slideLayout.getPaddingTop() + this.slideLayout.topOffset;
        // With fitContent the velocity thresholds shrink to 30%; e.g. a downward fling at progress
        // .2 exceeds .5 * .3 = .15 and sends the sheet off screen.
        float maxSlowDownFactor = this.slideLayout.fitContent ? .3f : 1.0f;
        float fabTop = this.slideLayout.fab.getHeight() / 2;
        if (yvel > 0) { // sliding down
            if (this.slideLayout.slideProgress > .5f * maxSlowDownFactor) {
                top += this.slideLayout.getHeight();
            }
            else if (this.slideLayout.slideProgress > .1f * maxSlowDownFactor) {
                top += this.slideLayout.collapsedOffset;
            }
            else if (this.slideLayout.slideProgress > .05f * maxSlowDownFactor) {
                top += fabTop;
            }
        }
        else if (yvel < 0) { // sliding to top
            if (this.slideLayout.slideProgress > .5f * maxSlowDownFactor) {
                top += this.slideLayout.collapsedOffset;
            }
            else if (this.slideLayout.slideProgress > .15f * maxSlowDownFactor) {
                top += fabTop;
            }
        }
        else if (this.slideLayout.slideProgress > .75f * maxSlowDownFactor) {
            top += this.slideLayout.getHeight();
        }
        else if (this.slideLayout.slideProgress > .25f) {
            top += this.slideLayout.collapsedOffset;
        }
        else if (this.slideLayout.slideProgress > .05f) {
            top += fabTop;
        }

        // True only while motion remains; computeScroll keeps settling on later frames.
        if (this.slideLayout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this.slideLayout);
        }
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // A positive range lets ViewDragHelper count vertical moves past touch slop as drags.
        return this.slideLayout.slideRange;
    }
}
