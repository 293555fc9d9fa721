/*
 * Runs SplashActivity under Robolectric against a MockWebServer whose URL is put in the
 * ads.baseUrl system property; one test has the server answer with four ad ids, the other shuts it
 * down first. Each test starts the activity and pumps the main looper until the menu's buttons
 * have click listeners. It then checks the request path, the ad list, the copied databases, and
 * which activity each button starts. freshStart and the per-test server and property keep one
 * test's state from reaching the next.
 */
package com.FenteRa.TracNghiemKienThucIQ;

import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc.ActivityKienThucVeDongVatThucVat;
import com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc.ActivityThanDongKienThuc;
import com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc.ActivityThiKienThucLichSu;
import com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa.ActiFenteRa_Image;
import com.FenteRa.TracNghiemKienThucIQ.database.IqDatabaseHelper;
import com.FenteRa.TracNghiemKienThucIQ.database.KnowledgeDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The launcher copies the databases, asks the ad server for the ad ids and opens the four quizzes. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server and
     * port.
     */
    private final MockWebServer adServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Resets the singletons and SplashActivity.adItems, so ad items left by an earlier test
        // cannot change the size checks below.
        QuizTestSupport.freshStart();
        adServer.start();
        // The base URL ends in /api/; the first test expects the request path
        // /api/SH_FenteRa_KienThuc.php under it.
        System.setProperty("ads.baseUrl", adServer.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps this server's URL from reaching tests in other classes that
        // run in the same JVM.
        System.clearProperty("ads.baseUrl");
        adServer.shutdown();
    }

    @Test
    public void startsWithTheAdIdsTheDatabasesAndAMenuOfFourQuizzes() throws Exception {
        // Four entries, in the order the assertions read them: index 0 must be "app-id" and index
        // 3 must be "60000".
        adServer.enqueue(new MockResponse().setBody("[{\"idquangcao\":\"app-id\"},{\"idquangcao\":\"banner-id\"},"
                + "{\"idquangcao\":\"interstitial-id\"},{\"idquangcao\":\"60000\"}]"));
        SplashActivity splash = startUntilMenuIsWired();

        // The wait in startUntilMenuIsWired has already let the request arrive, so takeRequest
        // returns the one recorded request.
        assertEquals("/api/SH_FenteRa_KienThuc.php", adServer.takeRequest().getPath());
        assertEquals(4, SplashActivity.adItems.size());
        assertEquals("app-id", SplashActivity.adItems.get(0).getAdId());
        assertEquals("60000", SplashActivity.adItems.get(3).getAdId());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context.getDatabasePath("FenteRa.jpg").exists());
        assertTrue(context.getDatabasePath("DataKienThuc.jpg").exists());
        assertEquals(30, IqDatabaseHelper.getInstance(context).getRandomQuestions().size());
        assertTrue(KnowledgeDatabaseHelper.getInstance(context).queryTable("tb_dvdongthucvat").size() > 0);

        assertOpens(splash, R.id.bt_kiemtraiq, ActiFenteRa_Image.class);
        assertOpens(splash, R.id.bt_thandongkienthuc, ActivityThanDongKienThuc.class);
        assertOpens(splash, R.id.bt_lichsudiadanh, ActivityThiKienThucLichSu.class);
        assertOpens(splash, R.id.bt_dongvatthucvat, ActivityKienThucVeDongVatThucVat.class);
    }

    @Test
    public void offlineItGoesOnWithoutAds() throws Exception {
        // With the server down, the ad request cannot connect; the menu must still get wired, and
        // adItems must stay empty.
        adServer.shutdown();
        SplashActivity splash = startUntilMenuIsWired();

        assertTrue(SplashActivity.adItems.isEmpty());
        assertOpens(splash, R.id.bt_thandongkienthuc, ActivityThanDongKienThuc.class);
    }

    /** Retrofit answers on the main looper, as on a phone: run it until the menu's buttons are wired. */
    private SplashActivity startUntilMenuIsWired() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test treats a click listener on this button as the sign that the menu is wired.
        View button = splash.findViewById(R.id.bt_dongvatthucvat);
        // Polls at most 100 times with a 50 ms sleep, about 5 s in all. The sleep gives the HTTP
        // call time to finish off the main thread, and idle() then runs whatever it posted to the
        // main looper. The loop stops as soon as the listener is there.
        for (int i = 0; i < 100 && !button.hasOnClickListeners(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the menu is wired once the ad server answered or failed", button.hasOnClickListeners());
        return splash;
    }

    private static void assertOpens(SplashActivity splash, int buttonId, Class<?> screen) {
        splash.findViewById(buttonId).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only its own
        // click's intent. If the click started nothing, it returns null and getComponent throws.
        assertEquals(screen.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
