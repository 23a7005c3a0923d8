/*
 * Shows a bubble view below an anchor switch and reports completion through a Presenter.Callback.
 * start builds the bubble through the subclass hook createBubble and ties the bubble's dismissal
 * to callback.onFinished(true). It then executes an EventTask for the target id, attaches the
 * bubble to the window's decor view and posts its placement below the anchor. stop and dismiss
 * hide the bubble. check always fails on tablets and otherwise defers to the parent class, so
 * subclasses only supply createBubble.
 */
package app.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dradatro.android.common.ui.view.bubble.BubbleView;

public abstract class BubblePresenter extends TaskParam {
    protected final Context context;
    protected final View anchorView;
    /**
     * start unboxes this value, so it must be non-null by then; unboxing a null Long throws
     * NullPointerException.
     */
    private final Long targetId;
    private final Window window;
    /**
     * Stays null until start creates the bubble; stop and dismiss check for null before hiding it.
     */
    private BubbleView bubbleView;

    public BubblePresenter(Window window, SwitchCompat anchorView, FragmentActivity activity, Long targetId) {
        this.window = window;
        this.anchorView = anchorView;
        this.context = activity;
        this.targetId = targetId;
    }

    /**
     * Subclass hook that finishes the builder and returns the bubble. A null return skips
     * attaching and placing it, but the event task still runs.
     */
    public abstract BubbleView createBubble(BubbleView.Builder builder);

    @Override
    public final void start(final Presenter.Callback callback) {
        BubbleView.Builder builder = new BubbleView.Builder(this.context);
        View anchor = anchorView;
        // Without an anchor there is nothing to place the bubble under, so start reports finished
        // at once and builds nothing.
        if (anchor == null) {
            callback.onFinished(true);
            return;
        }
        // Set before createBubble so the builder handed to the subclass already carries the
        // listener. Closing the bubble is what completes the callback.
        builder.onDismissListener = new BubbleView.DismissListener() {
            @Override
            public final void onDismiss() {
                callback.onFinished(true);
            }
        };
        bubbleView = createBubble(builder);
        long targetId = this.targetId;
        Context context = this.context;
        // Skipped when context is null; the task receives the application context rather than the
        // activity.
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            new EventTask(applicationContext, targetId).execute(new Void[0]);
        }
        if (bubbleView != null) {
            BubbleView bubbleView = this.bubbleView;
            Window window = this.window;
            // The bubble is attached only when it has no parent, because adding a view that
            // already has a parent throws IllegalStateException. A repeated start therefore keeps
            // the existing attachment.
            if (bubbleView.getParent() == null) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                // These params are built but never applied to the bubble
                WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);
                mWindowLayoutParams.gravity = Gravity.TOP;
                decorView.addView(bubbleView);
            }
            // Posted rather than run at once, so placement happens on a later pass of the UI
            // thread after the bubble has been added.
            bubbleView.post(new BubbleView.PlaceBelowAnchor(bubbleView, anchor));
        }
    }

    @Override
    public final void stop() {
        if (bubbleView != null) {
            bubbleView.hide();
        }
    }

    @Override
    public final boolean dismiss() {
        if (bubbleView != null) {
            bubbleView.hide();
        }
        // Hides the bubble first, then lets the parent class decide the return value.
        return super.dismiss();
    }

    @Override
    public final boolean check(LongSparseArray<EventRecord> eventHistory) {
        // On tablets check returns false whatever eventHistory holds.
        if (DeviceInfo.isTablet(context)) {
            return false;
        }
        return super.check(eventHistory);
    }
}
