package app.core;

/**
 * One column of a TableDefinition: its name and its SQL type (for example "INTEGER").
 */
public final class ColumnDef {
    public final String name;
    public final String type;

    public ColumnDef(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
