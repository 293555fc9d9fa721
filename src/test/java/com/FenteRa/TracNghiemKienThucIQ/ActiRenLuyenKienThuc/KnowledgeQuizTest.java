/*
 * Drives each of the three knowledge quiz screens through Robolectric against its own table. It
 * checks that the first question's answers sit on the buttons and that a wrong answer costs a life
 * but keeps the question. A right answer must open the same screen on the next question, carrying
 * the lives and the sound flag. A wrong answer with no lives left must open the result screen.
 * QuizTestSupport supplies the prepared app, the question a screen shows, the next started Intent
 * and a clock step; one more test reads the result screen on its own.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc;

import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.nextStarted;
import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.shownQuestion;
import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.waitMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport;
import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.data.Question3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three knowledge quizzes with their lives, and their result screen. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQuizTest {

    /**
     * Answer buttons in letter order, so index 0 is "a" and the correct letter minus 'a' picks the
     * button that holds the right answer.
     */
    private static final int[] BUTTONS = {R.id.bt_traloi_a, R.id.bt_traloi_b, R.id.bt_traloi_c, R.id.bt_traloi_d};

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = QuizTestSupport.preparedApp();
    }

    @Test
    public void thanDongKienThucPlaysItsTable() {
        playsItsTable(ActivityThanDongKienThuc.class, "tb_dvkienthucthandong");
    }

    @Test
    public void historyAndPlacesPlaysItsTable() {
        playsItsTable(ActivityThiKienThucLichSu.class, "tb_dvdiadanhlichsu");
    }

    @Test
    public void animalsAndPlantsPlaysItsTable() {
        playsItsTable(ActivityKienThucVeDongVatThucVat.class, "tb_dvdongthucvat");
    }

    @Test
    public void theResultCountsTheRightAnswersAndItsButtonClosesIt() {
        // The result shows one less than levelid: levelid 6 reads as 5 right answers.
        ActivityKetQuaTracNghiem result = Robolectric.buildActivity(ActivityKetQuaTracNghiem.class,
                new Intent(context, ActivityKetQuaTracNghiem.class).putExtra("levelid", 6)).setup().get();
        assertEquals("Xin Chúc Mừng Bạn Đã Trả Lời Đúng Được: 5 câu", text(result, R.id.tvthongbaoketqua));
        result.findViewById(R.id.choitiep).performClick();
        assertTrue(result.isFinishing());
    }

    private void playsItsTable(Class<? extends Activity> screenClass, String table) {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        assertEquals("Câu: 1", text(screen, R.id.tv_cauhoi));
        assertEquals("Lượt Ngu: 5", text(screen, R.id.tv_diemso));
        Question3 question = shownQuestion(screen, table);
        assertEquals(question.getAnswerA(), text(screen, R.id.bt_traloi_a));
        assertEquals(question.getAnswerB(), text(screen, R.id.bt_traloi_b));
        assertEquals(question.getAnswerC(), text(screen, R.id.bt_traloi_c));
        assertEquals(question.getAnswerD(), text(screen, R.id.bt_traloi_d));
        // A correct "c" gives right = 2, so the wrong tap below is (2 + 1) % 4 = 3, button d; a
        // correct "d" wraps to (3 + 1) % 4 = 0, button a.
        int right = question.getCorrectAnswer().charAt(0) - 'a';

        screen.findViewById(BUTTONS[(right + 1) % 4]).performClick();
        assertEquals("a wrong answer costs a life", "Lượt Ngu: 4", text(screen, R.id.tv_diemso));
        assertEquals(question.getQuestion(), text(screen, R.id.tv_noidungcauhoi));
        // A wrong answer with lives left starts nothing, even after the 1 s a right answer waits
        // before moving on, so the same question stays.
        waitMillis(1000);
        assertNull(nextStarted(screen));

        screen.findViewById(BUTTONS[right]).performClick();
        waitMillis(1000);
        Intent next = nextStarted(screen);
        assertEquals(screenClass.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("cauhoithu", 0));
        assertEquals(4, next.getIntExtra("luotngu", -1));
        assertTrue(next.getBooleanExtra("checkvolume", false));

        // Question 7 with 0 lives: one wrong answer ends the quiz, and the result gets the
        // question number as levelid, which it shows as 6 right.
        Activity lastLife = Robolectric.buildActivity(screenClass, new Intent(context, screenClass)
                .putExtra("cauhoithu", 7).putExtra("luotngu", 0)).setup().get();
        int lastRight = shownQuestion(lastLife, table).getCorrectAnswer().charAt(0) - 'a';
        lastLife.findViewById(BUTTONS[(lastRight + 1) % 4]).performClick();
        waitMillis(1000);
        Intent result = nextStarted(lastLife);
        assertEquals(ActivityKetQuaTracNghiem.class.getName(), result.getComponent().getClassName());
        assertEquals(7, result.getIntExtra("levelid", 0));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
