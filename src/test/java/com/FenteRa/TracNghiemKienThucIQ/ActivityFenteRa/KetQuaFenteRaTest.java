/*
 * Opens KetQuaFenteRa with a score in diemso and checks the shown score, the best score kept
 * between runs, the band the score falls in, and that its button and Back close it. Its link opens
 * ActivityChiSoIQLaGI. The article's text zoom, its header image from six drawables, its snackbar
 * button and its home button are then checked on the article itself.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa;

import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport;
import com.FenteRa.TracNghiemKienThucIQ.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The IQ result with its best score and band, and the article on IQ it links to. */
@RunWith(RobolectricTestRunner.class)
public class KetQuaFenteRaTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = QuizTestSupport.preparedApp();
    }

    @Test
    public void showsTheScoreAndKeepsTheBestScoreAcrossRuns() {
        // 120 and then 90 within one test: the best stays 120, so it is stored between screens
        // rather than taken from the Intent.
        KetQuaFenteRa first = result(120);
        assertEquals("TracNghiemKienThucIQ Hiện Tại Của Bạn: 120", text(first, R.id.iqhientai));
        assertEquals("TracNghiemKienThucIQ Cao Nhất Của Bạn: 120", text(first, R.id.iqcaonhat));
        assertEquals("Bạn Thuộc Nhóm: Người Thông Minh", text(first, R.id.ketquathongminh));

        KetQuaFenteRa lower = result(90);
        assertEquals("TracNghiemKienThucIQ Hiện Tại Của Bạn: 90", text(lower, R.id.iqhientai));
        assertEquals("TracNghiemKienThucIQ Cao Nhất Của Bạn: 120", text(lower, R.id.iqcaonhat));
    }

    @Test
    public void eachScoreFallsInExactlyTheBandOfItsEdge() {
        // Each band edge and the score just below it: up to 84, 85 to 114, 115 to 129, 130 to 144,
        // and 145 up, so 114 and 115 land in different bands.
        Object[][] edges = {
                {84, "Người Chậm Phát Triển"}, {85, "Người Bình Thường"},
                {114, "Người Bình Thường"}, {115, "Người Thông Minh"},
                {129, "Người Thông Minh"}, {130, "Người Rất Thông Minh"},
                {144, "Người Rất Thông Minh"}, {145, "Người Thiên Tài"}};
        for (Object[] edge : edges) {
            assertEquals("score " + edge[0], "Bạn Thuộc Nhóm: " + edge[1], text(result((Integer) edge[0]), R.id.ketquathongminh));
        }
    }

    @Test
    public void theButtonAndBackCloseIt() {
        KetQuaFenteRa byButton = result(100);
        byButton.findViewById(R.id.btntt).performClick();
        assertTrue(byButton.isFinishing());

        KetQuaFenteRa byBack = result(100);
        byBack.onBackPressed();
        assertTrue("Back closes it once AdManager's callback ran", byBack.isFinishing());
    }

    @Test
    public void theLinkOpensTheArticleWithAHeaderZoomButtonsAndASnackbar() {
        KetQuaFenteRa result = result(100);
        result.findViewById(R.id.tvchinhsah).performClick();
        Intent open = nextStarted(result);
        assertEquals(ActivityChiSoIQLaGI.class.getName(), open.getComponent().getClassName());

        ActivityChiSoIQLaGI article = Robolectric.buildActivity(ActivityChiSoIQLaGI.class, open).setup().get();
        TextView text = article.findViewById(R.id.tvtruyen);
        assertTrue(text.getText().toString().startsWith("Chỉ số IQ là gì?"));
        // One zoom-in gives 18 sp, and two zoom-outs from there give 16 sp, compared in pixels
        // through sp().
        article.findViewById(R.id.zoomin).performClick();
        assertEquals(sp(18), text.getTextSize(), 0.01f);
        article.findViewById(R.id.zoomout).performClick();
        article.findViewById(R.id.zoomout).performClick();
        assertEquals(sp(16), text.getTextSize(), 0.01f);

        // The header must be one of drawables h1 to h6; which one is left open.
        int header = shadowOf(((ImageView) article.findViewById(R.id.backdrop)).getDrawable()).getCreatedFromResId();
        assertTrue(Arrays.asList(R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5, R.drawable.h6)
                .contains(header));
        article.findViewById(R.id.fab).performClick();
        // The snackbar is found by its text after a short wait, and exactly one view must carry
        // it.
        QuizTestSupport.waitMillis(100);
        ArrayList<View> snackbar = new ArrayList<>();
        article.getWindow().getDecorView().findViewsWithText(snackbar, "Chỉ Số Thông Minh TracNghiemKienThucIQ", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, snackbar.size());

        // The toolbar's home item closes the article.
        shadowOf(article).clickMenuItem(android.R.id.home);
        assertTrue(article.isFinishing());
    }

    private KetQuaFenteRa result(int score) {
        return Robolectric.buildActivity(KetQuaFenteRa.class,
                new Intent(context, KetQuaFenteRa.class).putExtra("diemso", score)).setup().get();
    }

    private float sp(int size) {
        // getTextSize is in pixels, so sp sizes are converted with the test display's metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    private static String text(KetQuaFenteRa screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
