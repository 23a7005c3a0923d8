/*
 * Shared base for measurement fragments that show a bpm value on a scale. It looks up the scale
 * views, switches between a personal range and a default three-band range, and moves an indicator
 * along the scale. An int ranges array drives it: indexes 0 and 3 are the scale ends, 1 and 2 are
 * the default band limits, and index 4 equal to 1 selects the personal scale. findViews must run
 * before the other methods, which use the views it stores.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.view.BeatValueView;

public class MeasurementViewBase extends BaseFragment
{

    protected TextView defaultFromLabel;
    protected TextView defaultMiddleLabel;
    protected TextView defaultToLabel;
    protected View defaultScale;
    protected TextView personalFromLabel;
    protected TextView personalToLabel;
    protected View personalScale;
    protected BeatValueView bpmView;
    public View bpmIndicator;
    protected View scaleView;

    /**
     * Last pixel x-offset given to the indicator. The next animateIndicator starts from it, so
     * successive moves continue without a jump.
     */
    protected float indicatorOffset = 0;

    protected void findViews(View view)
    {
        bpmView = (BeatValueView)view.findViewById(R.id.measurement_bpm);
        bpmIndicator = view.findViewById(R.id.measurement_bpm_indicator);
        scaleView = view.findViewById(R.id.measurement_scala);
        personalScale = view.findViewById(R.id.measurement_scale_personal);
        personalFromLabel = (TextView)view.findViewById(R.id.measurement_scale_personal_from);
        personalToLabel = (TextView)view.findViewById(R.id.measurement_scale_personal_to);
        defaultScale = view.findViewById(R.id.measurement_scale_default);
        defaultFromLabel = (TextView)view.findViewById(R.id.measurement_scale_default_from);
        defaultMiddleLabel = (TextView)view.findViewById(R.id.measurement_scale_default_middle);
        defaultToLabel = (TextView)view.findViewById(R.id.measurement_scale_default_to);
    }

    protected void updateScale(int[] ranges)
    {
        // The personal scale shows only the two ends, such as 50 and 110. The default scale shows
        // three labels, for example "< 60", "60 - 100" and "> 100" when ranges[1] is 60 and
        // ranges[2] is 100.
        final boolean isPersonalScale = (ranges[4] == 1);
        if (isPersonalScale)
        {
            personalScale.setVisibility(View.VISIBLE);
            defaultScale.setVisibility(View.GONE);
            personalFromLabel.setText("" + ranges[0]);
            personalToLabel.setText("" + ranges[3]);
        }
        else
        {
            defaultScale.setVisibility(View.VISIBLE);
            personalScale.setVisibility(View.GONE);
            defaultFromLabel.setText("< " + ranges[1]);
            defaultMiddleLabel.setText(ranges[1] + " - " + ranges[2]);
            defaultToLabel.setText("> " + ranges[2]);
        }
    }

    protected void animateIndicator(float fraction)
    {
        // Usable travel is the scale width minus the indicator width, so a fraction of 1 puts the
        // indicator's right edge at the scale's end. For example, a 300 px scale, a 20 px
        // indicator and fraction 0.5 give 140 px.
        float pxOffset = fraction * (scaleView.getWidth() - bpmIndicator.getWidth());

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(1000L);
        animationSet.setStartOffset(200);
        animationSet.setFillEnabled(true);
        // Fill-after keeps the indicator at the end of the translation, because a view animation
        // moves only the drawing, not the layout position.
        animationSet.setFillAfter(true);

        final Animation translation = new TranslateAnimation(Animation.ABSOLUTE, indicatorOffset, Animation.ABSOLUTE, pxOffset,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        animationSet.addAnimation(translation);

        bpmIndicator.startAnimation(animationSet);
        // Stored after the animation starts, so the next move begins from here.
        indicatorOffset = pxOffset;
    }

    /**
     * animates the indicator into position
     * @param factor
     */
    public void setIndicatorPosition(float factor)
    {
        // Unlike animateIndicator, this starts from x 0 with a fade-in for the first placement.
        // The offset is recorded up front for later moves.
        float pxOffset = factor * (scaleView.getWidth() - bpmIndicator.getWidth());
        indicatorOffset = pxOffset;

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(1000L);
        animationSet.setStartOffset(200);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        final TranslateAnimation translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, pxOffset,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(translation);
        bpmIndicator.startAnimation(animationSet);
    }

    protected static float computeScaleFraction(int bpm, int[] ranges)
    {
        // Clamps bpm into the range ranges[0] to ranges[3] and maps it to 0 to 1. For example,
        // with 40 to 120, a bpm of 80 gives 0.5 and a bpm of 30 gives 0.
        return (float) (Math.max(ranges[0], Math.min(ranges[3], bpm)) - ranges[0]) /
                (ranges[3] - ranges[0]);
    }
}
