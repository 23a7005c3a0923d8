/*
 * Extends an image view with two optional behaviors: cropping, which scales the drawable to cover
 * the padded area and then shifts it according to a numbered crop mode, and a fixed aspect ratio
 * applied after normal measuring. Attributes set both up in the three-argument constructor, and
 * setCropType and setRatio change them at runtime. Each setter that changes the image reruns
 * setupCropping, which switches to matrix scaling and creates the crop helper once a drawable
 * exists; setFrame then applies the crop matrix on every layout. Ratio results are stored back on
 * the AspectRatioConfig.
 */
package com.dradatro.android.ui.components.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.core.AspectRatioConfig;
import app.core.ImageHolder;
import app.core.LayoutIds;

/**
 * An {@link android.widget.ImageView} that supports crop type configuration and aspect ratio
 * configuration.
 */
public class RtImageView extends AppCompatImageView {
    /**
     * -1 means no crop; other values pick the alignment used in setFrame.
     */
    public int cropMode = -1;
    /**
     * Stays null until cropping is enabled while a drawable is set; setFrame skips cropping until
     * then.
     */
    private ImageHolder cropHelper;
    /**
     * Null after the one-argument constructor until setRatio creates it; onMeasure reads it only
     * when ratioEnabled is set.
     */
    private AspectRatioConfig ratioHelper;
    private boolean ratioEnabled;
    private boolean croppingEnabled = false;

    public RtImageView(Context context) {
        // Reads no attributes, so cropping and ratio start off.
        super(context);
        setupCropping();
    }

