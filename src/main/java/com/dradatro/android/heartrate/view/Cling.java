package com.dradatro.android.heartrate.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dradatro.android.heartrate.pro.R;

/**
 * Overlay that dims the activity with a scrim, clears a circle at an anchor point and draws a hand
 * next to it. Touches inside the circle reach the views underneath.
 */
public abstract class Cling extends FrameLayout {

    private Activity activity;

    private int[] anchorPosition;

    /**
     * The drawable that will be shown in the Cling
     */
    private Drawable clingDrawable;

    /**
     * The hand bitmap drawn next to the anchor
     */
    private Bitmap handBitmap;

    /**
     * The paint used to punch the circle through the background scrim
     */
    private Paint clingPaint;

    /**
     * Used to draw the hand bitmap without anti-aliasing or filtering
     */
    private Paint bitmapPaint;

    /**
     * The radius where the pixels are completely transparent in the clingDrawable.
     * This is specific to the drawable provided, i.e. pixels in drawable with setAlpha(255)
     */
    private int punchRadius;

    /**
     * Height of the button bar, used for the default anchor position
     */
    private int buttonBarHeight;

    /**
     * The size of the app icon
     */
    private int iconSize;

    /**
     * The scaled radius where no scrim will be drawn, the punchRadius defines the outer edge of this circle
     * which the scrim will be drawn up until.
     */
    private float punchRadiusValue;

    private Drawable handDrawable;

    /**
     * Used to determine if this Cling instance is valid and properly initialized
     */
    private boolean initialized;

    /**
     * Used to determine if this Cling instance has been dismissed
     */
    private boolean dismissed;

    /**
     * Simple constructor to use when creating a Cling from code.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public Cling(final Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a Cling from XML. This is called when a view is being constructed from
     * an XML file, supplying attributes that were specified in the XML file.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public Cling(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a theme attribute or style resource.
     *
     * @param context  The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied (beyond what is included
     *                 in the theme). This may either be an attribute resource, whose value will be retrieved from the
     *                 current theme, or an explicit style resource.
     */
    public Cling(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialize the Cling instance
     *
     * @param activity   The activity the Cling is being displayed in
     * @param targetView The view that the Cling should center around
     */
    public void init(final Activity activity, final View targetView) {
        // With a null argument nothing happens: the Cling stays uninitialized and show() does
        // nothing.
        if (activity == null || targetView == null) {
            return;
        }

        final Window window = activity.getWindow();
        final Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        int contentTop;
        // contentTop is subtracted from the screen Y below, turning it into coordinates of the
        // content view this Cling is added to. Before Honeycomb, the visible frame's top is added
        // to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        } else {
            contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop() + rect.top;
        }

        final int[] position = new int[2];

        targetView.getLocationOnScreen(position);
        // The anchor is the target's center. For example, a target at screen (100, 300) that is
        // 80×40, with contentTop 75, gives (140, 245).
        position[0] += targetView.getWidth() / 2;
        position[1] += targetView.getHeight() / 2 - contentTop;

        // Replaces any touch listener already set on targetView.
        targetView.setOnTouchListener(new ClingTouchListener(this));
        init(activity, position);
    }

    /**
     * Initialize the Cling instance
     *
     * @param activity The activity the Cling is being displayed in
     */
    public void init(final Activity activity, final int[] position) {
        // A second init is ignored until cleanup() clears initialized.
        if (initialized) {
            return;
        }

        this.activity = activity;
        anchorPosition = position;

        final Resources resources = getContext().getResources();
        clingDrawable = resources.getDrawable(R.drawable.cling);
        punchRadius = resources.getDimensionPixelSize(R.dimen.clingPunchThroughGraphicCenterRadius);
        iconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);

        // The clear circle's radius equals the app icon size.
        punchRadiusValue = 1.0f * iconSize;

        buttonBarHeight = resources.getDimensionPixelSize(R.dimen.button_bar_height);

        clingPaint = new Paint();
        // MULTIPLY with a fully transparent source color turns the drawn circle transparent,
        // clearing the scrim there.
        clingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        clingPaint.setColor(0x00ffffff);
        clingPaint.setAlpha(0);

        // Set up the paint we'll use to draw the hand bitmap
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(false);
        bitmapPaint.setFilterBitmap(false);

        final View view = ViewGroup.inflate(activity, R.layout.cling_additional_infos, null);
        addView(view);

