package com.dradatro.android.ui.components.slider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A horizontal slider over a range of whole values. The range is split into zones, each drawn in
 * its own colors; without zones it runs from 0 to 100. Dragging moves the thumb to the nearest
 * step. Value and zone changes are published through progressChanges and zoneChanges, which hand
 * the current value (and zone) to each new subscriber.
 */
public class RtSlider extends View {

    /**
     * A part of the slider's range, from start to end inclusive, with a description and the
     * colors its part of the track is drawn in (one color, or a gradient of several).
     */
    public static class Zone {
        public final int start;
        public final int end;
        public final CharSequence description;
        public final int[] colors;

        public Zone(int start, int end, CharSequence description, int... colors) {
            this.start = start;
            this.end = end;
            this.description = description;
            this.colors = colors;
        }

        public CharSequence getDescription() {
            return description;
        }

        public boolean contains(int value) {
            return value >= start && value <= end;
        }
    }

    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_MAX = 100;

    private final BehaviorSubject<Integer> progressSubject = BehaviorSubject.create();
    private final BehaviorSubject<Zone> zoneSubject = BehaviorSubject.create();
    private final List<Zone> zones = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight;
    private final float thumbRadius;
    private final int trackColor;
    private final int thumbColor;

    private int min = DEFAULT_MIN;
    private int max = DEFAULT_MAX;
    private int value = DEFAULT_MIN;
    private int stepping = getDefaultStepping();
    private long animationDuration = 150;
    private Zone currentZone;
    /**
     * The value the thumb is drawn at. It differs from value only while an animation runs.
     */
    private float shownValue = DEFAULT_MIN;
    private ValueAnimator thumbAnimator;

    public RtSlider(Context context) {
        this(context, null);
    }

    public RtSlider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        trackColor = resolveColor(android.R.attr.colorControlNormal, 0xffbdbdbd);
        thumbColor = resolveColor(android.R.attr.colorAccent, 0xff607d8b);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackHeight);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        thumbPaint.setStyle(Paint.Style.FILL);
        progressSubject.onNext(value);
    }

    private int resolveColor(int attr, int fallback) {
        TypedValue typedValue = new TypedValue();
        if (getContext().getTheme().resolveAttribute(attr, typedValue, true)
                && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        return fallback;
    }

    /**
     * The step between two values the slider can take when no stepping is given.
     */
    public int getDefaultStepping() {
        return 1;
    }

    public int getStepping() {
        return stepping;
    }

    /**
     * Values are then counted in steps of this size from the start of the range. A step below 1
     * counts as 1.
     */
    public void setStepping(int stepping) {
        this.stepping = Math.max(1, stepping);
        setValue(value, false);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Emits the slider's value, first the current one, then each change.
     */
    public Observable<Integer> getProgressChanges() {
        return progressSubject;
    }

    /**
     * Emits the zone the value lies in, first the current one, then each time the value enters
     * another zone. Nothing is emitted while the value lies in no zone.
     */
    public Observable<Zone> getZoneChanges() {
        return zoneSubject;
    }

    /**
     * Sets the zones in order of their ranges. The slider's range then runs from the start of the
     * first zone to the end of the last one; without zones it is 0 to 100.
     */
    public void setZones(List<Zone> zones) {
        this.zones.clear();
        this.zones.addAll(zones);
        if (this.zones.isEmpty()) {
            min = DEFAULT_MIN;
            max = DEFAULT_MAX;
        } else {
            min = this.zones.get(0).start;
            max = this.zones.get(this.zones.size() - 1).end;
        }
        currentZone = null;
        setValue(value, false);
        invalidate();
    }

    public int getProgressValue() {
        return value;
    }

    public void setProgressValue(int value) {
        setValue(value, false);
    }

    /**
     * Sets the value; with animate the thumb moves there over the animation duration.
     */
    public void setProgressValue(int value, boolean animate) {
        setValue(value, animate);
    }

    /**
     * Returns the x position of value's point on the track, in the coordinates of this view's
     * parent.
     */
    public float getPosition(int value) {
        return getLeft() + positionOf(value);
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float positionOf(float value) {
        float fraction = max > min ? (value - min) / (float) (max - min) : 0f;
        return trackStart() + Math.max(0f, Math.min(1f, fraction)) * (trackEnd() - trackStart());
    }

    private int valueAt(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width > 0 ? (x - trackStart()) / width : 0f;
        return Math.round(min + Math.max(0f, Math.min(1f, fraction)) * (max - min));
    }

    private void setValue(int newValue, boolean animate) {
        // Snaps to the nearest step from the start of the range, then keeps it inside the range.
        int stepped = min + Math.round((newValue - min) / (float) stepping) * stepping;
        int clamped = Math.max(min, Math.min(max, stepped));
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        if (animate && animationDuration > 0) {
            thumbAnimator = ValueAnimator.ofFloat(shownValue, clamped);
            thumbAnimator.setDuration(animationDuration);
            thumbAnimator.addUpdateListener(animation -> {
                shownValue = (float) animation.getAnimatedValue();
                invalidate();
            });
            thumbAnimator.start();
        } else {
            shownValue = clamped;
            invalidate();
        }
        if (clamped != value) {
            value = clamped;
            progressSubject.onNext(value);
        }
        Zone zone = zoneOf(value);
        if (zone != null && zone != currentZone) {
            currentZone = zone;
            zoneSubject.onNext(zone);
        }
    }

    @Nullable
    private Zone zoneOf(int value) {
        for (Zone zone : zones) {
            if (zone.contains(value)) {
                return zone;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (zones.isEmpty()) {
            trackPaint.setShader(null);
            trackPaint.setColor(trackColor);
            canvas.drawLine(trackStart(), centerY, trackEnd(), centerY, trackPaint);
        } else {
            for (Zone zone : zones) {
                float start = positionOf(zone.start);
                float end = positionOf(zone.end);
                if (zone.colors == null || zone.colors.length == 0) {
                    trackPaint.setShader(null);
                    trackPaint.setColor(trackColor);
                } else if (zone.colors.length == 1) {
                    trackPaint.setShader(null);
                    trackPaint.setColor(zone.colors[0]);
                } else {
                    trackPaint.setShader(new LinearGradient(start, 0, end, 0, zone.colors, null, Shader.TileMode.CLAMP));
                }
                canvas.drawLine(start, centerY, end, centerY, trackPaint);
            }
        }
        Zone zone = zoneOf(Math.round(shownValue));
        thumbPaint.setColor(zone != null && zone.colors != null && zone.colors.length > 0 ? zone.colors[0] : thumbColor);
        canvas.drawCircle(positionOf(shownValue), centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                setValue(valueAt(event.getX()), false);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(valueAt(event.getX()), false);
                return true;
            case MotionEvent.ACTION_UP:
                setValue(valueAt(event.getX()), false);
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
