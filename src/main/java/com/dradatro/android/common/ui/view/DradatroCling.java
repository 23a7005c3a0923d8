/*
 * Draws a full-screen tutorial overlay that dims everything outside a horizontal band around an
 * anchor view. Inside that band it animates a translucent circle that mimics a tap, long press or
 * swipe, and it places a headline and a subline in the larger free area. The caller must set
 * anchorView, triggerType, primaryText, secondaryText and either targetView or fallbackPoint
 * before the first size change, because onSizeChanged reads them to build the band, the text
 * layouts and the text positions. That first size change fades in the dimming and text and, on the
 * next global layout, starts a looping gesture animation. ObjectAnimator drives the visuals
 * through the public getter and setter pairs by property name, and each setter schedules a redraw
 * that dispatchDraw renders from the shared fields.
 */
package com.dradatro.android.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.core.AppResources;
import app.core.DeviceInfo;

public class DradatroCling extends View {

	/**
	 * Radius in pixels that resetAnimationState restores before each run. The constructor sets it
	 * to the converted touchRadius, because the show and hide animators change touchRadius.
	 */
	private float defaultRadius = 24.0f;
	private float touchRadius = 24.0f;

	/**
	 * Horizontal distance in pixels, once the constructor converts it from dp, kept between each
	 * edge of the anchor and a horizontal swipe's start and end points.
	 */
	float sideInset = 100.0f;
	/**
	 * Vertical distance kept between the band's top or bottom and a vertical swipe's end points,
	 * converted from dp like sideInset.
	 */
	float touchInset = 48.0f;

	private int touchAlpha;
	private int width;
	private int height;
	private float primaryTextY;
	private float secondaryTextY;

	/**
	 * When true, setTouchAlpha refuses to raise the circle's alpha and every loop listener stops
	 * restarting the gesture, so the circle can only fade out.
	 */
	boolean cancelled = false;

	/**
	 * Makes the fade-in and gesture loop start on the first size change only, because
	 * onSizeChanged clears it after that pass.
	 */
	private boolean pendingShow = true;

	private Paint fillPaint;
	private Paint strokePaint;
	private Paint backgroundPaint;

	/**
	 * Reused each frame by dispatchDraw: outerOval holds the filled circle and innerOval the
	 * stroked ring around it.
	 */
	private RectF outerOval = new RectF();
	private RectF innerOval = new RectF();

	/**
	 * Scale factors for the circle's horizontal and vertical radii, which the swipe animations
	 * pulse to squash the circle along the motion.
	 */
	private float stretchX = 1.0f;
	private float stretchY = 1.0f;
	private float touchX;
	private float touchY;
	String primaryText;
	String secondaryText;

	private TextPaint primaryTextPaint;
	private TextPaint secondaryTextPaint;

	private float textGap = 32.0f;
	private float textSpacing = 24.0f;
	private float horizontalPadding = 24.0f;

	/**
	 * Gesture loop built on the first global layout. Its end listener restarts this same set, so
	 * it stays referenced here.
	 */
	AnimatorSet animatorSet;
	/**
	 * Start and end of the demonstrated gesture in window pixels. resetAnimationState moves the
	 * circle back to the start pair.
	 */
	float touchStartX;
	float touchEndX;
	float touchStartY;
	float touchEndY;

	View anchorView;
	/**
	 * Top and bottom of the band in window pixels. onSizeChanged writes it, and it is read for the
	 * circle's vertical center and for the vertical swipe ends.
	 */
	int[] targetLocation;
	/**
	 * When set, computeTargetCenter uses the band's midpoint as the circle's y, and onSizeChanged
	 * may clamp a tall band to half the view height.
	 */
	private boolean centerVertically;

	TriggerType triggerType;

	/**
	 * View whose horizontal center the circle uses. When it is null, fallbackPoint supplies the
	 * position instead.
	 */
	View targetView;
	Point fallbackPoint;

	/**
	 * Clear band in which nothing is dimmed and touches are not swallowed. It is an empty Rect
	 * until the first size change.
	 */
	private Rect bounds;

