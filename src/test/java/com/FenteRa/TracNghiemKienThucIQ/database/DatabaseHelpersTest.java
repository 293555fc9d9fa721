/*
 * Checks IqDatabaseHelper and KnowledgeDatabaseHelper against the same database files, opened here
 * with Android's own SQLiteDatabase. Each test builds the expected rows with its own SQL and
 * compares them, in order, with what the helper returns. Every database opened here is recorded
 * and closed after the test.
 */
package com.FenteRa.TracNghiemKienThucIQ.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport;
import com.FenteRa.TracNghiemKienThucIQ.data.Answer;
import com.FenteRa.TracNghiemKienThucIQ.data.Question2;
import com.FenteRa.TracNghiemKienThucIQ.data.Question3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the quizzes rest on, checked against the copied database files read directly. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelpersTest {

    private Context context;
    /**
     * open() and the delete test add every database they open here, so tearDown closes each one
     * even when an assertion fails first.
     */
    private final List<SQLiteDatabase> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // preparedApp runs freshStart first, so each test gets new helper instances, and it runs
        // ensureDatabase for both files.
        context = QuizTestSupport.preparedApp();
    }

    @After
    public void tearDown() {
        for (SQLiteDatabase database : opened) {
            database.close();
        }
    }

    @Test
    public void getRandomQuestionsDrawsThirtyInLevelOrder() {
        ArrayList<Question2> questions = IqDatabaseHelper.getInstance(context).getRandomQuestions();
        SQLiteDatabase file = open("FenteRa.jpg");
        // Indexed by level directly, so levels must lie in 0 to 8. The expected string leaves
        // index 0 at zero.
        int[] perLevel = new int[9];
        // Starts at 1, the lowest level the expected counts allow; each question's level must be
        // no lower than the one before it.
        int lastLevel = 1;
        for (Question2 question : questions) {
            // The level is read from the file by the question's id, not taken from Question2.
            int level = Integer.parseInt(single(file, "SELECT level FROM Question WHERE id = ?", question.getId()));
            assertTrue("level order", level >= lastLevel);
            lastLevel = level;
            perLevel[level]++;
        }
        assertEquals(30, questions.size());
        // 3 questions at levels 1 and 8 and 4 at each of levels 2 to 7: 3 + 6×4 + 3 = 30, which
        // matches the size check.
        assertEquals("[0, 3, 4, 4, 4, 4, 4, 4, 3]", java.util.Arrays.toString(perLevel));
    }

    @Test
    public void getItemsByQidReturnsOnlyThatQuestionsItems() {
        SQLiteDatabase file = open("FenteRa.jpg");
        // For each of these two ids, the helper must return exactly that question's items, in id
        // order.
        for (int qid : new int[]{1, 7}) {
            List<String> expected = new ArrayList<>();
            // Joins each row as content|correct, so order, text and correctness all take part in
            // the comparison.
            try (Cursor cursor = file.rawQuery("SELECT content, correct FROM Item WHERE qid = ? ORDER BY id", new String[]{String.valueOf(qid)})) {
                while (cursor.moveToNext()) {
                    expected.add(cursor.getString(0) + "|" + cursor.getString(1));
                }
            }
            List<String> actual = new ArrayList<>();
            for (Answer answer : IqDatabaseHelper.getInstance(context).getItemsByQid(qid)) {
                // The answer's correct value is joined as text, so it must read the same as the
                // column's getString value.
                actual.add(answer.getText() + "|" + answer.getCorrect());
            }
            assertEquals(expected, actual);
        }
    }

    @Test
    public void queryTableReturnsEveryRowWithItsColumnsInPlace() {
        SQLiteDatabase file = open("DataKienThuc.jpg");
        for (String table : new String[]{"tb_dvkienthucthandong", "tb_dvdiadanhlichsu", "tb_dvdongthucvat"}) {
            List<String> expected = new ArrayList<>();
            // The table name is concatenated because SQL parameters can bind only values, not
            // table names.
            try (Cursor cursor = file.rawQuery("SELECT question, answer_a, answer_b, answer_c, answer_d, correct_answer FROM "
                    + table + " ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    expected.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|"
                            + cursor.getString(3) + "|" + cursor.getString(4) + "|" + cursor.getString(5));
                }
            }
            List<String> actual = new ArrayList<>();
            for (Question3 q : KnowledgeDatabaseHelper.getInstance(context).queryTable(table)) {
                actual.add(q.getQuestion() + "|" + q.getAnswerA() + "|" + q.getAnswerB() + "|"
                        + q.getAnswerC() + "|" + q.getAnswerD() + "|" + q.getCorrectAnswer());
            }
            // The table name is the failure message, so a mismatch says which table differed.
            assertEquals(table, expected, actual);
        }
    }

    @Test
    public void queryTableOfATableWithNoRowsReturnsNoQuestions() {
        // Opened read-write so the delete changes the same file the helper reads; adding it to
        // opened gets it closed after the test.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(context.getDatabasePath("DataKienThuc.jpg").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        opened.add(file);
        // With every row of one table gone, the helper must return an empty list rather than fail.
        file.execSQL("DELETE FROM tb_dvdongthucvat");
        assertTrue(KnowledgeDatabaseHelper.getInstance(context).queryTable("tb_dvdongthucvat").isEmpty());
    }

    private SQLiteDatabase open(String name) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        opened.add(database);
        return database;
    }

    /**
     * Returns the first column of the first row. With no matching row, moveToFirst returns false
     * and getString throws.
     */
    private static String single(SQLiteDatabase database, String sql, int id) {
        try (Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
