package com.FenteRa.TracNghiemKienThucIQ;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.FenteRa.TracNghiemKienThucIQ.data.AdManager;
import com.FenteRa.TracNghiemKienThucIQ.data.Question3;
import com.FenteRa.TracNghiemKienThucIQ.database.IqDatabaseHelper;
import com.FenteRa.TracNghiemKienThucIQ.database.KnowledgeDatabaseHelper;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** What the tests share: a fresh start of the app's singletons, and the app prepared as SplashActivity prepares it. */
public final class QuizTestSupport {

    private QuizTestSupport() {
    }

    /** Clears what outlives a Robolectric test and registers media, as a phone has it. */
    public static void freshStart() {
        clearStatic(IqDatabaseHelper.class, "instance");
        clearStatic(KnowledgeDatabaseHelper.class, "instance");
        clearStatic(AdManager.class, "instance");
        clearStatic(Picasso.class, "singleton");
        // FileProvider keeps the paths of the first test's external storage.
        ((Map<?, ?>) staticField(FileProvider.class, "sCache")).clear();
        SplashActivity.adItems = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // A phone's player throws when it is used after release(); set once create() has prepared it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> new Handler(Looper.getMainLooper())
                .post(() -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE)));
    }

    /** Copies the databases and sets up AdManager with no ad ids, as SplashActivity does offline. */
    public static Context preparedApp() throws Exception {
        freshStart();
        Context context = RuntimeEnvironment.getApplication();
        IqDatabaseHelper.getInstance(context).ensureDatabase();
        KnowledgeDatabaseHelper.getInstance(context).ensureDatabase();
        AdManager.getInstance().init(context);
        return context;
    }

    /** Runs the main looper's tasks that fall due within the given time (the screens wait 1 s). */
    public static void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row of a knowledge table whose question the screen shows. */
    public static Question3 shownQuestion(Activity screen, String table) {
        String shown = ((TextView) screen.findViewById(R.id.tv_noidungcauhoi)).getText().toString();
        for (Question3 question : KnowledgeDatabaseHelper.getInstance(screen).queryTable(table)) {
            if (question.getQuestion().equals(shown)) {
                return question;
            }
        }
        throw new AssertionError("not a question of " + table + ": " + shown);
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            field(type, name).set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object staticField(Class<?> type, String name) {
        try {
            return field(type, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
