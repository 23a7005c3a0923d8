package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

/**
 * A progress ring. In determinate mode (0) it draws an arc clockwise from the top, as long as the
 * progress; in indeterminate mode (1) a fixed-length arc turns round the ring while the drawable
 * runs.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    /**
     * 0 for determinate, 1 for indeterminate progress.
     */
    public int mode;

    private static final float INDETERMINATE_SWEEP = 270f;
    private static final long ROTATION_DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator rotationAnimator;
    private float progress;
    private float rotation;

    public CircularProgressDrawable(Context context, int color, int ringWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(ringWidth);
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setDuration(ROTATION_DURATION);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    /**
     * Sets the determinate progress, from 0 to 1.
     */
    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The ring lies inside the bounds: half the stroke is inset on each side.
        float inset = paint.getStrokeWidth() / 2f;
        arcBounds.set(getBounds());
        arcBounds.inset(inset, inset);
        if (mode == 1) {
            canvas.drawArc(arcBounds, rotation - 90f, INDETERMINATE_SWEEP, false, paint);
        } else {
            canvas.drawArc(arcBounds, -90f, progress * 360f, false, paint);
        }
    }

    /**
     * Turns the arc in indeterminate mode; determinate progress needs no animation.
     */
    @Override
    public void start() {
        if (mode == 1 && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    @Override
    public void stop() {
        rotationAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return rotationAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
