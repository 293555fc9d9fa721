/*
 * Copies a second encrypted SQLCipher database from assets once, then reads whole tables from it.
 * ensureDatabase must run first. It creates the file through the helper when absent, writes the
 * asset over it and closes the helper. queryTable then returns every row of the named table as a
 * Question3 built from the first twelve columns, reading through the shared instance from
 * getInstance.
 */
package com.FenteRa.TracNghiemKienThucIQ.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.FenteRa.TracNghiemKienThucIQ.data.Question3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class KnowledgeDatabaseHelper extends SQLiteOpenHelper {
    private static String databasePath;
    /**
     * Serves as both the asset name and the on-device file name, so the copied file is the one the
     * helper opens.
     */
    private static String databaseName = "DataKienThuc.jpg";
    private final Context context;

    @SuppressLint("SdCardPath")
    public KnowledgeDatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        // The parent folder plus a slash is joined with databaseName when copying; being static,
        // this path is set by the most recently constructed helper.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        SQLiteDatabase.loadLibs(context);
        this.context = context;
    }

    @SuppressLint("StaticFieldLeak")
    private static KnowledgeDatabaseHelper instance = null;

    /**
     * synchronized, so only one helper is built, holding the first context passed in.
     */
    public static synchronized KnowledgeDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new KnowledgeDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Intentionally empty: the database ships prebuilt in assets.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Intentionally empty: the database ships prebuilt in assets.
    }

    /**
     * Copies in 1 KB chunks, overwriting the file; for example, a 3000-byte asset is written as
     * 1024, 1024 and 952 bytes.
     */
    private void copyDatabaseFromAssets() throws IOException {
        String outFileName = databasePath + databaseName;

        File f = new File(databasePath);
        if (!f.exists()) {
            f.mkdir();
        }

        InputStream myInput;
        myInput = context.getAssets().open(databaseName);

        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * tableName is pasted into the SQL, so it must name an existing table with at least twelve
     * columns, the first holding an integer.
     */
    public ArrayList<Question3> queryTable(String tableName) {
        ArrayList<Question3> questionList = new ArrayList<>();
        SQLiteDatabase mDb = KnowledgeDatabaseHelper.getInstance(context).getReadableDatabase("YOUR_DATABASE_PASSWORD");
        String selectQuery="SELECT * FROM "+tableName;
        Cursor cursor=mDb.rawQuery(selectQuery,null);
        // moveToNext from the starting position lands on the first row, so an empty table simply
        // returns an empty list.
        while (cursor.moveToNext()) {
            Question3 question=new Question3(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10),
                    cursor.getString(11));
            questionList.add(question);
        }
        // Only the cursor is closed; the cached connection stays open for the next query.
        cursor.close();
        return questionList;
    }


    public boolean databaseExists() {
        File appDb = context.getDatabasePath(databaseName);
        return appDb.exists();
    }

    public void ensureDatabase() throws IOException {
        if (!databaseExists()) {
            // This open creates the database file first; the asset copy then overwrites it.
            getReadableDatabase("YOUR_DATABASE_PASSWORD");
            copyDatabaseFromAssets();
            // Closing drops the connection to the replaced file, so later queries open the copied
            // data.
            this.close();
        }
    }


}
