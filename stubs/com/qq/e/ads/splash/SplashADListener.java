package com.qq.e.ads.splash;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): splash ad events.
 */
public interface SplashADListener {

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onNoAD(int errorCode);
}
