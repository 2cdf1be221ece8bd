/*
 * Drives a set-up game screen the way the C++ side would. Actions go through WJUtils.call_java,
 * which only queues a message on the main-looper handler, so each one is followed by idling the
 * looper; queries through call_java_ret_string answer at once. The banner container is reached
 * through layer. The callbacks the game would get are read back from the lines WJLog writes under
 * the WJUtils tag.
 */
package com.fenvabex.libraryvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import wj.utils.WJUtils;

/** The game's actions and queries through the WJUtils bridge, on a started game screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static final int WRAP = RelativeLayout.LayoutParams.WRAP_CONTENT;
    private static final int FILL = RelativeLayout.LayoutParams.MATCH_PARENT;

    private ActivityController<AppActivity> game;

    /** Where the banner container goes: the last child of the content view's first child. */
    static ViewGroup layer(Activity activity) {
        // android.R.id.content holds the FrameLayout that AppActivity sets as its content view;
        // that frame's last child is the RelativeLayout added in onCreate.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
    }

    static List<String> log() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WJUtils")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Keeps only the lines that WJUtils.call_cpp_back writes, in the order they were logged.
     */
    private static List<String> cppBacks() {
        List<String> backs = new ArrayList<>();
        for (String line : log()) {
            if (line.startsWith("call_cpp_back")) {
                backs.add(line);
            }
        }
        return backs;
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
     * only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void action(int action, String param) {
        WJUtils.call_java(action, param);
        idle(0);
    }

    private void start() {
        // setup runs create, start, resume and visible; the idle then lets the posted banner and
        // interstitial loads finish.
        game = Robolectric.buildActivity(AppActivity.class).setup();
        idle(0);
    }

    private RelativeLayout banner() {
        ViewGroup layer = layer(game.get());
        // null once the container has been removed from the layer, or before it is added.
        return layer.getChildCount() == 0 ? null : (RelativeLayout) layer.getChildAt(0);
    }

    private static void assertPlaced(View banner, int x, int y, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // x and y are RelativeLayout verbs; getRule gives RelativeLayout.TRUE only for a verb that
        // was set.
        assertEquals(RelativeLayout.TRUE, params.getRule(x));
        assertEquals(RelativeLayout.TRUE, params.getRule(y));
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    @After
    public void closeGame() {
        // A test may already have destroyed its own screen, and it is not destroyed twice.
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void bannerActions() {
        start();
        // With these parameters the banner is expected centred at the top, with wrap width and
        // fill height.
        action(12, ",-2,-1,0,-1");
        RelativeLayout banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Y", WJUtils.call_java_ret_string(36, ""));
        assertPlaced(banner, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP, WRAP, FILL);
        // Placing again moves the same container rather than building a new one: left and bottom,
        // fill width, wrap height.
        action(12, ",5,3,1,2");
        assertSame(banner, banner());
        assertPlaced(banner, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, FILL, WRAP);
        // After action 13, query 57 is expected to answer N; after action 35, the container is
        // gone from the layer.
        action(13, "");
        assertEquals("N", WJUtils.call_java_ret_string(57, ""));
        action(35, "");
        assertNull(banner());
        // Once the old container is removed, action 12 builds a new one.
        action(12, ",0,0,0,0");
        assertNotSame(banner, banner());
        assertEquals("Y", WJUtils.call_java_ret_string(36, ""));
    }

    @Test
    public void emptySlotsBuildNoAds() {
        Context app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // Set before start so the screen reads them when it builds its ads; a starred banner slot
        // and an empty interstitial slot are both expected to build nothing.
        meta.putString("GDT_VIVO_BANNER_ID", "****");
        meta.putString("GDT_VIVO_INTERSTITIAL_ID", "");
        start();
        action(12, ",-2,-1,0,0");
        assertNull(banner());
        assertEquals("N", WJUtils.call_java_ret_string(36, ""));
        action(51, "");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialActions() {
        start();
        // Cancelling dismisses the dialog, so its dismiss listener reports onADClosed; the three
        // callbacks are expected in this order.
        action(51, "");
        Dialog rewarded = ShadowDialog.getLatestDialog();
        assertTrue(rewarded.isShowing());
        rewarded.cancel();
        idle(0);
        assertEquals(Arrays.asList("call_cpp_back(0,\"\",54)", "call_cpp_back(1,\"\",53)", "call_cpp_back(0,\"\",55)"),
                cppBacks());

        // Lets 500 ms of delayed main-thread work run before action 31 asks for the next
        // interstitial.
        idle(500);
        action(31, "");
        assertTrue(log().contains("show LBAD is false"));
        Dialog plain = ShadowDialog.getLatestDialog();
        assertNotSame(rewarded, plain);
        plain.cancel();
        idle(0);
        // Closing this interstitial adds no callback: the count stays at the three from the first
        // one.
        assertEquals(3, cppBacks().size());

        // Asked again with no time advanced, no new dialog is expected; the latest is still the
        // closed one.
        action(31, "");
        assertSame(plain, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameQueries() {
        start();
        assertEquals("0", WJUtils.call_java_ret_string(79, ""));
        assertEquals("1", WJUtils.call_java_ret_string(52, ""));
        // Gets null, the same answer the base WJUtils.onHandleRetStringMessage gives.
        assertNull(WJUtils.call_java_ret_string(1, ""));
    }

    @Test
    public void storeFacts() {
        WJUtilsVivo store = new WJUtilsVivo();
        assertEquals("VIVO", store.getStoreName());
        assertEquals("GooglePlay", store.getPlatformName());
        assertTrue(store.canExitGame());
    }

    @Test
    public void closedGameScreenDropsItsAdsAndNextBuildsNew() throws Exception {
        start();
        ViewGroup closedLayer = layer(game.get());
        // The banner gets no ad and an interstitial is closed; the screen closes before either
        // delayed reload runs.
        Field listener = BannerView.class.getDeclaredField("listener");
        // listener is private to BannerView; reading it lets the test report a failed banner load
        // as the ad SDK would.
        listener.setAccessible(true);
        ((AbstractBannerADListener) listener.get(banner().getChildAt(0))).onNoAD(5004);
        action(51, "");
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        // Closing is expected to empty the old layer; BannerView.destroy nulls its listener, so a
        // load still pending on a destroyed banner reports nothing.
        game.pause().stop().destroy();
        assertEquals(0, closedLayer.getChildCount());
        assertEquals("N", WJUtils.call_java_ret_string(36, ""));
        // Lets the delayed reloads come due after the close; the next screen's ads must be
        // unaffected by them.
        idle(5000);

        start();
        assertEquals(View.GONE, banner().getVisibility());
        action(51, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void measuringShowsBannerTopCentred() {
        start();
        // Called directly rather than through an action; the banner is then expected shown, top
        // centred, wrapped both ways.
        VivoADImplement.INST.measuredBNADSize();
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertPlaced(banner(), RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP, WRAP, WRAP);
    }
}
