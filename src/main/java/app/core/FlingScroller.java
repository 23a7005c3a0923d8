/*
 * Computes motion values for scroll and fling animations, which callers read from its public
 * fields. startScroll records a fixed-duration move and its start time. fling turns a velocity
 * into a duration and a travel distance through a logarithmic deceleration model, then clamps the
 * end points, carrying over velocity from an earlier motion. The static block fills a 101-entry
 * spline table by bisection and normalizes viscousFluid so that viscousFluid(1) returns 1.
 */
package app.core;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class FlingScroller {
  private static float dragLogFactor;
  private static float decelerationRate;
  private static float splineFriction;
  private static float splineEndFactor;
  public static final float[] splinePositions;
  private static float splineScale;
  private static float splineNormalizer;
  public int startX;
  public int finalX;
  public int currentX;
  public int minX;
  public int maxX;
  public float currentVelocity;
  public int currentY;
  public int currentYOrig;
  public int currentYFactor;
  public int minY;
  public Interpolator interpolator;
  public boolean finished;
  public int duration;
  public long startTime;
  public float distanceFactor;
  public float velocityFactor;
  private float flingFriction;
  private final float physicalCoeff;
  private float startVelocity;
  public int mode;
  public int maxY;
  private boolean firstFrame;

  public FlingScroller(Context context, DecelerateInterpolator interpolator) {
    this(context, interpolator, (byte) 0);
  }

  public FlingScroller(Context context, DecelerateInterpolator interpolator, byte modifier) {
    this.finished = true;
    this.interpolator = interpolator;
    // Screen density times 160, which is then scaled by the system scroll friction into
    // flingFriction; fling uses that to decay carried-over velocity.
    float ppi = context.getResources().getDisplayMetrics().density * 160.0F;
    this.physicalCoeff = ppi;
    this.flingFriction = this.physicalCoeff * 386.0878F * ViewConfiguration.getScrollFriction();
    this.firstFrame = true;
  }

  public final void startScroll(int startX, int duration) {
    this.mode = 0;
    this.finished = false;
    this.duration = duration;
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    // The first argument becomes both finalX and currentVelocity; a duration of 0 makes
    // distanceFactor infinite.
    this.startX = this.currentY = this.currentYFactor = 0;
    this.finalX = startX + this.startX;
    this.velocityFactor = 0.0F;
    this.currentVelocity = (float) startX;
    this.distanceFactor = 1.0F / (float) this.duration;
  }

  public final void fling(int startX, int velocityX, int velocityY) {
    int minY;
    int dvx;
    // finished is set true only by the constructor, so after any earlier startScroll or fling this
    // branch runs.
    if (this.firstFrame && !this.finished) {
      // Carry over the remaining velocity of a fling that is still running.
      float velocity = this.startVelocity - this.flingFriction * (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime) / 2000.0F;
      float distance = (float) (this.currentYFactor - this.startX);
      float distY = (float) (this.finalX - this.currentY);
      // hyp is the length of the remaining travel. If that travel is zero, the divisions give NaN,
      // the sign tests below fail, and nothing is added.
      float hyp = (float) Math.sqrt((double) (distance * distance + distY * distY));
      float ndx = distance / hyp;
      float ndy = distY / hyp;
      float dvxfactor = velocity * ndx;
      float dvyfacor = velocity * ndy;
      minY = 0;
      // Because minY is 0, the first test holds only when dvxfactor is zero. In that case
      // velocityX becomes 0, and velocityY gains dvyfacor if their signs agree.
      if (Math.signum((float) minY) == Math.signum(dvxfactor) && Math.signum((float) velocityY) == Math.signum(dvyfacor)) {
        dvx = (int) ((float) 0 + dvxfactor);
        velocityY = (int) ((float) velocityY + dvyfacor);
        velocityX = dvx;
      }
    }

    this.mode = 1;
    this.finished = false;
    float velocity = (float) Math.sqrt((double) (velocityX * velocityX + velocityY * velocityY));
    this.startVelocity = velocity;
    // Example: velocity 2000 gives log(0.4 × 2000 / 800) = 0, so duration is 1000 ms and distance
    // is 800 × exp(0) = 800. Velocity 0 gives log(0), which is negative infinity, so both come out
    // 0.
    double totalDistance = Math.log((double) (this.splineFriction * velocity / this.decelerationRate));
    this.duration = (int) (1000.0D * Math.exp(totalDistance / (this.dragLogFactor - 1.0D)));
    this.startTime = AnimationUtils.currentAnimationTimeMillis();
    this.startX = 0;
    this.currentY = startX;
    // A zero velocity would divide by zero, so both direction factors fall back to 1.
    float dx = velocity == 0.0F ? 1.0F : (float) velocityX / velocity;
    float dy = velocity == 0.0F ? 1.0F : (float) velocityY / velocity;
    double x = Math.exp(totalDistance * (this.dragLogFactor / (this.dragLogFactor - 1.0D)));
    int distance = (int) (this.decelerationRate * x);
    dvx = this.minX = 0;
    this.maxX = 0;
    this.minY = 0;
    this.maxY = Integer.MAX_VALUE;
    // Because minX and maxX are both 0, currentYFactor always ends at 0. finalX is the start
    // argument plus the y share of the distance, kept at 0 or above.
    this.currentYFactor = dvx + Math.round(dx * (float) distance);
    this.currentYFactor = Math.min(this.currentYFactor, this.maxX);
    this.currentYFactor = Math.max(this.currentYFactor, this.minX);
    this.finalX = Math.round(dy * (float) distance) + startX;
    this.finalX = Math.min(this.finalX, this.maxY);
    this.finalX = Math.max(this.finalX, this.minY);
  }

  public static float viscousFluid(float val) {
    float x;
    // The input is scaled by 8. Below 1 the curve is val − (1 − e^−val); from 1 upward it
    // approaches 1 exponentially.
    if ((val *= splineScale) < 1.0F) {
      x = val - (1.0F - (float) Math.exp((double) (-val)));
    } else {
      // 0.36787945 is e^−1, the first branch's value at 1, so the two pieces meet there.
      float start = 0.36787945F;
      x = 1.0F - (float) Math.exp((double) (1.0F - val));
      x = start + (1.0F - start) * x;
    }

    return x * splineNormalizer;
  }

  static {
    dragLogFactor = (float) (Math.log(0.75D) / Math.log(0.9D));
    decelerationRate = 800.0F;
    splineFriction = 0.4F;
    splineEndFactor = 1.0F - splineFriction;
    splinePositions = new float[101];
    // The lower bisection bound is carried over from one sample to the next.
    float x_min = 0.0F;

    // For each target i/100, bisection finds x where 3x(1−x)((1−x)·0.4 + 0.6x) + x³ is within
    // 0.00001 of the target, and the table stores 3x(1−x) + x³ at that x. The curve rises with x,
    // so each root is at least the previous one and x_min is not reset.
    for (int i = 0; i <= 100; ++i) {
      float x_max = (float) i / (float) 100;
      float x_start = 1.0F;

      float x;
      float coef;
      while (true) {
        x = x_min + (x_start - x_min) / 2.0F;
        coef = 3.0F * x * (1.0F - x);
        float tmp = coef * ((1.0F - x) * splineFriction + splineEndFactor * x) + x * x * x;
        if (Math.abs(tmp - x_max) < 0.00001D) {
          break;
        }

        if (tmp > x_max) {
          x_start = x;
        } else {
          x_min = x;
        }
      }

      splinePositions[i] = coef + x * x * x;
    }

    // Forced to exactly 1 so the table ends at 1 whatever the bisection tolerance left.
    splinePositions[100] = 1.0F;
    splineScale = 8.0F;
    // Set to 1 first so that viscousFluid(1) below returns the raw value; its reciprocal then
    // scales later results, making viscousFluid(1) equal 1.
    splineNormalizer = 1.0F;
    splineNormalizer = 1.0F / viscousFluid(1.0F);
  }
}
