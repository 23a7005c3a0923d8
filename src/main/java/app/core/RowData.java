/*
 * Holds a caption with row count, column count and weight; the constructor takes them as rows,
 * columns, caption, weight.
 */
package app.core;

public class RowData {
    public int columnCount;
    public String caption;
    public int rowCount;
    public float weight;

    public RowData(int i, int i2, String str, float f) {
        this.rowCount = i;
        this.columnCount = i2;
        this.caption = str;
        this.weight = f;
    }
}
