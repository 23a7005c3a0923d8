/*
 * Shows an image cropped to a circle: the bitmap of any BitmapDrawable that is set is scaled to
 * cover a square whose side is the larger view dimension, centred, and installed as a BitmapShader
 * on bitmapPaint, which onDraw uses to fill a circle. The shader is rebuilt from both
 * setImageDrawable and onSizeChanged and needs both a bitmap and a nonzero size, so the circle
 * appears once the later of the two has run. An optional stroke border and, while clickable and
 * pressed, a fill overlay are drawn around the same centre.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    /**
     * Given in dp here, then converted to pixels in init and setBorderWidth; every later use
     * treats it as pixels.
     */
    protected float borderWidth = 2.0f;
    protected Bitmap bitmap;
    protected Paint bitmapPaint;
    protected Paint borderPaint;
    protected boolean drawBorder = false;
    /**
     * Half the view width in pixels, used as both centre coordinate and outer radius, so the
     * circle sits at (halfSize, halfSize) whatever the height.
     */
    protected float halfSize;
    protected Paint overlayPaint;
    /**
     * Last id loaded through setImageResource, 0 until the first call.
     */
    private int resourceId;
    /**
     * Null until updateShader succeeds and reset when a non-bitmap drawable is set; onDraw paints
     * nothing while it is null.
     */
    private BitmapShader shader;
    private int viewHeight;
    private int viewWidth;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources res = getResources();
        // The 2dp default becomes 6px at density 3.
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.borderWidth, res.getDisplayMetrics());
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setColor(-1);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        this.overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.overlayPaint.setColor(1442840575);
        this.overlayPaint.setStyle(Paint.Style.FILL);
    }

    public void setImageResource(int resource) {
        // Setting the same id again skips reloading and rescaling the bitmap.
        if (this.resourceId != resource) {
            setImageDrawable(getResources().getDrawable(resource));
            this.resourceId = resource;
        }
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only a BitmapDrawable exposes a bitmap that the shader can be built from.
        if (drawable instanceof BitmapDrawable) {
            this.bitmap = ((BitmapDrawable) drawable).getBitmap();
            updateShader();
            return;
        }
        // Other drawables leave bitmap as it was, but clearing the shader makes onDraw draw
        // nothing.
        this.shader = null;
        invalidate();
    }

    /**
     * super.onDraw is not called, so the ImageView's normal drawable rendering is replaced
     * entirely by these circles.
     */
    public void onDraw(Canvas canvas) {
        if (this.bitmap != null && this.shader != null) {
            // With halfSize 100, a 6px border and drawBorder on, the image radius is 100 - 12 = 88
            // and borderRadius is 100 - 3 = 97.
            float radius = this.halfSize - ((float) ((drawBorder ? (int) this.borderWidth : 0) * 2));
            float borderRadius = this.halfSize - ((float) (((int) this.borderWidth) >> 1));
            canvas.drawCircle(this.halfSize, this.halfSize, radius, this.bitmapPaint);
            if (drawBorder) {
                // The stroke is centred on its radius: in the example it is drawn at 97 - 6 = 91
                // and spans 88 to 94, starting right at the image edge.
                canvas.drawCircle(this.halfSize, this.halfSize, borderRadius - this.borderWidth, this.borderPaint);
            }
            if (isClickable() && isPressed()) {
                canvas.drawCircle(this.halfSize, this.halfSize, radius, this.overlayPaint);
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Only the width feeds the centre and radius.
        this.halfSize = (float) (this.viewWidth >> 1);
        updateShader();
    }

    private void updateShader() {
        // Before layout or before any bitmap arrives this does nothing, and the later of
        // setImageDrawable or onSizeChanged builds the shader.
        if (this.bitmap != null && this.bitmap.getWidth() > 0 && this.bitmap.getHeight() > 0 && this.viewWidth > 0 && this.viewHeight > 0) {
            int size = Math.max(this.viewWidth, this.viewHeight);
            // For a 200x100 view and a 50x100 bitmap, size is 200 and scale is max(4, 2) = 4, so
            // the bitmap becomes 200x400 and covers the whole square.
            float scale = Math.max(((float) size) / ((float) this.bitmap.getWidth()), ((float) size) / ((float) this.bitmap.getHeight()));
            Matrix matrix = new Matrix();
            // Centres the scaled bitmap on the view: in the example x shifts by -(200 - 200) / 2 =
            // 0 and y by -(400 - 100) / 2 = -150.
            matrix.postTranslate((float) (-((((int) (((float) this.bitmap.getWidth()) * scale)) - this.viewWidth) / 2)), (float) (-((((int) (((float) this.bitmap.getHeight()) * scale)) - this.viewHeight) / 2)));
            // Scaling happens once here rather than on every draw; CLAMP repeats edge pixels if
            // the circle reaches past the scaled bitmap.
            this.shader = new BitmapShader(Bitmap.createScaledBitmap(this.bitmap, (int) (((float) this.bitmap.getWidth()) * scale), (int) (((float) this.bitmap.getHeight()) * scale), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(matrix);
            this.bitmapPaint.setShader(this.shader);
        }
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    public void setBorderWidth(float borderWidthDp) {
        // Uses the same dp-to-pixel conversion as init.
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidthDp, getResources().getDisplayMetrics());
        this.borderPaint.setStrokeWidth(this.borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Redraws on every state change so the pressed overlay in onDraw appears and disappears.
     */
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
