/*
 * Shows a splash ad at launch and then opens com.fenvabex.AppActivity, or opens it at once when no
 * splash position id is set in the manifest meta-data. onCreate reads the ids and starts the ad
 * request. The SDK then reports back through the listener methods, which update the countdown
 * label, hide the splash_holder image and finally call toNextAct. The canJump flag, shared by
 * onPause, onResume and next, holds the jump back while the activity is paused, for example after
 * the user taps into the ad.
 */
package com.fenvabex.libraryvivo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import wj.utils.WJLog;

/**
 * Launch splash that shows a GDT ad and then starts com.fenvabex.AppActivity; ad events arrive
 * through the SplashADListener methods below.
 */
public class GDTSplashActivity extends Activity implements SplashADListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brings the existing task to the front carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, so the splash closes at once instead of showing a second
        // ad over the running app.
        boolean isStillActive = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isStillActive) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            container = this.findViewById(R.id.splash_container);
            skipView = findViewById(R.id.skip_view);
            splashHolder = findViewById(R.id.splash_holder);
            String appId = getMetaData("GDT_VIVO_APP_ID");
            String posId = getMetaData("GDT_VIVO_SPLASH_ID");
            // Without a usable position id no ad is requested: an id that is empty or the literal
            // "****" goes straight to the next activity.
            if (TextUtils.isEmpty(posId) || "****".equals(posId)) {
                toNextAct();
            } else {
                this.fetchSplashAD(this, container, skipView, appId, posId, this, 0);
            }
        }
    }

    private void toNextAct() {
        try {
            // The target is loaded by name at run time. If the class is missing, the error is only
            // logged and the splash stays open.
            Class cppClass = Class.forName("com.fenvabex.AppActivity");
            Intent intent = new Intent(GDTSplashActivity.this, cppClass);
            startActivity(intent);
            GDTSplashActivity.this.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            WJLog.LOGE("ERROR: do not find AppActivity.class.");
        }
    }


    /**
     * 拉取开屏广告。
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Constructing SplashAD starts the request. The object is not kept, since all further
        // progress arrives through adListener.
        new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        WJLog.LOGD("GDT Splash Present");
        // INVISIBLE hides the splash_holder image behind the ad while keeping its layout space.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        WJLog.LOGD("GDT Splash Clicked");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        WJLog.LOGD("GDT Splash ADTick " + millisUntilFinished + "ms");
        // The remaining time is rounded to whole seconds for the label. For example, 3400 ms gives
        // 3.4, shown as "跳过  3秒", and 2500 ms rounds up to 3.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        WJLog.LOGD("GDT Splash Dismissed");
        next();
    }

    @Override
    public void onNoAD(int eCode) {
        WJLog.LOGD("GDT Splash No Ads, eCode=" + eCode);
        // With no ad there is nothing for the user to return from, so this jumps directly without
        // checking canJump.
        toNextAct();
    }

    /**
     * A call made while canJump is false only sets the flag; the jump happens on a call made when
     * it is already true. Trace: the user taps the ad, onPause clears canJump, the dismiss arrives
     * and sets it to true, and the next onResume sees true and calls next again, which now opens
     * AppActivity.
     */
    private void next() {
        if (canJump) {
            toNextAct();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events, so the splash cannot be backed out of
        // before it hands over.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private ViewGroup container;
    private ImageView splashHolder;
    private TextView skipView;
    public boolean canJump = false;

    private final static String SKIP_TEXT = "跳过  %d秒";

    /**
     * Returns "" if the package lookup fails and null if the app has no meta-data bundle.
     * Otherwise the entry passes through String.valueOf, so a numeric meta-data value becomes its
     * decimal text.
     */
    public String getMetaData(String name) {
        String value = "";
        ApplicationInfo appInfo;
        try {
            PackageManager pm = this.getPackageManager();
            appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return value;
        }
        value = appInfo != null && appInfo.metaData != null ? String.valueOf(appInfo.metaData.get(name)) : null;
        return value;
    }
}
