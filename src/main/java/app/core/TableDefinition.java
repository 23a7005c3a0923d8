/*
 * Base for database table definitions, where subclasses supply a table name and column
 * definitions. createTable joins those columns into a CREATE TABLE statement and runs it on the
 * database it is given. buildSelect composes a SELECT statement for any table and columns.
 * Subclasses reach the shared database through getDatabase, which refuses to run on the main
 * thread.
 */
package app.core;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

public abstract class TableDefinition {

    protected final DatabaseHolder dbHolder;

    protected final SQLiteDatabase getDatabase() {
        // Comparing loopers detects the Android main thread, so database access from the UI thread
        // fails fast here.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Cannot call getDatabase from the UI thread!");

        return dbHolder.get();
    }

    public abstract String getTableName ();
    public abstract ColumnDef[] getColumns();

    protected TableDefinition(DatabaseHolder dbHolder) {
        this.dbHolder = dbHolder;
    }

    public static String buildSelect(String table, ColumnDef[] columns) {
        StringBuilder builder = new StringBuilder("SELECT ");
        // The loop stops before the last column so no separator trails it, e.g. columns a, b on
        // table t give "SELECT a, b FROM t"; expects at least one column.
        for(int i=0; i<columns.length - 1; i++){
            builder.append(columns[i].name).append(", ");
        }
        builder.append(columns[columns.length - 1].name);
        builder.append(" FROM ").append(table);

        return builder.toString();
    }

    // Joins the column definitions as "name type" pairs separated by commas; null when there are none.
    private String buildColumns(){
        ColumnDef[] columnDefs = getColumns();
        int len = columnDefs.length;

        if(len <= 0)
            return null;

        String result = "";

        for(int i=0; i<len - 1; i++) {
            ColumnDef def = columnDefs[i];
            result += def.name + " " + def.type;
            result += ", ";
        }

        ColumnDef def = columnDefs[columnDefs.length - 1];
        result += def.name + " " + def.type;
        return result;
    }

    public final void createTable(SQLiteDatabase db){
        String columns = buildColumns();

        // Column text is concatenated directly, so names and types must already be valid SQL.
        db.execSQL("CREATE TABLE " + getTableName() + " (" + columns + ")");
    }
}
