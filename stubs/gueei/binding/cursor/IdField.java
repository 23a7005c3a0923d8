// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.cursor;

/**
 * The row's id column; RowModel.getId returns its value.
 */
public class IdField extends LongField {
    public IdField(String columnName) {
        super(columnName);
    }
}
