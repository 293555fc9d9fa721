/*
 * Stand-in for SQLCipher (net.sqlcipher.database). The served artifact carries only Android native
 * libraries, which cannot load on this host, so this class hands the work on to Android's own
 * SQLite (android.database.sqlite). It does not encrypt: the databases it opens are plain SQLite
 * files.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Nothing to load: Android's SQLite is built in. */
    public static void loadLibs(Context context) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
