/*
 * Paints a drawable over the inset bands of a host view: top, bottom, left and right strips sized
 * from the last insets received. The constructor reads the drawable from ScrimInsetsView
 * attributes and disables drawing; applyInsets stores the insets, re-enables drawing only when a
 * drawable exists and requests a redraw; drawScrim paints nothing until both insets and drawable
 * are set. The host has to forward its inset and draw callbacks to these two methods.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class ScrimInsetsHelper {
    private Rect insets;
    public Drawable insetForeground;
    private Rect tempRect = new Rect();
    public View view;

    public ScrimInsetsHelper(Context context, AttributeSet attributeSet, int i, ViewGroup viewGroup) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ScrimInsetsView, i, 0);
        if (obtainStyledAttributes != null) {
            this.insetForeground = obtainStyledAttributes.getDrawable(R.styleable.ScrimInsetsView_siv_insetForeground);
            obtainStyledAttributes.recycle();
            this.view = viewGroup;
            // Drawing stays off until insets arrive, so the host skips its own draw pass
            // meanwhile.
            this.view.setWillNotDraw(true);
        }
    }

    public final boolean applyInsets(Rect rect) {
        // Copied, so later changes to the caller's Rect do not move the bands.
        this.insets = new Rect(rect);
        View view = this.view;
        boolean z;
        if (this.insetForeground == null) {
            z = true;
        } else {
            z = false;
        }
        view.setWillNotDraw(z);
        ViewCompat.postInvalidateOnAnimation(this.view);
        // Returns true in every case.
        return true;
    }

    public final void drawScrim(Canvas canvas) {
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        if (this.insets != null && this.insetForeground != null) {
            int save = canvas.save();
            // Shifting by the scroll offset keeps the bands on the visible area when the host
            // scrolls.
            canvas.translate(this.view.getScrollX(), this.view.getScrollY());
            this.tempRect.set(0, 0, width, this.insets.top);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            this.tempRect.set(0, height - this.insets.bottom, width, height);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            // Side bands run only between the top and bottom bands, so corners are painted once.
            // Example: 1080x1920 with top 63, bottom 126, left 0: top 0..63, bottom 1794..1920,
            // left band of width 0.
            this.tempRect.set(0, this.insets.top, this.insets.left, height - this.insets.bottom);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            this.tempRect.set(width - this.insets.right, this.insets.top, width, height - this.insets.bottom);
            this.insetForeground.setBounds(this.tempRect);
            this.insetForeground.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
