/*
 * Keeps an encrypted SQLCipher database that is copied once from the app's assets into the app's
 * database folder, and reads leveled questions and their answer items from it. ensureDatabase must
 * run before any query: when the file is absent, it opens the helper once, writes the asset over
 * the file that this open created, and closes the helper. Queries then go through the shared
 * instance from getInstance, so they reuse one cached connection. getRandomQuestions draws a fixed
 * number of random questions per level, and getItemsByQid reads the answer rows for one question
 * id.
 */
package com.FenteRa.TracNghiemKienThucIQ.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.FenteRa.TracNghiemKienThucIQ.data.Answer;
import com.FenteRa.TracNghiemKienThucIQ.data.Question2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class IqDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Folder of the database file with a trailing slash. Because it is static, the most recently
     * constructed helper sets it.
     */
    private static String databasePath;
    /**
     * Serves as both the asset name and the on-device file name, so the copy lands exactly where
     * the helper opens it.
     */
    private static String databaseName = "FenteRa.jpg";
    private final Context context;

    @SuppressLint("SdCardPath")
    public IqDatabaseHelper(Context context) {
        super(context, databaseName, null, 1);
        // getDatabasePath returns the full file path; its parent plus a slash lets
        // copyDatabaseFromAssets append databaseName to it.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        // SQLCipher's native libraries must be loaded before this helper opens any database.
        SQLiteDatabase.loadLibs(context);
        this.context = context;
    }

    @SuppressLint("StaticFieldLeak")
    private static IqDatabaseHelper instance = null;

    /**
     * synchronized, so concurrent first calls still build only one helper; the context from the
     * first call is kept for the life of the process.
     */
    public static synchronized IqDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IqDatabaseHelper(context);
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
     * Streams the asset onto the database file in 1 KB chunks, replacing whatever is there.
     * Example: a 2500-byte asset is written as 1024, 1024 and 452 bytes, and the next read returns
     * -1, which ends the loop.
     */
    private void copyDatabaseFromAssets() throws IOException {
        String outFileName = databasePath + databaseName;

        File f = new File(databasePath);
        // mkdir creates only the last folder, so its parent must already exist.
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
     * Returns every Item row whose qid matches, built from columns 0, 2 and 3; column 1 is
     * skipped. Callers must pass a qid that has at least one Item row, because the first row is
     * read before moveToNext is ever checked.
     */
    public ArrayList<Answer> getItemsByQid(int qid) {
        ArrayList<Answer> answers =new ArrayList<>();
        // Going through the shared instance reuses the helper's cached connection, which is why
        // mDb is never closed here.
        SQLiteDatabase mDb = getInstance(context).getReadableDatabase("YOUR_DATABASE_PASSWORD");
        // qid is an int, so the concatenated value is always a plain number.
        String selectQuery="SELECT * FROM Item Where qid ="+qid;
        Cursor cursor=mDb.rawQuery(selectQuery,null);

        cursor.moveToFirst();
            do {
                Answer a=new Answer(
                        cursor.getInt(0),
                        cursor.getString(2),
                        cursor.getString(3)
                );
                answers.add(a);
            }while (cursor.moveToNext());
        cursor.close();
        return answers;
    }


    /**
     * Checks only that the on-device file exists, not whether its content matches the asset.
     */
    public boolean databaseExists() {
        File appDb = context.getDatabasePath(databaseName);
        return appDb.exists();
    }

    public void ensureDatabase() throws IOException {
        if (!databaseExists()) {
            // This first open creates the folder and a database file; the asset copy then
            // overwrites that file.
            getReadableDatabase("YOUR_DATABASE_PASSWORD");
            copyDatabaseFromAssets();
            // Closing drops the connection to the overwritten file, so the next
            // getReadableDatabase opens the copied content.
            this.close();
        }
    }

    /**
     * Builds up to 30 questions in level order: 3 from level 1, 4 each from levels 2 to 7, and 3
     * from level 8, so 3 + 6 × 4 + 3 = 30. Within each level the rows come in random order, and
     * every level must have at least one row for its do/while block.
     */
    public ArrayList<Question2> getRandomQuestions() {
        ArrayList<Question2> questions =new ArrayList<>();
        SQLiteDatabase mDb = getInstance(context).getReadableDatabase("YOUR_DATABASE_PASSWORD");
        // random() reorders the level's rows on every call and limit keeps the first 3, so
        // repeated calls can return different questions.
        String selectQuery="SELECT * FROM Question Where level = 1 ORDER BY random() limit 3";
        Cursor cursor=mDb.rawQuery(selectQuery,null);
        // The first row is read before any check, so an empty level would fail here; the same
        // holds for each level below.
        cursor.moveToFirst();
        do {
            // Columns 0, 1, 2 and 4 feed Question2, and column 3 is not read; every level below
            // uses the same mapping.
            Question2 question=new Question2(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(4));
            questions.add(question);
        }while (cursor.moveToNext());
        cursor.close();
        //level 2
        String selectQuery2= "SELECT * FROM Question Where level = 2 ORDER BY random() limit 4";
        Cursor cursor2=mDb.rawQuery(selectQuery2,null);
        cursor2.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor2.getInt(0),
                    cursor2.getString(1),
                    cursor2.getString(2),
                    cursor2.getString(4));
            questions.add(question);
        }while (cursor2.moveToNext());
        cursor2.close();
        //level 3
        String selectQuery3= "SELECT * FROM Question Where level = 3 ORDER BY random() limit 4";
        Cursor cursor3=mDb.rawQuery(selectQuery3,null);
        cursor3.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor3.getInt(0),
                    cursor3.getString(1),
                    cursor3.getString(2),
                    cursor3.getString(4));
            questions.add(question);
        }while (cursor3.moveToNext());
        cursor3.close();
        //level 4
        String selectQuery4= "SELECT * FROM Question Where level = 4 ORDER BY random() limit 4";
        Cursor cursor4=mDb.rawQuery(selectQuery4,null);
        cursor4.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor4.getInt(0),
                    cursor4.getString(1),
                    cursor4.getString(2),
                    cursor4.getString(4));
            questions.add(question);
        }while (cursor4.moveToNext());
        cursor4.close();
        //level 5
        String selectQuery5= "SELECT * FROM Question Where level = 5 ORDER BY random() limit 4";
        Cursor cursor5=mDb.rawQuery(selectQuery5,null);
        cursor5.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor5.getInt(0),
                    cursor5.getString(1),
                    cursor5.getString(2),
                    cursor5.getString(4));
            questions.add(question);
        }while (cursor5.moveToNext());
        cursor5.close();
        //level 6
        String selectQuery6= "SELECT * FROM Question Where level = 6 ORDER BY random() limit 4";
        Cursor cursor6=mDb.rawQuery(selectQuery6,null);
        cursor6.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor6.getInt(0),
                    cursor6.getString(1),
                    cursor6.getString(2),
                    cursor6.getString(4));
            questions.add(question);
        }while (cursor6.moveToNext());
        cursor6.close();
        //level 7
        String selectQuery7= "SELECT * FROM Question Where level = 7 ORDER BY random() limit 4";
        Cursor cursor7=mDb.rawQuery(selectQuery7,null);
        cursor7.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor7.getInt(0),
                    cursor7.getString(1),
                    cursor7.getString(2),
                    cursor7.getString(4));
            questions.add(question);
        }while (cursor7.moveToNext());
        cursor7.close();
        //level8
        String selectQuery8= "SELECT * FROM Question Where level = 8 ORDER BY random() limit 3";
        Cursor cursor8=mDb.rawQuery(selectQuery8,null);
        cursor8.moveToFirst();
        do {
            Question2 question=new Question2(
                    cursor8.getInt(0),
                    cursor8.getString(1),
                    cursor8.getString(2),
                    cursor8.getString(4));
            questions.add(question);
        }while (cursor8.moveToNext());
        cursor8.close();

        // All eight cursors are closed, but mDb stays open for later calls through the shared
        // instance.
        return questions;
    }

}
