/*
 * Base for track painters. It owns an anti-aliased stroke Paint with round caps whose width comes
 * from the spec, and subclasses color it with solid colors, blended colors or shaders.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class SliderPainter {
    protected final Paint paint;
    protected final Context context;
    protected final GradientSpec spec;

    public SliderPainter(Context context, GradientSpec spec) {
        this.context = context;
        this.spec = spec;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The spec's width is 0 until its setSize runs, so updateStrokeWidth must be called after
        // sizing for the stroke to match the track.
        paint.setStrokeWidth(spec.getWidth());
    }

    public final Paint getPaint() {
        // Returns the live paint, so changes made by a caller also affect later drawing.
        return paint;
    }

    public final void updateStrokeWidth() {
        paint.setStrokeWidth(spec.getWidth());
    }

    public abstract void setProgress(@FloatRange(from = 0f, to = 1f) float percentage);

    public abstract void updateShader();

    public abstract void setColors(@NonNull int[] colors, @Nullable float[] positions);

    public abstract void setColor2(int color);

    public abstract void setRange(@FloatRange(from = 0, to = 1) float leftProg, @FloatRange(from = 0, to = 1)float rightProg);
}
