/*
 * Provides an abstract bottom sheet container: a dim backdrop, a draggable sliding sheet, a header
 * image resting on the sheet's top edge and a fab centred on that edge. Subclasses supply the
 * views in initViews, which runs from onFinishInflate before the drag helper is created. They also
 * supply the collapsed offset and the fab click listener. show() must run first, because onLayout
 * does nothing until it has found the scrollable child. Touches pass through ViewDragHelper to
 * DragCallback, which mutates the shared position fields. computeScroll keeps settling animations
 * running, and every hide path ends in onHideComplete and the move listener.
 */
package com.dradatro.android.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.dradatro.android.common.ui.view.FloatingActionButton;

import app.core.AppResources;
import app.core.DeviceInfo;

public abstract class SlideBottomLayout extends ViewGroup {
    public interface OnViewMoveListener {
        void onHidden();
    }

    protected Fragment fragment;
    protected View dimView;
    protected View slidingView;
    protected FloatingActionButton fab;
    protected ImageView headerImage;
    protected View scrollableView;
    protected ViewDragHelper dragHelper;
    protected OnViewMoveListener moveListener;

    /**
     * The offset in pixels
     */
    protected int topOffset;
    /**
     * The offset in pixels when the view is collapsed
     */
    protected int collapsedOffset;
    /**
     * The range in pixels of how far the view is slide-able
     */
    protected int slideRange;
    /**
     * The progress of the dragging in a range defined by the slide range
     */
    protected float slideProgress = 0f;
    /**
     * The maximum height of the header image
     */
    protected int maxImageHeight;

    /**
     * -1 means no gesture is in progress; otherwise it holds the Y of the last ACTION_DOWN.
     */
    protected float lastTouchY = -1;
    /**
     * When set, the collapsed height follows the header image, collapsedOffset is 0 and release
     * thresholds shrink.
     */
    protected boolean fitContent;
    /**
     * Tracks the fab's scale state so setFabShown starts each animation only once per change.
     */
    protected boolean fabVisible = true;

    public SlideBottomLayout(final Context context) {
        super(context);
        // Default header limit from resources; setMaxImageHeight overrides it for later measure
        // and layout passes.
        maxImageHeight = getResources().getDimensionPixelSize(AppResources.DimenIds.sharing_fragment_image_size);
    }

