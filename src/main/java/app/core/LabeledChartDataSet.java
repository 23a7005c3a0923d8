/*
 * Chart data set that also carries a source of labels, one per index.
 */
package app.core;

public final class LabeledChartDataSet<E extends Number> extends ChartDataSet<E> {
    public ChartLabelSource labelSource;

    public interface ChartLabelSource<E> {
        String getLabel(int index);
    }
}
