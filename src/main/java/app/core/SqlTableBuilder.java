/*
 * Builds a CREATE TABLE IF NOT EXISTS statement column by column through a chained addColumn. For
 * example, new
 * SqlTableBuilder("t").addColumn("id","INTEGER",true,true,null).addColumn("n","INTEGER",false,false,"0")
 * gives "CREATE TABLE IF NOT EXISTS t (  id INTEGER PRIMARY KEY AUTOINCREMENT, n INTEGER DEFAULT
 * 0".
 */
package app.core;

public final class SqlTableBuilder {
    /**
     * Counts added columns, so a comma goes before every column except the first.
     */
    int columnCount = 0;
    public StringBuilder sql;

    public SqlTableBuilder(final String tableName) {
        this.columnCount = 0;
        (this.sql = new StringBuilder()).append("CREATE TABLE IF NOT EXISTS ");
        this.sql.append(tableName);
        this.sql.append(" ( ");
    }

    /**
     * Names, types and default values are appended verbatim without escaping, so a text default
     * must carry its own SQL quotes.
     */
    public final SqlTableBuilder addColumn(final String columnName, final String columnType,
                                           final boolean primaryKey, final boolean autoincrement,
                                           final String defaultValue) {
        if (this.columnCount > 0) {
            this.sql.append(",");
        }
        ++this.columnCount;
        this.sql.append(" ");
        this.sql.append(columnName);
        this.sql.append(" ");
        this.sql.append(columnType);
        if (primaryKey) {
            this.sql.append(" ");
            this.sql.append("PRIMARY KEY");
        }
        if (autoincrement) {
            this.sql.append(" ");
            this.sql.append("AUTOINCREMENT");
        }
        if (defaultValue != null) {
            this.sql.append(" DEFAULT ");
            this.sql.append(defaultValue);
        }
        return this;
    }
}
