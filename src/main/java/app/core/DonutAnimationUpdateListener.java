/*
 * On each frame of the donut's ValueAnimator, asks the chart to redraw on the next animation
 * frame; DonutChartView.onDraw then reads the animator's current sweep value.
 */
package app.core;

import android.animation.ValueAnimator;

final class DonutAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DonutChartView donutChart;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.donutChart.postInvalidateOnAnimation();
    }

    private DonutAnimationUpdateListener(DonutChartView donutChart) {
        this.donutChart = donutChart;
    }

    public static DonutAnimationUpdateListener create(DonutChartView donutChart) {
        return new DonutAnimationUpdateListener(donutChart);
    }
}
