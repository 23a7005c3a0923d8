package app.core;

/**
 * Tables of the heart-rate database that HrContentProvider creates.
 */
public final class Schema {

    /**
     * One row per stored measurement. type holds the MeasurementResult.Type id (1..5, see
     * MeasurementMapper); month is 1-based; userid is -1 until a user logs in.
     */
    public static final Table measurements = new Table("measurements", new String[] {
            "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
            "userid", "INTEGER DEFAULT -1",
            "serverSessionId", "INTEGER DEFAULT -1",
            "timestamp", "INTEGER",
            "month", "INTEGER",
            "year", "INTEGER",
            "bpm", "INTEGER",
            "type", "INTEGER DEFAULT 1",
            "feelingId", "INTEGER DEFAULT 0",
            "note", "TEXT",
            "isOnline", "INTEGER DEFAULT 0",
            "isSharedFb", "INTEGER DEFAULT 0",
            "isSharedTwitter", "INTEGER DEFAULT 0",
            "isSharedGplus", "INTEGER DEFAULT 0"
    });

    private Schema() {
    }

    public static final class Table {
        public final String name;
        public final String[] columns;
        private final String[] types;

        /**
         * @param columnsAndTypes column name and SQL type, alternating
         */
        Table(final String name, final String[] columnsAndTypes) {
            this.name = name;
            columns = new String[columnsAndTypes.length / 2];
            types = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = columnsAndTypes[2 * i];
                types[i] = columnsAndTypes[2 * i + 1];
            }
        }

        public String createTableStatement() {
            final StringBuilder sb = new StringBuilder("create table if not exists ").append(name).append(" (");
            for (int i = 0; i < columns.length; i++) {
                sb.append(i == 0 ? "" : ", ").append(columns[i]).append(' ').append(types[i]);
            }
            return sb.append(");").toString();
        }
    }
}
