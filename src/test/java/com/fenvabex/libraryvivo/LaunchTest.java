/*
 * Launches the app from its manifest launcher intent and follows the splash screen into the game
 * screen. launch builds whichever activity that intent names, and assertStartedGame checks that
 * the splash asked for AppActivity and is finishing. The splash ad counts down with ticks posted
 * to the main looper, so the tests advance the looper to move through it.
 */
package com.fenvabex.libraryvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvabex.AppActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app's start, as Android runs it from the manifest; the first test is the README's start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest, so the test follows the launcher entry rather than a
        // fixed splash class.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertStartedGame(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherShowsSplashAdThenGame() throws Exception {
        // Prints the log to standard output so the run can be followed.
        ShadowLog.stream = System.out;
        Activity splash = launch().setup().get();
        TextView skip = splash.findViewById(R.id.skip_view);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_holder).getVisibility());
        // setup idles the looper, so SplashAD's first tick has already reported 3000 ms left; each
        // tick then takes 1000 ms off and posts the next one a second later.
        assertEquals("跳过  3秒", skip.getText().toString());
        idle(1000);
        assertEquals("跳过  2秒", skip.getText().toString());
        // The tick at 2 s reports 1000 ms; the one at 3 s finds 0 left and dismisses the splash,
        // which starts the game.
        idle(3000);
        assertStartedGame(splash);
        // The game screen must then set up from the splash's own intent.
        Robolectric.buildActivity(AppActivity.class, new Intent(splash, AppActivity.class)).setup();
    }

    @Test
    public void emptyOrStarredSplashSlotGoesStraightToGame() throws Exception {
        for (String slot : new String[] {"", "****"}) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("GDT_VIVO_SPLASH_ID", slot);
            // Only create runs: with either slot no splash ad is built, so the container stays
            // empty and the game starts at once.
            Activity splash = launch().create().get();
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
            assertStartedGame(splash);
        }
    }

    @Test
    public void splashRules() throws Exception {
        ActivityController<? extends Activity> controller = launch().setup();
        GDTSplashActivity splash = (GDTSplashActivity) controller.get();
        // A skip while paused is expected not to start the game; the game starts on resume.
        controller.pause();
        splash.findViewById(R.id.skip_view).performClick();
        idle(0);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        assertStartedGame(splash);

        // Back and Home are both consumed by the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        GDTSplashActivity noAd = (GDTSplashActivity) launch().setup().get();
        // A failed splash load also goes straight to the game.
        noAd.onNoAD(5004);
        assertStartedGame(noAd);
    }
}
