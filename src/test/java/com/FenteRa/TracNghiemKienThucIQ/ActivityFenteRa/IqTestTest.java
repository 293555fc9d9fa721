/*
 * Plays the IQ test through its two screens under Robolectric: ActiFenteRa_Image for questions of
 * type "1" and ActiFenteRa_Text for type "0". A screen opened without extras draws 30 questions.
 * Each answer waits 1 s and then opens the screen for the next question's type, passing the list,
 * question number, running score and sound flag in the Intent. After question 30 it opens
 * KetQuaFenteRa with the total instead. Several tests draw the list themselves from
 * IqDatabaseHelper and open a screen at a chosen index, and rightSlot relies on the screen's
 * answer list being in slot order.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa;

import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.nextStarted;
import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.waitMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport;
import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.data.Answer;
import com.FenteRa.TracNghiemKienThucIQ.data.Question2;
import com.FenteRa.TracNghiemKienThucIQ.database.IqDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The IQ test walks 30 questions over the image and text screens and scores them. */
@RunWith(RobolectricTestRunner.class)
public class IqTestTest {

    /**
     * Up to six answer buttons, a to f; a slot's index matches the answer's index in the screen's
     * answer list.
     */
    private static final int[] SLOTS = {R.id.bt_traloi_a, R.id.bt_traloi_b, R.id.bt_traloi_c,
            R.id.bt_traloi_d, R.id.bt_traloi_e, R.id.bt_traloi_f};

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = QuizTestSupport.preparedApp();
    }

    @Test
    public void questionOneDrawsThirtyQuestionsAndTheRightAnswerOpensTheNextWithItsScore() {
        ActiFenteRa_Image screen = Robolectric.buildActivity(ActiFenteRa_Image.class).setup().get();
        assertEquals("Câu: 1", ((TextView) screen.findViewById(R.id.tv_cauhoi)).getText().toString());
        // The first question must be an image question, since it opens on the image screen.
        assertEquals(30, screen.questionList.size());
        Question2 first = screen.questionList.get(0);
        assertEquals("1", first.getType());
        assertEquals(IqDatabaseHelper.getInstance(context).getItemsByQid(first.getId()).size(), screen.answerList.size());

        screen.findViewById(SLOTS[rightSlot(screen.answerList)]).performClick();
        // The move comes at exactly 1000 ms: nothing has started at 999, and the next screen
        // starts after one more.
        waitMillis(999);
        assertNull("the next question waits 1 s", nextStarted(screen));
        waitMillis(1);

        Intent next = nextStarted(screen);
        // The next screen follows the type of question 2: "1" opens the image screen, any other
        // value the text screen.
        Class<?> expected = "1".equals(screen.questionList.get(1).getType())
                ? ActiFenteRa_Image.class : ActiFenteRa_Text.class;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("cauhoithu", 0));
        // With no diemso extra the score starts at 0, so the carried score is just the first
        // question's score.
        assertEquals(Integer.parseInt(first.getScore()), next.getIntExtra("diemso", -1));
        // The same 30 questions pass on in the same order.
        assertEquals(ids(screen.questionList), ids(passedList(next)));
        assertTrue(next.getBooleanExtra("checkvolume", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongAnswerPassesTheScoreOnUnchanged() {
        ActiFenteRa_Image screen = Robolectric.buildActivity(ActiFenteRa_Image.class,
                new Intent(context, ActiFenteRa_Image.class).putExtra("diemso", 40)).setup().get();
        // A wrong slot among a to d: a right slot 3 gives (3 + 1) % 4 = 0, slot a, and a right
        // slot 4 gives 1, slot b; the score of 40 passes on unchanged.
        screen.findViewById(SLOTS[(rightSlot(screen.answerList) + 1) % 4]).performClick();
        waitMillis(1000);
        assertEquals(40, nextStarted(screen).getIntExtra("diemso", -1));
    }

    @Test
    public void aRightAnswerInSlotETappedTwiceCountsOnce() {
        ArrayList<Question2> questions = IqDatabaseHelper.getInstance(context).getRandomQuestions();
        int index = 0;
        // Finds the first image question with at least five answers, so slot E exists; the loop
        // relies on the drawn 30 holding one.
        while (!"1".equals(questions.get(index).getType())
                || IqDatabaseHelper.getInstance(context).getItemsByQid(questions.get(index).getId()).size() < 5) {
            index++;
        }
        Intent intent = new Intent(context, ActiFenteRa_Image.class).putExtra("mangcauhoi", questions)
                .putExtra("cauhoithu", index + 1).putExtra("diemso", 10).putExtra("checkvolume", false);
        ActiFenteRa_Image screen = Robolectric.buildActivity(ActiFenteRa_Image.class, intent).setup().get();
        // The screen's answer order can change each time it is built, so it is rebuilt until the
        // right answer lands at index 4, slot E, and the test fails after 199 rebuilds.
        for (int tries = 1; rightSlot(screen.answerList) != 4; tries++) {
            assertTrue("the shuffle puts the right answer in slot E", tries < 200);
            screen = Robolectric.buildActivity(ActiFenteRa_Image.class, intent).setup().get();
        }

        View slotE = screen.findViewById(R.id.bt_traloi_e);
        // Two real taps rather than performClick, each followed by idling the main looper; the
        // score must rise once, to 10 plus the question's score, and only one screen may start.
        tap(slotE);
        tap(slotE);
        waitMillis(1000);
        assertEquals(10 + Integer.parseInt(questions.get(index).getScore()), nextStarted(screen).getIntExtra("diemso", -1));
        assertNull("the second tap is not taken", nextStarted(screen));
    }

    @Test
    public void theTextScreenShowsOneButtonForEachAnswer() {
        ArrayList<Question2> questions = IqDatabaseHelper.getInstance(context).getRandomQuestions();
        int index = 0;
        // The first text question of the drawn list.
        while (!"0".equals(questions.get(index).getType())) {
            index++;
        }
        ActiFenteRa_Text screen = Robolectric.buildActivity(ActiFenteRa_Text.class, new Intent(context, ActiFenteRa_Text.class)
                .putExtra("mangcauhoi", questions).putExtra("cauhoithu", index + 1)).setup().get();

        assertEquals(questions.get(index).getQuestion(), ((TextView) screen.findViewById(R.id.tv_noidungcauhoi)).getText().toString());
        int shown = 0;
        // Each visible button shows the answer at its slot, and the count of visible ones must
        // equal the question's items, so unused slots are not VISIBLE.
        for (int slot = 0; slot < SLOTS.length; slot++) {
            Button button = screen.findViewById(SLOTS[slot]);
            if (button.getVisibility() == View.VISIBLE) {
                assertEquals(screen.answers.get(slot).getText(), button.getText().toString());
                shown++;
            }
        }
        assertEquals(IqDatabaseHelper.getInstance(context).getItemsByQid(questions.get(index).getId()).size(), shown);
    }

    @Test
    public void afterQuestionThirtyTheResultScreenGetsTheTotal() {
        ArrayList<Question2> questions = IqDatabaseHelper.getInstance(context).getRandomQuestions();
        Question2 last = questions.get(29);
        boolean image = "1".equals(last.getType());
        // Question 30 is opened on the screen its type needs, with a running score of 100.
        Intent intent = new Intent(context, image ? ActiFenteRa_Image.class : ActiFenteRa_Text.class)
                .putExtra("mangcauhoi", questions).putExtra("cauhoithu", 30).putExtra("diemso", 100);
        Activity screen = image ? Robolectric.buildActivity(ActiFenteRa_Image.class, intent).setup().get()
                : Robolectric.buildActivity(ActiFenteRa_Text.class, intent).setup().get();
        List<Answer> answers = image ? ((ActiFenteRa_Image) screen).answerList : ((ActiFenteRa_Text) screen).answers;

        screen.findViewById(SLOTS[rightSlot(answers)]).performClick();
        waitMillis(1000);

        Intent result = nextStarted(screen);
        assertEquals(KetQuaFenteRa.class.getName(), result.getComponent().getClassName());
        assertEquals(100 + Integer.parseInt(last.getScore()), result.getIntExtra("diemso", -1));
    }

    private static void tap(View view) {
        // Down and up at (1, 1) inside the view, then the main looper idles so the click posted on
        // release runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rightSlot(List<Answer> answers) {
        for (int i = 0; i < answers.size(); i++) {
            // Returns the first answer whose correct value is "1"; a question without one fails
            // the test.
            if ("1".equals(answers.get(i).getCorrect())) {
                return i;
            }
        }
        throw new AssertionError("no right answer");
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Question2> passedList(Intent intent) {
        // Cast back from the Serializable extra in which the screens pass the list on.
        return (ArrayList<Question2>) intent.getSerializableExtra("mangcauhoi");
    }

    private static List<Integer> ids(List<Question2> questions) {
        List<Integer> ids = new ArrayList<>();
        for (Question2 question : questions) {
            ids.add(question.getId());
        }
        return ids;
    }
}
