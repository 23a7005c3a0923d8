/*
 * Clips its children to a rectangle whose left corners and right corners have separately set
 * radii. When the size changes, it rebuilds a rounded path, and on Lollipop and later it uses that
 * path as the outline. While drawing, it renders the children into an offscreen layer and then
 * draws the path with a DST_IN paint. That keeps only the pixels inside the path.
 */
package com.dradatro.android.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import app.core.ResourceIds;

public class RoundedFrameLayout extends FrameLayout {

    //Corner radii of the left and right edges
    private final int radiusLeft;
    private final int radiusRight;

    //Masks the drawn children with the rounded path
    private final Paint paint;

    //Rounded outline and its bounds
    private final Path path;
    private final RectF rect;

    /**
     * Holds eight values, an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left; this is the layout addRoundRect expects.
     */
    float[] radii;

    public RoundedFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedFrameLayout(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.styleable.RoundedFrameLayout, defStyleAttr, 0);
        radiusLeft = ta.getDimensionPixelSize(ResourceIds.styleable.RoundedFrameLayout_rflRadiusLeft, 0);
        radiusRight = ta.getDimensionPixelSize(ResourceIds.styleable.RoundedFrameLayout_rflRadiusRight, 0);
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        path = new Path();
        rect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Limits each radius to half the shorter side. For example, a 200×100 view with radiusLeft
        // 80 gives a maximum of 50, so the left corners use 50.
        int maxRadius = Math.min(w, h) / 2;
        int radius = Math.min(maxRadius, radiusLeft);
        int radius2 = Math.min(maxRadius, radiusRight);
        // The left corners (top-left, bottom-left) use radius, and the right corners (top-right,
        // bottom-right) use radius2.
        radii = new float[]{radius, radius, radius2, radius2, radius2, radius2, radius, radius};
        path.reset();
        rect.set(0, 0, w, h);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        path.close();
        // The outline provider reads the same path, so shadows and outline clipping follow the
        // rounded shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public final void getOutline(View view,
                                             Outline outline) {
                    outline.setConvexPath(path);
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer limits the DST_IN mask to this view's children instead of everything
        // already on the canvas.
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // DST_IN keeps what the children drew only where the path is painted, which erases the
        // area outside the rounded corners.
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
