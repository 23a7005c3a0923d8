package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out the open database that a TableDefinition reads and writes.
 */
public interface DatabaseHolder {
    SQLiteDatabase get();
}
