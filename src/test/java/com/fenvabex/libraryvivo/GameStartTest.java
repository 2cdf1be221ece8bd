/*
 * Runs the game screen's first start and checks the banner-size answer before and after its ads
 * load. The main looper is idled after resume so the loads that BannerView and InterstitialAD post
 * can run; only then is the hidden container filled and the interstitial load logged.
 */
package com.fenvabex.libraryvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenvabex.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import wj.utils.WJUtils;

/** The game screen's first start in the process, alone in its JVM: no banner was measured before it. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void gameScreenBuildsMeasuringBannerAndLoadsInterstitial() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).create();
        // Only create has run, so this is the answer given before any banner was measured.
        assertEquals("{960,150}", WJUtils.call_java_ret_string(102, ""));
        game.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = GameTest.layer(game.get());
        assertEquals(1, layer.getChildCount());
        assertEquals(View.GONE, layer.getChildAt(0).getVisibility());
        // Now matches the 320 x 50 dp view that BannerView.loadAD adds.
        assertEquals("{320,50}", WJUtils.call_java_ret_string(102, ""));
        assertTrue(GameTest.log().contains("GDT Interstital Loaded."));
    }
}