	private StaticLayout primaryLayout, secondaryLayout;

	public interface ClingCallbacks {

	}

	private ClingCallbacks callbacks;

	public enum TriggerType {
		Tap, LongPress, SwipeHorizontalLeftToRight, SwipeHorizontalRightToLeft, SwipeVerticalTopToBottom, SwipeVerticalBottomToTop
	}

	public DradatroCling(Context context) {
		this(context, null);
	}

	public DradatroCling(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sets up the paints and converts the dp and sp constants to pixels. The touch, text and
	 * background alphas all start at zero, so nothing shows until animated.
	 */
	public DradatroCling(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Keeps the drawing pass enabled so that dispatchDraw runs for this view.
		setWillNotDraw(false);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF1670BD);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFF10558D);
		strokePaint.setStrokeWidth(6.f);
		setTouchAlpha(0);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(0xFF000000);

		primaryTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		primaryTextPaint.setColor(getResources().getColor(AppResources.colors.primary));
		primaryTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26.0f, getResources().getDisplayMetrics()));
		primaryTextPaint.setTextAlign(Paint.Align.CENTER);

		secondaryTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		secondaryTextPaint.setColor(0xFFFFFFFF);
		secondaryTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, getResources().getDisplayMetrics()));
		secondaryTextPaint.setTextAlign(Paint.Align.CENTER);

		setTextAlpha(0);
		setBackgroundAlpha(0);

		bounds = new Rect();

		// Each dp value becomes pixels once, here. At a density of 2, for example, the 24dp radius
		// becomes 48px. defaultRadius copies it afterwards, so resets restore pixels, not dp.
		touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchRadius, getResources().getDisplayMetrics());
		sideInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideInset, getResources().getDisplayMetrics());
		touchInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, touchInset, getResources().getDisplayMetrics());
		textGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textGap, getResources().getDisplayMetrics());
		textSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSpacing, getResources().getDisplayMetrics());
		horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());

		defaultRadius = touchRadius;
	}

	public void setCallbacks(ClingCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Pops the circle in. Alpha rises from 0 to 185 within 100ms while the radius shrinks from 1.3
	 * times to its current value over 350ms. The overshoot makes it briefly dip below that radius
	 * before settling.
	 */
	final AnimatorSet buildShowAnimator() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofInt(this, "touchAlpha", 0, 185);
		alphaAnim.setInterpolator(new AccelerateInterpolator());
		alphaAnim.setDuration(100);

		ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(this, "touchRadius", touchRadius * 1.3f, touchRadius);
		shrinkAnim.setInterpolator(new OvershootInterpolator(2.0f));
		shrinkAnim.setDuration(350);

		AnimatorSet anims = new AnimatorSet();
		anims.playTogether(alphaAnim, shrinkAnim);
		return anims;
	}

	/**
	 * Releases the touch: alpha falls from 185 to 0 while the radius grows to 1.2 times, both over
	 * 150ms. The radii are captured when the set is built, and every caller builds it right after
	 * resetAnimationState, so they come from defaultRadius. For example, 48px grows to 57.6px.
	 */
	final AnimatorSet buildHideAnimator() {
		ObjectAnimator alphaAnim = ObjectAnimator.ofInt(this, "touchAlpha", 185, 0);
		ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(this, "touchRadius", touchRadius, touchRadius * 1.2f);

		AnimatorSet anims = new AnimatorSet();
		anims.playTogether(alphaAnim, shrinkAnim);
		anims.setInterpolator(new DecelerateInterpolator());
		anims.setDuration(150);

		return anims;
	}

	/**
	 * Puts the circle back at the gesture start with its default radius and base stroke before
	 * each run. It writes the fields directly, so no redraw is scheduled here.
	 */
	final void resetAnimationState() {
		touchX = touchStartX;
		touchY = touchStartY;
		touchRadius = defaultRadius;
		strokePaint.setStrokeWidth(6.f);
	}

	public int getBackgroundAlpha() {
		return backgroundPaint.getAlpha();
	}

	public void setBackgroundAlpha(int alpha) {
		backgroundPaint.setAlpha(alpha);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getStretchX() {
		return stretchX;
	}

	public void setStretchX(float stretchX) {
		this.stretchX = stretchX;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getStretchY() {
		return stretchY;
	}

	public void setStretchY(float stretchY) {
		this.stretchY = stretchY;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getTouchX() {
		return touchX;
	}

	public void setTouchX(float touchX) {
		this.touchX = touchX;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getTouchY() {
		return touchY;
	}

	public void setTouchY(float touchY) {
		this.touchY = touchY;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public int getTouchAlpha() {
		return touchAlpha;
	}

	public float getTouchRadius() {
		return touchRadius;
	}

	public void setTouchRadius(float touchRadius) {
		this.touchRadius = touchRadius;
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public void setTouchAlpha(int a) {
		// After cancellation only decreasing values pass, so a show animator cannot bring the
		// circle back while a hide animator can still fade it. Both circle paints take the alpha,
		// so the fill and the ring fade together.
		if (cancelled && (a > touchAlpha)) return;
		touchAlpha = a;
		fillPaint.setAlpha(a);
		strokePaint.setAlpha(a);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public float getStrokeWidth() {
		return strokePaint.getStrokeWidth();
	}

	public void setStrokeWidth(float w) {
		strokePaint.setStrokeWidth(w);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public void setTextAlpha(int alpha) {
		primaryTextPaint.setAlpha(alpha);
		secondaryTextPaint.setAlpha(alpha);
		ViewCompat.postInvalidateOnAnimation(this);
	}

	public int getTextAlpha() {
		return primaryTextPaint.getAlpha();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Computes where the circle sits. x is the horizontal center of targetView in window pixels,
	 * and y is either the band's midpoint or the view's own center. With no targetView it returns
	 * the fallbackPoint object itself rather than a copy.
	 */
	final Point computeTargetCenter() {
		if (targetView != null) {
			View v = targetView;
			Point targetCenter = new Point();
			int[] location = new int[2];
			v.getLocationInWindow(location);
			targetCenter.x = location[0] + v.getWidth() / 2;

			// The band is top and bottom, so a band of 300..700 puts y at 500.
			if (centerVertically && targetLocation != null) {
				targetCenter.y = (targetLocation[0] + targetLocation[1]) / 2;
			} else {
				targetCenter.y = location[1] + v.getHeight() / 2;
				// Before Lollipop the status bar height is subtracted, matching the same shift
				// applied to the band in onSizeChanged.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					targetCenter.y -= DeviceInfo.getStatusBarHeight(getContext());
				}
			}

			return targetCenter;
		} else {
			Point fallbackPoint = this.fallbackPoint;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				fallbackPoint.offset(0, -DeviceInfo.getStatusBarHeight(getContext()));
			}
			return fallbackPoint;
		}
	}

	/**
	 * Touches outside the band return true and are consumed here, so nothing beneath them reacts.
	 * Touches inside go through the normal View dispatch, whose result decides whether they are
	 * consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (!bounds.contains(x, y))
			return true;

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Records the size, computes the band from anchorView, positions the text and, on the first
	 * call, starts the show sequence. anchorView must be set before this runs, since it is read
	 * without a null check.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;

		View anchorView = this.anchorView;
		boolean centerVertically = this.centerVertically;

		// vertical range (top, bottom) of the anchor view in window coordinates
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int[] targetLocation = new int[]{location[1], location[1] + anchorView.getHeight()};

		int targetHeight = targetLocation[1] - targetLocation[0];
		// Clamps a band taller than half the view to exactly half by moving inward the edge that
		// faces the larger free area. With height 1000 and a band of 100..900, for example, the
		// excess is 800 - 500 = 300. The space above (100) is not greater than the space below
		// (100), so the bottom moves to 600. This applies only once centerVertically is true,
		// which the first show sets after this point.
		if (centerVertically && targetHeight > this.height / 2) {
			int topDist = targetLocation[0];
			int bottomDist = this.height - targetLocation[1];
			if (topDist > bottomDist) {
				targetLocation[0] += targetHeight - this.height / 2;
			} else {
				targetLocation[1] -= targetHeight - this.height / 2;
			}
		}

		// Same pre-Lollipop status bar shift as in computeTargetCenter, applied to both edges so
		// the band height is unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			targetLocation[0] -= DeviceInfo.getStatusBarHeight(getContext());
			targetLocation[1] -= DeviceInfo.getStatusBarHeight(getContext());
		}

		this.targetLocation = targetLocation;
		// The band spans the full width, so the left and right dimming rectangles in dispatchDraw
		// are skipped.
		this.bounds = new Rect(0, this.targetLocation[0], w, this.targetLocation[1]);

		int topMargin = this.targetLocation[0];
		int bottomMargin = this.height - this.targetLocation[1];

		// Both layouts wrap to the width minus padding on each side; the cast applies to
		// horizontalPadding before doubling. The paints' CENTER alignment centers each line on the
		// layout's left edge, which dispatchDraw translates to the view's horizontal middle.
		this.primaryLayout = new StaticLayout(primaryText, primaryTextPaint, width - (int) horizontalPadding * 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		this.secondaryLayout = new StaticLayout(secondaryText, secondaryTextPaint, width - (int) horizontalPadding * 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

		float totalTextHeight = primaryLayout.getHeight() + textSpacing + secondaryLayout.getHeight();
		// The text block goes, centered, into whichever margin is larger, and ties go below the
		// band. For example, with height 1000, a band of 400..600 and 200px of text, both margins
		// are 400, so primaryTextY = 600 + 200 - 100 = 700.
		if (topMargin > bottomMargin) {
			primaryTextY = topMargin / 2 - totalTextHeight / 2.0f;
		} else {
			primaryTextY = this.targetLocation[1] + bottomMargin / 2 - totalTextHeight / 2.0f;
		}
		// The subline sits below the headline, separated by textSpacing.
		secondaryTextY = primaryTextY + primaryLayout.getHeight() + textSpacing;

		ViewCompat.postInvalidateOnAnimation(this);

		// Runs once, because pendingShow is cleared at the end of this block whichever branch ran.
		if (pendingShow) {
			if (this.targetLocation == null) {
				pendingShow = true;
			} else {
				// The background dims to alpha 205 over 250ms while the text fades in after 100ms.
				// The whole set waits 1000ms before starting.
				ObjectAnimator backgroundAnimator = ObjectAnimator.ofInt(this, "backgroundAlpha", 0, 205);
				backgroundAnimator.setInterpolator(new DecelerateInterpolator());
				backgroundAnimator.setDuration(250);

				ObjectAnimator textAnimator = ObjectAnimator.ofInt(this, "textAlpha", 0, 255);
				textAnimator.setInterpolator(new DecelerateInterpolator());
				textAnimator.setDuration(150);
				textAnimator.setStartDelay(100);

				AnimatorSet anims = new AnimatorSet();
				anims.playTogether(backgroundAnimator, textAnimator);
				anims.setStartDelay(1000);
				anims.start();

				// From now on the circle's y uses the band midpoint, and later size changes may
				// clamp a tall band.
				this.centerVertically = true;

				// Builds the gesture on the next global layout so that positions are read after
				// layout completes. The listener removes itself, so the loop is built only once.
				getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public final void onGlobalLayout() {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						// Each case sets the gesture start, resets the circle and plays show, an
						// optional motion step, then hide in sequence after a 1500ms delay. It
						// restarts 2000ms after each end until cancelled.
						switch (triggerType) {
							case Tap: {
								Point pt = computeTargetCenter();
								touchStartX = pt.x;
								touchStartY = pt.y;
								resetAnimationState();
								animatorSet = new AnimatorSet();
								animatorSet.playSequentially(buildShowAnimator(), buildHideAnimator());
								animatorSet.setStartDelay(1500);
								animatorSet.addListener(new AnimatorListenerAdapter() {

									@Override
									public final void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);

										// Cancellation stops the loop here. Otherwise the set
										// starts again from the reset position.
										if (cancelled) return;
										resetAnimationState();
										animatorSet.setStartDelay(2000);
										animatorSet.start();
									}
								});
								animatorSet.start();
								break;
							}

							case LongPress: {
								Point pt = computeTargetCenter();
								touchStartX = pt.x;
								touchStartY = pt.y;
								resetAnimationState();
								animatorSet = new AnimatorSet();
								AnimatorSet showAnimator = buildShowAnimator();
								// The ring thickens from 6 to 12 pixels over 850ms to stand for
								// the hold. resetAnimationState puts it back to 6 for the next
								// run.
								ObjectAnimator strokeAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "strokeWidth", 6.f, 12.f);
								strokeAnimator.setInterpolator(new AccelerateInterpolator());
								strokeAnimator.setDuration(850);
								animatorSet.playSequentially(
										showAnimator,
										strokeAnimator,
										buildHideAnimator());
								animatorSet.setStartDelay(1500);
								animatorSet.addListener(new AnimatorListenerAdapter() {

									@Override
									public final void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);

										if (cancelled) return;
										resetAnimationState();
										animatorSet.setStartDelay(2000);
										animatorSet.start();
									}
								});
								animatorSet.start();
								break;
							}

							// Horizontal swipes run between the anchor's edges, inset by
							// sideInset, at the circle's y. For example, an anchor at x 0 that is
							// 1080px wide, with sideInset 200px, runs from 200 to 880 left to
							// right, or from 880 to 200 the other way.
							case SwipeHorizontalLeftToRight:
							case SwipeHorizontalRightToLeft: {
								Point pt = computeTargetCenter();
								View anchor = DradatroCling.this.anchorView;
								if (triggerType == TriggerType.SwipeHorizontalLeftToRight) {
									int[] loc1 = new int[2];
									anchor.getLocationInWindow(loc1);
									touchStartX = loc1[0] + sideInset;
									int[] loc2 = new int[2];
									anchor.getLocationInWindow(loc2);
									touchEndX = loc2[0] + anchor.getWidth() - sideInset;
								} else {
									int[] loc1 = new int[2];
									anchor.getLocationInWindow(loc1);
									touchEndX = loc1[0] + sideInset;
									int[] loc2 = new int[2];
									anchor.getLocationInWindow(loc2);
									touchStartX = loc2[0] + anchor.getWidth() - sideInset;
								}
								touchStartY = pt.y;
								resetAnimationState();
								animatorSet = new AnimatorSet();
								AnimatorSet showAnimator = buildShowAnimator();
								ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "touchX", touchStartX, touchEndX);
								moveAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
								moveAnimator.setDuration(700);
								// Over the same 700ms the circle widens to 1.1 and flattens to
								// 0.99, then returns to 1, stretching it along the motion.
								ObjectAnimator stretchXAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "stretchX", 1.0f, 1.1f, 1.0f);
								stretchXAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
								stretchXAnimator.setDuration(700);
								ObjectAnimator stretchYAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "stretchY", 1.0f, 0.99f, 1.0f);
								stretchYAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
								stretchYAnimator.setDuration(700);
								AnimatorSet swipeAnims = new AnimatorSet();
								swipeAnims.playTogether(moveAnimator, stretchXAnimator, stretchYAnimator);
								animatorSet.playSequentially(
										showAnimator,
										swipeAnims,
										buildHideAnimator());
								animatorSet.setStartDelay(1500);
								animatorSet.addListener(new AnimatorListenerAdapter() {

									@Override
									public final void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);

										if (cancelled) return;
										resetAnimationState();
										animatorSet.setStartDelay(2000);
										animatorSet.start();
									}
								});
								animatorSet.start();
								break;
							}

							// Vertical swipes run inside the band, touchInset from its edges, at
							// the target's center x. For example, a band of 300..700 with
							// touchInset 96px runs from 396 to 604 top to bottom.
							case SwipeVerticalTopToBottom:
							case SwipeVerticalBottomToTop: {
								Point pt = computeTargetCenter();
								touchStartX = pt.x;
								int[] range = DradatroCling.this.targetLocation;
								if (triggerType == TriggerType.SwipeVerticalTopToBottom) {
									touchStartY = range[0] + touchInset;
									touchEndY = range[1] - touchInset;
								} else {
									touchEndY = range[0] + touchInset;
									touchStartY = range[1] - touchInset;
								}
								resetAnimationState();
								animatorSet = new AnimatorSet();
								AnimatorSet showAnimator = buildShowAnimator();
								ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "touchY", touchStartY, touchEndY);
								moveAnimator.setInterpolator(new DecelerateInterpolator());
								moveAnimator.setDuration(700);
								// Reverses the horizontal stretch: the circle narrows sideways and
								// lengthens vertically along the motion.
								ObjectAnimator stretchXAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "stretchX", 1.0f, 0.99f, 1.0f);
								stretchXAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
								stretchXAnimator.setDuration(700);
								ObjectAnimator stretchYAnimator = ObjectAnimator.ofFloat(DradatroCling.this, "stretchY", 1.0f, 1.1f, 1.0f);
								stretchYAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
								stretchYAnimator.setDuration(700);
								AnimatorSet swipeAnims = new AnimatorSet();
								swipeAnims.playTogether(moveAnimator, stretchXAnimator, stretchYAnimator);
								animatorSet.playSequentially(
										showAnimator,
										swipeAnims,
										buildHideAnimator());
								animatorSet.setStartDelay(1500);
								animatorSet.addListener(new AnimatorListenerAdapter() {

									@Override
									public final void onAnimationEnd(Animator animation) {
										super.onAnimationEnd(animation);

										if (cancelled) return;
										resetAnimationState();
										animatorSet.setStartDelay(2000);
										animatorSet.start();
									}
								});
								animatorSet.start();
								break;
							}
						}
					}
				});
			}

			pendingShow = false;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Dims above and below the band. The side rectangles draw only when the band does not span
		// the full width.
		canvas.drawRect(bounds.left, 0, bounds.right, bounds.top, backgroundPaint);
		canvas.drawRect(bounds.left, bounds.bottom, bounds.right, getHeight(), backgroundPaint);
		if (bounds.left != 0)
			canvas.drawRect(0, 0, bounds.left, getHeight(), backgroundPaint);
		if (bounds.right != getWidth())
			canvas.drawRect(bounds.right, 0, getWidth(), getHeight(), backgroundPaint);

		// The ring's path runs half a stroke outside the fill, so the stroke's inner edge meets
		// the fill's edge. For example, a 48px radius with a 6px stroke gives r = 51, and the ring
		// covers 48 to 54.
		float r = touchRadius + strokePaint.getStrokeWidth() / 2.0f;
		outerOval.set(touchX - touchRadius * stretchX, touchY - touchRadius * stretchY, touchX + touchRadius * stretchX, touchY + touchRadius * stretchY);
		innerOval.set(touchX - r * stretchX, touchY - r * stretchY, touchX + r * stretchX, touchY + r * stretchY);
		canvas.drawOval(outerOval, fillPaint);
		canvas.drawOval(innerOval, strokePaint);

		if (primaryLayout != null) {
			canvas.save();
			// Shifts the origin to the view's horizontal middle, where the centered lines are
			// drawn, and down to the precomputed y.
			canvas.translate(width >> 1, primaryTextY);
			primaryLayout.draw(canvas);
			canvas.restore();
		}

		if (secondaryLayout != null) {
			canvas.save();
			canvas.translate(width >> 1, secondaryTextY);
			secondaryLayout.draw(canvas);
			canvas.restore();
		}
	}

}