        initialized = true;
    }

    /**
     * Show the Cling over the Activity view that is passed to the init method.
     */
    public void show(final boolean animate, int duration) {
        // Does nothing before init or once the activity is finishing.
        if (!initialized || activity == null || activity.isFinishing()) {
            return;
        }

        // Added to the activity's content frame, which is where dismiss() removes it from. Without
        // animation the fade runs with duration 0.
        activity.addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.VISIBLE);
        if (!animate) {
            duration = 0;
        }

        // Fade in the Cling over the given duration
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(duration);
        startAnimation(alphaAnimation);

        bringToFront();
    }

    /**
     * Fade the Cling out and mark it as dismissed
     */
    public void dismiss(final int duration) {
        // Fade the opacity of the cling out over the given duration
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        startAnimation(alphaAnimation);

        // The view is hidden and removed from the content frame only when the fade ends.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(final Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                setVisibility(View.GONE);
                ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(Cling.this);
            }
        });

        alphaAnimation.start();

        // Set right away, so isDismissed() is already true while the fade-out runs.
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Cleanup drawables and unused resources
     */
    public void cleanup() {
        // After this, dispatchDraw draws only the children, and init may run again.
        clingDrawable = null;
        handDrawable = null;
        initialized = false;
    }

    private int[] getAnchorPosition() {
        // The default anchor is the horizontal center, in the middle of a bottom button bar. For
        // example, 1080×1920 with a 96 px bar gives (540, 1872).
        return anchorPosition != null ? anchorPosition : new int[]{getMeasuredWidth() / 2, getMeasuredHeight() - (buttonBarHeight / 2)};
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (!initialized) {
            super.dispatchDraw(canvas);
            return;
        }
        final DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Create a temporary bitmap we can draw on
        final Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas internalCanvas = new Canvas(bitmap);
        // Black at alpha 0xCC, about 80 % opacity.
        internalCanvas.drawColor(0xCC000000);

        // Calculate how much to scale the cling to punch through to the activity at the scale of this device
        // than the radius specified in the attrs for this view
        final float scale = punchRadiusValue / punchRadius;

        final int clingWidth = (int) (scale * clingDrawable.getIntrinsicWidth());
        final int clingHeight = (int) (scale * clingDrawable.getIntrinsicHeight());

        final int[] pos = getAnchorPosition();

        final int centerX = pos[0];
        final int centerY = pos[1];

        // Skipped when centerX is exactly -1000 or centerY is -1000 or lower. The hand is still
        // drawn in that case.
        if (centerX != -1000 && centerY > -1000) {
            internalCanvas.drawCircle(centerX, centerY, punchRadiusValue, clingPaint);
            clingDrawable.setBounds(centerX - (clingWidth / 2), centerY - (clingHeight / 2),
                    centerX + (clingWidth / 2), centerY + (clingHeight / 2));
            clingDrawable.draw(internalCanvas);
        }

        if (handDrawable == null) {
            handDrawable = getResources().getDrawable(R.drawable.hand);
        }

        if (handBitmap == null) {
            handBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hand);
        }

        // "Lower" means below two thirds of the height. The quadrant sets the hand's rotation:
        // upper left 0°, upper right 60°, lower right 180°, lower left 240°.
        final boolean isLowerHalf = centerY > getMeasuredHeight() * 0.666666f;
        final boolean isRightSide = centerX > getMeasuredWidth() / 2;
        // Shadows the field. The hand is offset by a third of the icon size on both axes from the
        // anchor.
        final int iconSize = this.iconSize / 3;

        int angle = 0;

        if (!isLowerHalf && isRightSide) {
            angle += 60;
        } else if (isLowerHalf && !isRightSide) {
            angle += 60 * 4;
        } else if (isLowerHalf) {
            angle += 60 * 3;
        }

        // Draw order is the scrim with its hole, then the rotated hand, then the children on top.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        canvas.drawBitmap(handBitmap, centerX + iconSize, centerY + iconSize, bitmapPaint);
        canvas.restore();

        bitmap.recycle();

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final int[] pos = getAnchorPosition();
        final double distance = Math.sqrt(Math.pow(event.getX() - pos[0], 2) + Math.pow(event.getY() - pos[1], 2));

        // Consumes touches outside the circle. Touches strictly inside it pass through to the
        // views below, and a distance equal to the radius counts as outside.
        return !(distance < punchRadiusValue);
    }

    protected abstract boolean shouldDismissOnTap();
}