    public SlideBottomLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        maxImageHeight = getResources().getDimensionPixelSize(AppResources.DimenIds.sharing_fragment_image_size);
    }

    public SlideBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxImageHeight = getResources().getDimensionPixelSize(AppResources.DimenIds.sharing_fragment_image_size);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback(this));
    }

    protected abstract void initViews();

    @Override
    protected void onDraw(final Canvas canvas) {
        dragHelper.continueSettling(true);
        super.onDraw(canvas);
    }

    public final void alignFab() {
        // Target progress is half the fab's height over the range; e.g. fab 112 and range 800 give
        // 0.07, putting the sheet top 56 px below its open position.
        slideTo((float) (fab.getHeight() / 2) / (float) slideRange);
    }

    private boolean slideTo(float slideOffset) {
        // Converts a progress fraction to a pixel top using the same origin as DragCallback's
        // clamp.
        int top = (int) (getPaddingTop() + topOffset + slideOffset * slideRange);
        // smoothSlideViewTo returns true only if the view must move; the invalidation makes
        // computeScroll drive the animation.
        if (dragHelper.smoothSlideViewTo(slidingView, slidingView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);

        // The fab gets the parent's own specs, not the padded child specs.
        measureChild(fab, widthMeasureSpec, heightMeasureSpec);
        if (scrollableView != null) measureChild(scrollableView, childWidthSpec, childHeightSpec);
        measureChild(headerImage, childWidthSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));

        // Header height is clamped between the status bar height and maxImageHeight; e.g. status
        // bar 24 and max 300 turn a measured 500 into 300 and 10 into 24. With fitContent, an
        // unmeasured header counts as the maximum.
        int imageHeight = fitContent && headerImage.getMeasuredHeight() == 0 ? maxImageHeight : Math.min(Math.max(headerImage.getMeasuredHeight(), DeviceInfo.getStatusBarHeight(getContext())), maxImageHeight);
        int collapsedHeight = fitContent ? imageHeight : DeviceInfo.getStatusBarHeight(getContext());

        // The sheet is made shorter than the layout by the collapsed height, so it never covers
        // that strip at the top.
        int height = getMeasuredHeight() - collapsedHeight;
        childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measureChild(slidingView, childWidthSpec, childHeightSpec);
    }

    protected abstract int computeCollapsedOffset(int height);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing to lay out until show() has found the scrollable view.
        if (scrollableView == null) return;

        // Must match the header height computed in onMeasure, since the sheet's height and
        // position depend on it.
        int imageHeight = fitContent && headerImage.getMeasuredHeight() == 0 ? maxImageHeight : Math.min(Math.max(headerImage.getMeasuredHeight(), DeviceInfo.getStatusBarHeight(getContext())), maxImageHeight);
        int collapsedHeight = fitContent ? imageHeight : DeviceInfo.getStatusBarHeight(getContext());

        int maxTop = getHeight() - collapsedHeight;
        int scrollableHeight = ((View) scrollableView.getParent()).getMeasuredHeight();
        // Short content places the sheet top its parent's height above the bottom; otherwise
        // topOffset equals collapsedHeight. E.g. height 2000, collapsedHeight 24 and a parent of
        // 800 give topOffset 1200.
        topOffset = scrollableHeight < maxTop ? getHeight() - scrollableHeight : getHeight() - maxTop;
        final int height = getHeight() - topOffset;

        // Range and start position are reset only on a size change or the first layout, so
        // relayouts during a drag keep the current progress.
        if (changed || slideRange == 0) {
            collapsedOffset = fitContent ? 0 : computeCollapsedOffset(height);
            slideRange = getHeight() - topOffset;
            slideProgress = collapsedOffset / (float) slideRange;
        }

        dimView.layout(0, 0, getWidth(), getHeight());
        // The sheet is placed from slideProgress, so a relayout preserves where it was dragged.
        final int top = (int) (slideProgress * slideRange) + topOffset;
        slidingView.layout(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
        headerImage.layout(getPaddingLeft(), top - imageHeight, getWidth() - getPaddingRight(), top);
        // Translations applied during drags were relative to the old layout, so they are cleared
        // once the views are placed at the real top.
        headerImage.setTranslationY(0f);

        final int right = getWidth() - getPaddingRight() - fab.getMeasuredWidth();
        fab.layout(right, top - fab.getMeasuredHeight() / 2, right + fab.getMeasuredWidth(), top + fab.getMeasuredHeight() / 2);
        fab.setTranslationY(0f);
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames until ViewDragHelper reports the settle finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        // Ending a gesture resets the helper and the remembered Y so the next gesture starts
        // fresh.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            dragHelper.cancel();
            lastTouchY = -1;
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }

        if (dragHelper.isViewUnder(slidingView, (int) ev.getX(), (int) ev.getY())) {
            // When the sheet is fully open and the finger moves down past touch slop over content
            // that can still scroll up, the event goes to the content so it scrolls instead of the
            // sheet.
            if (slideProgress == 0 && lastTouchY < ev.getY() && scrollableView.canScrollVertically(-1) && Math.abs(lastTouchY - ev.getY()) > dragHelper.getTouchSlop()) {
                return false;
            }
            try {
                // Exceptions from the helper are treated as not intercepting.
                return dragHelper.shouldInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            // A tap that stays within touch slop of its down position outside both the header and
            // the sheet dismisses the sheet.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP
                    && !dragHelper.isViewUnder(headerImage, (int) event.getX(), (int) event.getY())
                    && !dragHelper.isViewUnder(slidingView, (int) event.getX(), (int) event.getY())
                    && Math.abs(lastTouchY - event.getY()) <= dragHelper.getTouchSlop()) {
                hide();
            }
            dragHelper.processTouchEvent(event);
        } catch (Exception ignore) { }

        // Always consumes the event, so the layout keeps receiving the rest of the gesture.
        return true;
    }

    public final void show() {
        // Found by tag; onLayout and touch handling rely on this reference.
        scrollableView = slidingView.findViewWithTag("scrollable");
        requestLayout();

        slidingView.setVisibility(View.VISIBLE);
        // Starts the sheet pushed below the bottom edge, then animates it up to its layout
        // position.
        slidingView.setTranslationY(getHeight() - slidingView.getTop());
        fab.setVisibility(View.VISIBLE);
        fab.setScaleX(0f);
        fab.setScaleY(0f);
        fab.setOnClickListener(createFabClickListener());

        dimView.setAlpha(0f);
        dimView.setVisibility(View.VISIBLE);
        slidingView.animate().translationY(0f).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // The fab pops in only after the sheet arrives; clearing its listener drops any
                // end callback left from an earlier hide on the fab's reused animator.
                fab.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator()).setListener(null);
            }
        });
        // Clearing the listener stops an earlier onHideComplete callback on the reused animator
        // from firing when this fade ends.
        dimView.animate().alpha(0.6f).setListener(null);

        headerImage.setTranslationY(headerImage.getHeight());
        headerImage.setAlpha(0f);
        headerImage.animate().translationY(0f).alpha(1f).setStartDelay(100);
    }

    public final void hide() {
        // While the sheet is still on screen, the fab shrinks first and the sheet then slides out.
        // If it was dragged to the bottom, only the dim fades before completion.
        if (slideProgress < .99f) {
            fab.animate().scaleX(0f).scaleY(0f).setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateSheetOut();
                }
            });
            headerImage.animate().translationY(headerImage.getHeight()).alpha(0f);
        }
        else {
            dimView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    onHideComplete();
                }
            });
            headerImage.animate().translationY(headerImage.getHeight()).alpha(0f);
        }
    }

    protected final void animateSheetOut() {
        // Moves the sheet down by the layout's height less its top, off the bottom edge; its end
        // completes the hide.
        slidingView.animate().translationY(getHeight() - getTop()).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                onHideComplete();
            }
        });
        dimView.animate().alpha(0f).setListener(null);
    }

    protected final void onHideComplete() {
        if (slidingView != null) {
            // INVISIBLE keeps the views in layout, so show() can reuse their positions.
            slidingView.setVisibility(View.INVISIBLE);
            fab.setVisibility(View.INVISIBLE);
            dimView.setVisibility(View.INVISIBLE);
        }
        if (moveListener != null) moveListener.onHidden();
    }

    /**
     * A true argument hides the fab; the fabVisible check avoids restarting the animation on every
     * drag step.
     */
    protected final void setFabShown(boolean isHidden) {
        if (fabVisible && isHidden) {
            fabVisible = false;
            fab.animate().scaleX(0f).scaleY(0f).setInterpolator(new AccelerateInterpolator()).setDuration(150);
        }
        else if (!fabVisible && !isHidden) {
            fabVisible = true;
            fab.animate().scaleX(1f).scaleY(1f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(150);
        }
    }

    public void setOnViewMoveListener(final OnViewMoveListener onViewMoveListener) {
        moveListener = onViewMoveListener;
    }

    public final void resetPosition() {
        // Needs show() to have run first, since scrollableView is set there.
        scrollableView.scrollTo(0, 0);
        // Returns the sheet to one third of its range with its content scrolled to the top.
        slideTo(0.33333334f);
    }

    public void setMaxImageHeight(int maxImageHeight) {
        this.maxImageHeight = maxImageHeight;
    }

    protected abstract View.OnClickListener createFabClickListener();
}
