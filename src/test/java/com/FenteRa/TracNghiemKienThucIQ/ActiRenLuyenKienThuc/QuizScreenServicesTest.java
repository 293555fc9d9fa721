/*
 * Checks the services around the quiz screens under Robolectric. It covers sharing a JPEG of the
 * screen through the app's FileProvider, with the storage permission granted and with it asked for
 * first. It also covers the looping background music and its volume button across leaving and
 * coming back, the video button's toast, and the banner and interstitial setup. The ad setup is
 * driven by the static SplashActivity.adItems. The ad tests overwrite that list and call
 * AdManager.init themselves, as SplashActivity does once the ad server has answered, before
 * building a screen.
 */
package com.FenteRa.TracNghiemKienThucIQ.ActiRenLuyenKienThuc;

import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.nextStarted;
import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.shownQuestion;
import static com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport.waitMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa.ActiFenteRa_Image;
import com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa.ActivityChiSoIQLaGI;
import com.FenteRa.TracNghiemKienThucIQ.ActivityFenteRa.KetQuaFenteRa;
import com.FenteRa.TracNghiemKienThucIQ.QuizTestSupport;
import com.FenteRa.TracNghiemKienThucIQ.R;
import com.FenteRa.TracNghiemKienThucIQ.SplashActivity;
import com.FenteRa.TracNghiemKienThucIQ.data.AdItem;
import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Share, sound, the video button and ads, each through one quiz screen. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreenServicesTest {

    /**
     * Given both to the shadow app's grants and to onRequestPermissionsResult, so the permission
     * state and the callback agree.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = QuizTestSupport.preparedApp();
        // assertShared reads the screenshot back from the external storage directory, so storage
        // is marked mounted for every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void shareSavesTheScreenAndSendsItThroughTheFileProvider() {
        ActivityThanDongKienThuc screen = Robolectric.buildActivity(ActivityThanDongKienThuc.class).setup().get();
        // Granted before the click, so the share goes straight on with no permission request.
        shadowOf((Application) context).grantPermissions(STORAGE);

        screen.findViewById(R.id.button_hoifacebook).performClick();

        assertShared(screen, "TracNghiemKienThuc/tracnghiem.jpg");
    }

    @Test
    public void shareAsksForStorageFirstAndGoesOnOnlyWhenGranted() {
        KetQuaFenteRa screen = Robolectric.buildActivity(KetQuaFenteRa.class).setup().get();
        screen.findViewById(R.id.share).performClick();
        // Without the grant, the click only asks for storage with request code 112, the code the
        // callbacks below must pass.
        assertEquals(112, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals("only the request starts", PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(screen).getAction());

        screen.onRequestPermissionsResult(112, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("a denial does nothing", nextStarted(screen));

        // Both the shadow grant and a granted result are given before the share is expected to
        // start.
        shadowOf((Application) context).grantPermissions(STORAGE);
        screen.onRequestPermissionsResult(112, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertShared(screen, "TinhCach/TinhCach.jpg");
    }

    @Test
    public void theVolumeButtonSwitchesTheMusicAndTheNextQuestionKeepsIt() {
        ActivityThiKienThucLichSu screen = Robolectric.buildActivity(ActivityThiKienThucLichSu.class).setup().get();
        View volume = screen.findViewById(R.id.button_volume);
        // Kept so its state can be checked after the click. A player that is released ends in END
        // and can't play again, so the playing player after the second click is read afresh from
        // the field.
        MediaPlayer music = screen.bgMusic;
        assertTrue(music.isPlaying() && music.isLooping());
        assertEquals(R.drawable.bt_soundon, shadowOf(volume.getBackground()).getCreatedFromResId());

        volume.performClick();
        assertEquals("stopped and released", ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertEquals(R.drawable.bt_soundoff, shadowOf(volume.getBackground()).getCreatedFromResId());

        volume.performClick();
        assertTrue(screen.bgMusic.isPlaying());
        assertEquals(R.drawable.bt_soundon, shadowOf(volume.getBackground()).getCreatedFromResId());

        // Sound left off: the right answer must hand checkvolume false on to the next question.
        volume.performClick();
        clickRightAnswer(screen, "tb_dvdiadanhlichsu");
        assertFalse(nextStarted(screen).getBooleanExtra("checkvolume", true));
    }

    @Test
    public void afterLeavingAndComingBackTheMusicPlaysAndItsButtonAndStopStillWork() {
        ActivityController<ActivityThanDongKienThuc> thanDong = leaveAndComeBack(ActivityThanDongKienThuc.class);
        assertTrue(thanDong.get().backgroundPlayer.isPlaying());
        ActivityController<ActivityThiKienThucLichSu> history = leaveAndComeBack(ActivityThiKienThucLichSu.class);
        assertTrue(history.get().bgMusic.isPlaying());
        ActivityController<ActivityKienThucVeDongVatThucVat> animals = leaveAndComeBack(ActivityKienThucVeDongVatThucVat.class);
        assertTrue(animals.get().bgMusic.isPlaying());

        // Each screen leaves and returns once more, then its volume button switches the music off
        // and the screen stops again; the test passes if none of this throws.
        for (ActivityController<? extends Activity> screen : Arrays.asList(thanDong, history, animals)) {
            screen.pause().stop().restart().resume();
            screen.get().findViewById(R.id.button_volume).performClick();
            screen.pause().stop();
        }
    }

    @Test
    public void theVideoButtonSaysTheFeatureIsComing() {
        ActivityKienThucVeDongVatThucVat screen = Robolectric.buildActivity(ActivityKienThucVeDongVatThucVat.class).setup().get();
        screen.findViewById(R.id.button_xemvideo).performClick();
        assertEquals("Tính Năng Đang Phát Triển", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withAdIdsTheBannerIsSetUpAndAnswersStillGoOn() {
        // Four ids in the order AdManager reads them: app, banner, interstitial, and an interval
        // of "0" ms.
        SplashActivity.adItems = Arrays.asList(new Gson().fromJson("[{\"idquangcao\":\"app\"},{\"idquangcao\":\"banner\"},"
                + "{\"idquangcao\":\"interstitial\"},{\"idquangcao\":\"0\"}]", AdItem[].class));
        AdManager.getInstance().init(context);
        ActivityThanDongKienThuc screen = Robolectric.buildActivity(ActivityThanDongKienThuc.class).setup().get();

        LinearLayout banner = screen.findViewById(R.id.layoutquangcaomain);
        // The banner layout holds just the one AdView made from the banner id, yet stays GONE
        // while it is unfilled.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals("the stand-in never fills, so the banner stays hidden", View.GONE, banner.getVisibility());

        // With the interstitial set and its interval 0, a right answer must still open the next
        // question.
        clickRightAnswer(screen, "tb_dvkienthucthandong");
        assertEquals(ActivityThanDongKienThuc.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void withOneAdIdEveryScreenOpensWithoutABanner() {
        // Only the app id: with no banner id at index 1, no screen may add a banner view, the
        // article screen included, whose banner layout has another id.
        SplashActivity.adItems = Arrays.asList(new Gson().fromJson("[{\"idquangcao\":\"app\"}]", AdItem[].class));
        for (Class<? extends Activity> screenClass : Arrays.asList(ActivityKetQuaTracNghiem.class, ActivityThanDongKienThuc.class,
                ActivityThiKienThucLichSu.class, ActivityKienThucVeDongVatThucVat.class, ActiFenteRa_Image.class, KetQuaFenteRa.class)) {
            LinearLayout banner = Robolectric.buildActivity(screenClass).setup().get().findViewById(R.id.layoutquangcaomain);
            assertEquals(screenClass.getSimpleName(), 0, banner.getChildCount());
        }
        LinearLayout articleBanner = Robolectric.buildActivity(ActivityChiSoIQLaGI.class).setup().get().findViewById(R.id.unitquangcao);
        assertEquals(0, articleBanner.getChildCount());
    }

    private static <T extends Activity> ActivityController<T> leaveAndComeBack(Class<T> screenClass) {
        // setup runs create, start and resume; the rest takes the screen away and back, so
        // onRestart and a second onResume run.
        return Robolectric.buildActivity(screenClass).setup().pause().stop().restart().resume();
    }

    private static void clickRightAnswer(Activity screen, String table) {
        int[] buttons = {R.id.bt_traloi_a, R.id.bt_traloi_b, R.id.bt_traloi_c, R.id.bt_traloi_d};
        // The correct letter minus 'a' picks the button, so "b" taps bt_traloi_b; the 1 s wait
        // lets the delayed move to the next screen start.
        screen.findViewById(buttons[shownQuestion(screen, table).getCorrectAnswer().charAt(0) - 'a']).performClick();
        waitMillis(1000);
    }

    private static void assertShared(Activity screen, String savedAs) {
        Intent send = nextStarted(screen);
        assertNotNull("the share starts", send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.FenteRa.TracNghiemKienThucIQ.fileprovider", uri.getAuthority());
        File saved = new File(Environment.getExternalStorageDirectory(), savedAs);
        assertNotNull("a JPEG of the screen", BitmapFactory.decodeFile(saved.getPath()));
    }
}
