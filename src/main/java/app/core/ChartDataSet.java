/*
 * Generic list of chart entries, each pairing a numeric value with a color int; DonutChartView
 * reads both.
 */
package app.core;

import android.support.annotation.ColorInt;
import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSet<E extends Number> {
    public List<ChartEntry> entries;

    public ChartDataSet() {
        this.entries = new ArrayList<>();
    }

    @VisibleForTesting(otherwise = 3)
    public final class ChartEntry {
        E value;
        @ColorInt public int color;
    }
}
