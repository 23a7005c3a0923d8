/*
 * Rebuilds a horizontal row of BarChartMonthItem children, one per MonthStatistic, each scaled
 * against the largest value in the list.
 */
package com.dradatro.android.ui.barchart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import common.BarChartMonthItem;
import common.MonthStatistic;

public class BarChart extends LinearLayout {
    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMonthlyStatisticsList(@NonNull List<MonthStatistic> monthlyStatisticsList) {
        removeAllViews();
        // Each child has weight 1, so the bars share the width equally. The max keeps the sum at
        // least 1 when the list is empty.
        setWeightSum((float) Math.max(monthlyStatisticsList.size(), 1));
        // Starts at 0, so the shared scale stays 0 if no value is positive.
        long maxValue = 0;
        for (MonthStatistic statistics : monthlyStatisticsList) {
            if (statistics.value > maxValue) {
                maxValue = statistics.value;
            }
        }
        for (MonthStatistic item : monthlyStatisticsList) {
            BarChartMonthItem chart = new BarChartMonthItem(getContext());
            chart.setMonth(item, maxValue, false);
            // Width 0 plus weight 1 splits the space; -2 is WRAP_CONTENT height.
            chart.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            addView(chart);
        }
    }
}
