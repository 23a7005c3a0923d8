/*
 * Lays out a donut chart beside an optional legend, with a title and subtitle taken from an
 * inflated layout. The constructor builds the view tree once and keeps references to the chart,
 * legend and text views, and later calls only update them. Chart data goes to the donut chart
 * first and then, only for labeled data sets, drives a rebuilt legend with one colored row per
 * entry. DonutChartConfig holds ring geometry read from dimension resources and is handed to the
 * chart as is.
 */
package com.dradatro.android.ui.components.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ChartDataSet;
import app.core.DonutChartView;
import app.core.LabeledChartDataSet;
import app.core.LayoutIds;
import app.core.VerticalLinearLayout;

public class RtDonutChartView extends LinearLayout {

    /**
     * Created in code and placed at index 0 of the donut container, so it is drawn before any
     * other children that container gets from the layout.
     */
    private DonutChartView donutChart;
    /**
     * Added after the inflated content, so in this horizontal layout it sits to the right of it;
     * hidden whenever the data carries no labels.
     */
    private VerticalLinearLayout legendView;

    private TextView titleView;
    private TextView subtitleView;

    public RtDonutChartView(Context context) {
        this(context, null);
    }

    public RtDonutChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtDonutChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Horizontal orientation is what puts the legend, added below, beside the inflated chart
        // block rather than under it.
        setOrientation(HORIZONTAL);

        // Inflates straight into this view; the findViewById calls below depend on this having run
        // first.
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout.view_donut_chart, this);

        donutChart = new DonutChartView(getContext());
        FrameLayout donutContainer = (FrameLayout) findViewById(LayoutIds.id.view_donut_chart_donut_container);
        donutContainer.addView(donutChart, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        legendView = new VerticalLinearLayout(getContext());
        LinearLayout.LayoutParams legendLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gap between the chart block and the legend.
        legendLayoutParams.leftMargin = getResources().getDimensionPixelSize(LayoutIds.dimen.spacing_s);
        addView(legendView, legendLayoutParams);

        titleView = (TextView) findViewById(LayoutIds.id.view_donut_chart_title);
        subtitleView = (TextView) findViewById(LayoutIds.id.view_donut_chart_subtitle);
    }

    public void setDonutChartConfig(@NonNull DonutChartConfig chartConfig) {
        donutChart.setConfig(chartConfig);
    }

    public void setDonutChartData(@NonNull ChartDataSet<? extends Number> data) {
        // Reuses the chart's current animation flag, so callers that do not choose keep whatever
        // setting the chart already has.
        setDonutChartData(data, donutChart.isAnimated());
    }

    public void setDonutChartData(@NonNull ChartDataSet<? extends Number> data, boolean animate) {
        donutChart.setDonutData(data, animate);

        // Only labeled data sets can fill the legend; other data hides it but leaves its old rows
        // in place.
        if (data instanceof LabeledChartDataSet) {
            legendView.setVisibility(VISIBLE);

            // The cast holds because the legend was added with LinearLayout params in the
            // constructor; the new gravity applies on the next layout pass.
            LayoutParams layoutParams = (LayoutParams) legendView.getLayoutParams();
            // With four or more entries the legend is pinned to the top; with three or fewer it is
            // centered against the chart.
            if (data.entries.size() > 3) {
                layoutParams.gravity = Gravity.TOP;
            } else {
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
            }

            // rebuild the legend: one colored item per entry
            LabeledChartDataSet labeledData = (LabeledChartDataSet) data;
            // Old rows are dropped first so repeated calls do not stack legends.
            legendView.removeAllViews();
            for (int i = 0; i < labeledData.entries.size(); i++) {
                ChartDataSet.ChartEntry entry = (ChartDataSet.ChartEntry) labeledData.entries.get(i);
                // Labels are looked up by position, so the label source needs a label for each
                // entry index.
                String label = labeledData.labelSource.getLabel(i);
                int color = entry.color;
                View legendItem = LayoutInflater.from(legendView.getContext())
                        .inflate(LayoutIds.layout.view_chart_legend_item, legendView, false);
                legendItem.findViewById(LayoutIds.id.view_chart_legend_item_color).setBackgroundColor(color);
                ((TextView) legendItem.findViewById(LayoutIds.id.view_chart_legend_item_text)).setText(label);
                // Checked before the addView below, so the first row gets no top padding and every
                // later row gets spacing_xxs above it; three entries give 0, xxs, xxs.
                if (legendView.getChildCount() > 0) {
                    legendItem.setPadding(0,
                            legendView.getResources().getDimensionPixelSize(LayoutIds.dimen.spacing_xxs), 0, 0);
                }
                legendView.addView(legendItem, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            legendView.setVisibility(GONE);
        }
    }

    public void setTitle(@Nullable String title) {
        // Null and empty both hide the view, so no blank line takes space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleView.setText(title);
    }

    public void setSubtitle(@Nullable String subtitle) {
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        subtitleView.setText(subtitle);
    }

    /**
     * Size and look of the donut ring, passed to the chart by setDonutChartConfig.
     */
    public static final class DonutChartConfig {

        public boolean enabled;

        @ColorInt
        public int ringColor = Color.WHITE;

        /**
         * Whole pixels from getDimensionPixelSize, unlike the two float fields below.
         */
        public int radius;

        public float clearLineStrokeWidth;
        public float ringWidth;

        /**
         * Fills the size fields from dimension resources; the ring color stays white and enabled
         * starts true.
         */
        public DonutChartConfig(Resources res) {
            radius = res.getDimensionPixelSize(LayoutIds.dimen.donut_chart_radius);
            clearLineStrokeWidth = res.getDimension(LayoutIds.dimen.donut_chart_clear_line_strokewidth);
            ringWidth = res.getDimension(LayoutIds.dimen.donut_chart_ring_width);
            enabled = true;
        }

    }

}