    public RtImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, LayoutIds.styleable.RtImageView);
        cropMode = styledAttributes.getInt(LayoutIds.styleable.RtImageView_rtivCropMode, -1);

        if (cropMode != -1) {
            croppingEnabled = true;
        }

        ratioHelper = new AspectRatioConfig(getContext());

        // The ratio is used only when both parts are given; a single one is ignored.
        if (styledAttributes.hasValue(LayoutIds.styleable.RtImageView_rtivWidthRatio) && styledAttributes
                .hasValue(LayoutIds.styleable.RtImageView_rtivHeightRatio)) {
            ratioEnabled = true;
            ratioHelper.readAttributes(attrs, LayoutIds.styleable.RtImageView, LayoutIds.styleable.RtImageView_rtivRatioFixedDimension,
                    LayoutIds.styleable.RtImageView_rtivWidthRatio, LayoutIds.styleable.RtImageView_rtivHeightRatio,
                    LayoutIds.styleable.RtImageView_rtivIncludeStatusBarInRatio);
        }

        styledAttributes.recycle();
        setupCropping();
    }

    /**
     * Set the cropping type for this.
     *
     * @param cropMode The cropping type, or -1 for none.
     */
    public void setCropType(int cropMode) {
        this.cropMode = cropMode;
        // -1 leaves croppingEnabled as it was; setFrame then skips the crop because of the mode
        // check.
        if (cropMode != -1) {
            croppingEnabled = true;
        }
        setupCropping();
        setWillNotCacheDrawing(false);
        // A new layout makes setFrame rebuild the matrix with the new mode.
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each new image reruns setup, since the helper is only made once a drawable exists.
        setupCropping();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        setupCropping();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setupCropping();
    }

    public void setCroppingEnabled(boolean croppingEnabled) {
        // Only stores the flag; it takes effect on the next setupCropping call from a setter.
        this.croppingEnabled = croppingEnabled;
    }

    public void setRatio(float widthRatio, float heightRatio) {
        if (ratioHelper == null) {
            ratioHelper = new AspectRatioConfig(getContext());
        }
        // onMeasure applies the ratio from the next measure pass on.
        ratioEnabled = true;
        ratioHelper.ratioWidth = widthRatio;
        ratioHelper.ratioHeight = heightRatio;
        requestLayout();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The frame is set first so getWidth and getHeight below reflect the new bounds.
        boolean res = super.setFrame(l, t, r, b);
        if (!isInEditMode() && cropHelper != null && getDrawable() != null) {
            RtImageView view = cropHelper.image;
            int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
            int cropType = view.cropMode;
            // A zero or negative area inside the padding skips cropping.
            if (cropType != -1 && availableHeight > 0 && availableWidth > 0) {
                Matrix imageMatrix = view.getImageMatrix();
                Drawable drawable = view.getDrawable();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                float heightScale = (float) availableHeight / intrinsicHeight;
                float widthScale = (float) availableWidth / intrinsicWidth;
                // scale so the image covers the whole view
                float scale = widthScale > heightScale ? widthScale : heightScale;
                imageMatrix.setScale(scale, scale);
                // True when the width scale won, so the width matches exactly and the overflow is
                // vertical; false means the overflow is horizontal.
                boolean widthFits = widthScale > heightScale;

                float scaledWidth = intrinsicWidth * scale;
                float translateX;
                if (!widthFits) {
                    // Horizontal overflow: modes 3, 4 and 5 line the right edges up, 6 and 7
                    // center, the rest keep the left edge. A 200 by 100 image in a 100 by 100 area
                    // gets scale 1 and scaledWidth 200, so mode 6 shifts by (100 - 200) / 2 = -50.
                    switch (cropType) {
                        case 3:
                        case 4:
                        case 5:
                            translateX = availableWidth - scaledWidth;
                            break;
                        case 6:
                        case 7:
                            translateX = (availableWidth - scaledWidth) / 2.0F;
                            break;
                        default:
                            translateX = 0.0F;
                            break;
                    }
                } else {
                    translateX = 0.0F;
                }

                float scaledHeight = intrinsicHeight * scale;
                float translateY;
                if (widthFits) {
                    // Vertical overflow: modes 1 and 4 center, modes 2, 5 and 7 line the bottom
                    // edges up, the rest keep the top edge.
                    switch (cropType) {
                        case 1:
                        case 4:
                            translateY = (availableHeight - scaledHeight) / 2.0F;
                            break;
                        case 2:
                        case 5:
                        case 7:
                            translateY = availableHeight - scaledHeight;
                            break;
                        default:
                            translateY = 0.0F;
                            break;
                    }
                } else {
                    translateY = 0.0F;
                }

                // Applied after the scale, so the offsets are in view pixels.
                imageMatrix.postTranslate(translateX, translateY);
                view.setImageMatrix(imageMatrix);
            }
        }
        return res;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the size super just measured; ratioHelper is non-null here because both paths
        // that set ratioEnabled also create it.
        if (ratioEnabled) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            float scale;
            // With fixedWidth, a measured width of 320 and a 16:9 ratio give scale 20, width 320
            // and height 180, plus the status bar height when includeStatusBar is set.
            if (ratioHelper.fixedWidth) {
                scale = measuredWidth / ratioHelper.ratioWidth;
            } else {
                scale = measuredHeight / ratioHelper.ratioHeight;
            }
            ratioHelper.defaultWidth = (int) (ratioHelper.ratioWidth * scale);
            float scaledHeight = ratioHelper.ratioHeight * scale;
            int statusBarHeight;
            if (ratioHelper.includeStatusBar) {
                Context context = ratioHelper.context;
                // Looks up the platform's status bar height resource by name; 0 is used when it is
                // not found.
                int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
            } else {
                statusBarHeight = 0;
            }
            // The status bar height is added before the cast, so only the total is truncated.
            ratioHelper.defaultHeight = (int) (scaledHeight + statusBarHeight);
            setMeasuredDimension(ratioHelper.defaultWidth, ratioHelper.defaultHeight);
        }
    }

    private void setupCropping() {
        if (croppingEnabled) {
            // Matrix scaling lets the matrix built in setFrame take effect.
            setScaleType(ScaleType.MATRIX);

            if (getDrawable() != null) {
                cropHelper = new ImageHolder(this);
            }
        }
    }
}
